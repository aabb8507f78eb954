package com.welvetor.shoppingapp.productlist;

import com.welvetor.shoppingapp.SelectionCallback;

/**
 * Keeps the selection mode flag of an {@link EnterListFragment} in step with
 * the selection lifecycle.
 */
final class MarketSelectionListener implements SelectionCallback {

    /** The fragment. */
    private EnterListFragment fragment;

    /**
     * Instantiates a new market selection listener.
     * 
     * @param f
     *            the f
     */
    MarketSelectionListener(EnterListFragment f) {
        fragment = f;
    }

    /* (non-Javadoc)
     * @see com.welvetor.shoppingapp.SelectionCallback#onSelectionStarted()
     */
    @Override
    public final void onSelectionStarted() {
        // Sets the fragment's flag so the fragment can tell that a selection is in progress.
        fragment.inSelectionMode = true;
    }

    /* (non-Javadoc)
     * @see com.welvetor.shoppingapp.SelectionCallback#onSelectionEnded()
     */
    @Override
    public final void onSelectionEnded() {
        fragment.inSelectionMode = false;
        // Ending the selection also clears the adapter's selection, so no row stays marked
        // afterwards.
        fragment.adapter.clearSelection();
    }
}
