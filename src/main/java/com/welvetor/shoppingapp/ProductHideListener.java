/*
 * With no product in productOptions the click hides the product; with one it finishes editing, the
 * reverse of ProductSaveListener.
 */
package com.welvetor.shoppingapp;

import android.view.View;

final class ProductHideListener implements View.OnClickListener {

    private ProductActivity activity;

    ProductHideListener(ProductActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ProductOptions options = this.activity.productOptions;
        if(options.product == null)
            this.activity.hideProduct();
        else
            this.activity.finishEditing();
    }

}
