/*
 * With no product in productOptions the click just finishes editing; with one it calls saveProduct
 * instead.
 */
package com.welvetor.shoppingapp;

import android.view.View;

final class ProductSaveListener implements View.OnClickListener {

    private ProductActivity activity;

    ProductSaveListener(ProductActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProductOptions options = this.activity.productOptions;
        if (options.product == null)
            this.activity.finishEditing();
        else
            this.activity.saveProduct();
    }

}
