package com.welvetor.shoppingapp;

import android.view.View;
import android.widget.AdapterView;

import com.welvetor.shoppingapp.cross.ActionModeManager;

/**
 * This listener handles a long click on a month
 */
final class WalletItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * Parent activity
     */
    private WalletActivity walletActivity;

    /**
     * Creates the long click listener of the wallet list
     */
    WalletItemLongClickListener(WalletActivity activity) {
        walletActivity = activity;
    }

    /**
     * Called when user long tap a month
     * @param adapter The list view
     * @param view Row clicked
     * @param position Row number
     */
    @Override
    public final boolean onItemLongClick(AdapterView adapter, View view, int position, long l) {

        boolean result = true;

        WalletActivity activity = walletActivity;
        ActionModeManager actionModeManager = ActionModeManager.getInstance();
        // While an action mode is active, result stays true, so the long click is consumed without
        // doing anything.
        if (!actionModeManager.isActionModeActive(activity)) {
            // During a selection already in progress, false is returned and the long click is left
            // unconsumed by this listener.
            boolean selectionStarted = activity.selectionMode;
            // If the selection process has never been started
            if (!selectionStarted) {
                // Starts the selection on this row
                walletActivity.toggleRowSelection(view, position);
            } else {
                // Selection has been started
                result = false;
            }
        }
        return(result);
    }

}
