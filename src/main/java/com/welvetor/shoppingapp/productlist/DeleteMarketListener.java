/*
 * Acts only when the confirmation dialog's positive button is chosen. Every market whose list
 * index is marked in the adapter's selection is deleted, product observers are told after each
 * deletion, and the markets loader is then restarted.
 */
package com.welvetor.shoppingapp.productlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;

import com.welvetor.shoppingapp.ActionModeActivity;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.models.Category;
import com.welvetor.shoppingapp.repository.MarketRepository;

/**
 * Deletes the selected markets of a {@link MarketsFragment} when the
 * confirmation dialog is accepted.
 */
final class DeleteMarketListener implements DialogInterface.OnClickListener {
    
    /** The fragment. */
    private MarketsFragment fragment;
    
    /**
     * Instantiates a new delete market listener.
     * 
     * @param f
     *            the f
     */
    DeleteMarketListener(MarketsFragment f) {
        fragment = f;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (fragment.adapter.markets != null) {
                SparseBooleanArray selected = fragment.adapter.selectedItems;
                // Walks every row and checks its index in the sparse selection; for example, with
                // rows 0 to 3 and rows 1 and 3 selected, two deletions run.
                for (int i = 0; i < fragment.adapter.markets.size(); i++) {
                    Category m = (Category) fragment.adapter.markets.get(i);
                    if (selected.get(i)) {
                        MarketRepository r = new MarketRepository(fragment.getActivity());
                        r.deleteMarket(m.categoryId);
                        Activity parent = fragment.getActivity();
                        // Notifies product observers after each delete, so screens showing
                        // products are refreshed after a market is removed.
                        parent.getContentResolver().notifyChange(ProductContract.productUri, null);
                    }
                }
                // Restarts the loader once, after all deletions, to rebuild the list.
                fragment.getLoaderManager().restartLoader(MarketsFragment.ID_LOADER_MARKETS, null, fragment);
            }
            // Selection mode is ended even when the list was null and nothing was deleted.
            if (fragment.selectionMode) {
                ((ActionModeActivity) fragment.getActivity()).endSelection();
            }
        }
    }
}
