/*
 * Caches the four child views of one shopping row so the adapter can fill them on each bind
 * without looking them up again.
 */
package com.welvetor.shoppingapp.productlist;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtalix.widget.CircleView;
import com.welvetor.shoppingapp.R;

public final class ProductListViewHolder extends RecyclerView.ViewHolder {
    public CircleView icon;
    public AppCompatTextView primaryText;
    public AppCompatTextView secondaryText;
    public AppCompatCheckBox checkBox;

    /**
     * The adapter argument is accepted but not stored.
     */
    public ProductListViewHolder(ProductListAdapter adapter, View view) {
        super(view);
        icon = (CircleView) view.findViewById(R.id.imagePrimaryActionIcon);
        primaryText = (AppCompatTextView) view.findViewById(R.id.textview_primary_text);
        secondaryText = (AppCompatTextView) view.findViewById(R.id.textview_secondary_text);
        // The check box is found under the layout's secondary-action icon id.
        checkBox = (AppCompatCheckBox) view.findViewById(R.id.imageSecondaryActionIcon);
    }
}
