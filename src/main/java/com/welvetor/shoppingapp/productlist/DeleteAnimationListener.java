/*
 * Finishes a row-removal view animation on older platforms. When it ends, the product at the
 * stored position is handed to ProductHistoryRepository.addToShoppingList, and the row is then
 * dropped from the adapter's list. It shares that list with ProductItemListener and the other
 * deletion paths.
 */
package com.welvetor.shoppingapp.productlist;

import android.view.animation.Animation;

import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.repository.ProductHistoryRepository;
import com.welvetor.shoppingapp.models.ShoppingItem;

final class DeleteAnimationListener implements Animation.AnimationListener {
   private ProductItemListener itemListener;
   private int position;

   DeleteAnimationListener(ProductItemListener productitemlistener, int i) {
      itemListener = productitemlistener;
      position = i;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // The position is fixed when the animation starts, so the list must not shift before it ends
      // or a different item is read and removed.
      ShoppingItem item = (ShoppingItem) itemListener.fragment.adapter.products.get(position);
      if (item != null && new ProductHistoryRepository(itemListener.fragment.getActivity()).addToShoppingList(item)) {
         itemListener.fragment.getActivity().getContentResolver().notifyChange(ProductContract.productUri, null);
      }
      // The row leaves this list even when adding it to the shopping list fails.
      itemListener.fragment.adapter.products.remove(position);
      itemListener.fragment.adapter.notifyItemRangeRemoved(position, 1);
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
