/*
 * Action of the product dialog opened by a long press: a click replays the row-removal animation
 * for the view and position captured at that press, ignoring the clicked view.
 */
package com.welvetor.shoppingapp.productlist;

import android.view.View;

final class UndoClickListener implements View.OnClickListener {
   private ProductItemListener itemListener;
   private int position;
   private View view;

   UndoClickListener(ProductItemListener productitemlistener, View view, int i) {
      itemListener = productitemlistener;
      this.view = view;
      position = i;
   }

   @Override
   public final void onClick(View view) {
      itemListener.animateRowRemoval(this.view, position);
   }
}
