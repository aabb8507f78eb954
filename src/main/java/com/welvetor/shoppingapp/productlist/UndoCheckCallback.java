/*
 * Undo action of the snack bar shown when a shopping row is unchecked. It cancels the pending
 * product's list commit, notifies product URI observers and resets the row's vertical scale, then
 * checks the row's box again.
 */
package com.welvetor.shoppingapp.productlist;

import android.os.Build;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.valtalix.widget.SnackBarCallback;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

final class UndoCheckCallback implements SnackBarCallback {

    private ShoppingRowActionListener owner;
    private View view;
    private AppCompatCheckBox checkBox;

    UndoCheckCallback(ShoppingRowActionListener owner, View currentView, AppCompatCheckBox checkBox) {
        this.owner = owner;
        this.view = currentView;
        this.checkBox = checkBox;
    }

    @Override
    public void onActionClick() {
        // Nothing is cancelled when the bar has no payload or its action id is -1, but the box is
        // still re-checked.
        Product product = (Product) owner.fragment.snackBar.getPayload();
        int actionId = owner.fragment.snackBar.getActionId();
        if (product != null && actionId != -1) {
            ShoppingListRepository repository = new ShoppingListRepository(owner.fragment.getActivity());
            repository.cancelListItem(product);
            owner.fragment.getActivity().getContentResolver().notifyChange(ProductContract.productUri, null);
            // Scale Y of the row's parent view is set back to 1; setScaleY exists only from
            // Honeycomb on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ((View) view.getParent()).setScaleY(1);
            }
        }

        checkBox.setChecked(true);

    }

}
