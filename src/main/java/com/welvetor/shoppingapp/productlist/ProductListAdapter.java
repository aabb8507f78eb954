/*
 * Binds a list of Product objects to shopping rows in a RecyclerView. onCreateViewHolder inflates
 * one row layout and wraps it in a ProductListViewHolder, and onBindViewHolder fills that holder's
 * icon, texts and check box from the product at the given position. The list is kept by reference
 * in the package-visible products field, which the row-removal listeners change directly, so every
 * change to it must be followed by an adapter notification.
 */
package com.welvetor.shoppingapp.productlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.widget.FormatUtils;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.models.Product;

import java.util.List;

public final class ProductListAdapter extends RecyclerView.Adapter {
    private Fragment fragment;
    /**
     * Raw list whose items are cast to Product when read; a null list is reported as zero rows.
     */
    List products;

    public ProductListAdapter(Fragment fragment, List products) {
        super();
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductListViewHolder vh = (ProductListViewHolder) holder;
        if (products == null) {
            return;
        }
        Product product = (Product) products.get(position);

        // A stored photo name is resolved against the app's external pictures directory, e.g.
        // photo "a.jpg" is read from that directory plus "/a.jpg"; without a photo a fixed
        // drawable is shown.
        if (product.photo != null) {
            Bitmap squareImage = BitmapFactory.decodeFile(fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + product.photo);
            vh.icon.setBitmap(squareImage);
        } else {
            vh.icon.setDrawableResource(R.drawable.ic_photo_red);
        }

        vh.primaryText.setText(product.name);

        if (product.amount != null) {
            vh.secondaryText.setVisibility(View.VISIBLE);
            // For example, amount 2 shows "2 " followed by the measure text formatted for
            // unitId and that amount.
            vh.secondaryText.setText(product.amount + " " + FormatUtils.formatMeasure(fragment.getActivity(), product.unitId, product.amount));
        } else {
            vh.secondaryText.setVisibility(View.GONE);
        }

        // Every bound row starts checked, whatever the product holds; only
        // ShoppingRowActionListener.onItemOpen unchecks a box.
        vh.checkBox.setChecked(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.shopping_rowlayout, parent, false);
        return new ProductListViewHolder(this, view);
    }

}
