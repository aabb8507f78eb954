/*
 * Does the same end-of-animation work as RowDeleteAnimationListener for the property Animator path
 * used from Ice Cream Sandwich on: it commits the product at the captured position, notifies
 * product URI observers, then removes the row.
 */
package com.welvetor.shoppingapp.productlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

final class RowDeleteAnimatorListener extends AnimatorListenerAdapter {
    private ShoppingRowActionListener owner;
    private int position;

    RowDeleteAnimatorListener(ShoppingRowActionListener owner, int index) {
        super();
        this.owner = owner;
        this.position = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Precondition: the list must still hold the same product at the captured position when
        // the animation ends.
        Product product = (Product) owner.fragment.adapter.products.get(position);
        if (product != null) {
            ShoppingListRepository repository = new ShoppingListRepository(owner.fragment.getActivity());
            repository.commitListItem(product);
            owner.fragment.getActivity().getContentResolver().notifyChange(ProductContract.productUri, null);
        }
        owner.fragment.adapter.products.remove(position);
        owner.fragment.adapter.notifyItemRangeRemoved(position, 1);
    }
}
