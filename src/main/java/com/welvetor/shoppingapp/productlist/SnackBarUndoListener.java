/*
 * Snack-bar callback built by ProductItemListener when a row is moved; it reads the pending item
 * and action id back from the fragment's snack bar rather than holding them itself.
 */
package com.welvetor.shoppingapp.productlist;

import android.os.Build;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.valtalix.widget.SnackBarCallback;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.data.ProductHistoryContract;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;
import com.welvetor.shoppingapp.models.ShoppingItem;

/**
 * Undo action of the snack bar for a product put back on the shopping list: it takes the pending
 * item off the list again, then unchecks the row's checkbox.
 */
final class SnackBarUndoListener implements SnackBarCallback {
   private AppCompatCheckBox checkBox;
   private ProductItemListener itemListener;
   private View view;

   SnackBarUndoListener(ProductItemListener productitemlistener, View view, AppCompatCheckBox appCompatCheckBox) {
      itemListener = productitemlistener;
      this.view = view;
      checkBox = appCompatCheckBox;
   }

   @Override
   public final void onActionClick() {
      ShoppingItem shoppingItem = (ShoppingItem) itemListener.fragment.snackBar.getPayload();
      int actionId = itemListener.fragment.snackBar.getActionId();
      // An actionId of -1 or a missing payload means nothing is pending, so only the checkbox is
      // reset.
      if (!(shoppingItem == null || actionId == -1)) {
         new ShoppingListRepository(itemListener.fragment.getActivity()).removeProductItems(shoppingItem.itemId);
         // Both the history and product URIs are notified so each list reloads.
         itemListener.fragment.getActivity().getContentResolver().notifyChange(ProductHistoryContract.productHistoryUri, null);
         itemListener.fragment.getActivity().getContentResolver().notifyChange(ProductContract.productUri, null);
         // setScaleY exists from Honeycomb on; the view given by ProductItemListener is the
         // checkbox, so its parent view gets its vertical scale back to 1.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ((View) view.getParent()).setScaleY(1.0f);
         }
      }
      checkBox.setChecked(false);
   }
}
