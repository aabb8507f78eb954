package com.welvetor.shoppingapp.productlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.widget.FormatUtils;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.models.Product;

import java.util.List;

/**
 * Binds basket products to shopping rows. The row listeners change products directly, so every
 * removal must be followed by a notify call.
 */
public final class ProductListAdapter extends RecyclerView.Adapter {
    private BasketFragment fragment;
    List products;

    public ProductListAdapter(BasketFragment fragment, List products) {
        super();
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return products != null ? products.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder3 vh = (ProductViewHolder3) holder;
        if (products == null) {
            return;
        }
        Product product = (Product) products.get(position);

        if (product.photoName != null) {
            // The photo is loaded by file name from the app's external Pictures directory.
            // decodeFile returns null when the file is missing or cannot be decoded.
            Bitmap squareImage = BitmapFactory.decodeFile(fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + product.photoName);
            vh.icon.setImageBitmap(squareImage);
        } else {
            // Products without a photo get a placeholder drawable.
            vh.icon.setImageResource(R.drawable.ic_photo_red);
        }

        vh.primaryText.setText(product.name);

        if (product.quantity != null) {
            vh.secondaryText.setVisibility(View.VISIBLE);
            // For example, quantity 2 shows "2 " followed by the measure text formatted for
            // measureId and that quantity.
            vh.secondaryText.setText(product.quantity + " " + FormatUtils.formatMeasure(fragment.getActivity(), product.measureId, product.quantity));
        } else {
            // GONE rather than INVISIBLE, so the second line takes no space.
            vh.secondaryText.setVisibility(View.GONE);
        }

        // Every bound row starts checked. The row listener clears it while a move is pending.
        vh.checkBox.setChecked(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.shopping_rowlayout, parent, false);
        return new ProductViewHolder3(this, view);
    }

}
