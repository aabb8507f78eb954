package com.welvetor.shoppingapp.productlist;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
   private MyProductsFragment fragment;

   DeleteConfirmListener(MyProductsFragment myproductsfragment) {
      fragment = myproductsfragment;
   }

   @Override
   public final void onClick(DialogInterface dialoginterface, int i) {
      // -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing.
      if (i == -1) {
         new DeleteSelectedProductsTask(fragment).execute(new Void[0]);
      }
   }
}
