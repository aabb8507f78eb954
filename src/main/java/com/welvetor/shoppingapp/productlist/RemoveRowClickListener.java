/*
 * Click action of the remove dialog; it starts the removal animation for the row view and position
 * captured when the listener was made.
 */
package com.welvetor.shoppingapp.productlist;

import android.view.View;

final class RemoveRowClickListener implements View.OnClickListener {
    private ShoppingRowActionListener owner;
    private View view;
    private int position;

    RemoveRowClickListener(ShoppingRowActionListener owner, View view, int index) {
        this.owner = owner;
        this.view = view;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        owner.animateRowRemoval(view, position);
    }
}
