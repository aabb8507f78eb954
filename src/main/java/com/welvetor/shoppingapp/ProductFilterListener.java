/*
 * Click handler that only asks the product activity to close the keyboard, passing true.
 */
package com.welvetor.shoppingapp;

import android.view.View;

final class ProductFilterListener implements View.OnClickListener{

    private ProductActivity activity;

    ProductFilterListener(ProductActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.closeKeyboard(true);
    }

}
