package com.welvetor.shoppingapp;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    private WalletActivity activity;

    /**
     * Creates a listener of Ok button on a confirm dialog
     * @param walletActivity the activity owning the list */
    ConfirmDeleteListener(final WalletActivity walletActivity) {
        super();
        activity = walletActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        // Only the positive button starts the deletion; any other button does nothing here.
        if (id == DialogInterface.BUTTON_POSITIVE) {
            new DeleteSelectedTask(this.activity).execute(new Void[0]);
        }
    }
}
