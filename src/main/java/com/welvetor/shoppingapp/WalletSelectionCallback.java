package com.welvetor.shoppingapp;

/**
 * Represents a callback object passed to Adapter to notify
 * the owner activity that a user action has been started
 */
final class WalletSelectionCallback implements SelectionCallback {

    private WalletActivity activity;

    /**
     * Create a callback object passed to Adapter to notify
     * the owner activity that a user action has been started
     *
     * @param walletActivity the caller activity, which owns the action bar
     */
    WalletSelectionCallback(final WalletActivity walletActivity) {
        this.activity = walletActivity;
    }

    @Override
    public final void onSelectionStarted() {
        // Nothing to do here
    }

    @Override
    public final void onSelectionEnded() {
        // Clearing goes through the adapter, which also redraws the rows so that no highlight
        // remains.
        this.activity.adapter.clearSelection();
    }
}
