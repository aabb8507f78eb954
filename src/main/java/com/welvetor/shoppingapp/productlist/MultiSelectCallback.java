/*
 * Selection-mode callbacks for MyProductsFragment: the fragment's selectionMode flag tracks the
 * mode, and ending it clears the adapter's selected positions and redraws the list.
 */
package com.welvetor.shoppingapp.productlist;

import com.welvetor.shoppingapp.SelectionCallback;

final class MultiSelectCallback implements SelectionCallback {
   private MyProductsFragment fragment;

   MultiSelectCallback(MyProductsFragment myproductsfragment) {
      fragment = myproductsfragment;
   }

   @Override
   public final void onSelectionStarted() {
      fragment.selectionMode = true;
   }

   @Override
   public final void onSelectionEnded() {
      fragment.selectionMode = false;
      fragment.adapter.clearSelection();
   }
}
