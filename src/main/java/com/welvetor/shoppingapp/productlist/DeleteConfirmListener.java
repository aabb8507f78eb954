/*
 * Answers the delete confirmation dialog: a positive press starts DeleteSelectedProductsTask for
 * the fragment's selected rows, which removes them and ends selection mode.
 */
package com.welvetor.shoppingapp.productlist;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
   private MyProductsFragment fragment;

   DeleteConfirmListener(MyProductsFragment myproductsfragment) {
      fragment = myproductsfragment;
   }

   @Override
   public final void onClick(DialogInterface dialoginterface, int i) {
      // Any other button than the positive one does nothing.
      if (i == DialogInterface.BUTTON_POSITIVE) {
         new DeleteSelectedProductsTask(fragment).execute(new Void[0]);
      }
   }
}
