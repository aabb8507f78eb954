/*
 * Finishes a row removal when the view animation ends, the path taken on platform versions below
 * Ice Cream Sandwich.
 */
package com.welvetor.shoppingapp.productlist;

import android.view.animation.Animation;

import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

final class RowDeleteAnimationListener implements Animation.AnimationListener {

    private ShoppingRowActionListener owner;
    private int position;

    RowDeleteAnimationListener(ShoppingRowActionListener owner, int index) {
        this.owner = owner;
        this.position = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The position was captured when the animation started, so it must still index the same
        // product; that product is committed through the repository and product URI observers are
        // notified.
        Product product = (Product) owner.fragment.adapter.products.get(position);
        if (product != null) {
            ShoppingListRepository repository = new ShoppingListRepository(owner.fragment.getActivity());
            repository.commitListItem(product);
            owner.fragment.getActivity().getContentResolver().notifyChange(ProductContract.productUri, null);
        }

        // The list item is removed before the adapter is told, so the RecyclerView sees one fewer
        // row at that position.
        owner.fragment.adapter.products.remove(position);
        owner.fragment.adapter.notifyItemRangeRemoved(position, 1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
