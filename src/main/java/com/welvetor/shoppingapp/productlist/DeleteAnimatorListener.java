/*
 * Property-animator counterpart of the row-removal listener, used from Ice Cream Sandwich on. When
 * the animation ends it adds the product at the stored position to the shopping list, notifies
 * observers of the product URI only if that add succeeded, and removes the row from the adapter.
 */
package com.welvetor.shoppingapp.productlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.repository.ProductHistoryRepository;
import com.welvetor.shoppingapp.models.ShoppingItem;

final class DeleteAnimatorListener extends AnimatorListenerAdapter {
   private ProductItemListener itemListener;
   private int position;
   private View view;

   DeleteAnimatorListener(ProductItemListener productitemlistener, int i, View view) {
      itemListener = productitemlistener;
      position = i;
      this.view = view;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      ShoppingItem item = (ShoppingItem) itemListener.fragment.adapter.products.get(position);
      if (item != null && new ProductHistoryRepository(itemListener.fragment.getActivity()).addToShoppingList(item)) {
         itemListener.fragment.getActivity().getContentResolver().notifyChange(ProductContract.productUri, null);
      }
      itemListener.fragment.adapter.products.remove(position);
      itemListener.fragment.adapter.notifyItemRangeRemoved(position, 1);
      // Resets the vertical scale the animator may have changed, since RecyclerView can reuse this
      // view for another row.
      view.setScaleY(1.0f);
   }
}
