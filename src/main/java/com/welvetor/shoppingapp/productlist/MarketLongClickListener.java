package com.welvetor.shoppingapp.productlist;

import android.view.View;
import android.widget.AdapterView;

/**
 * Starts the selection of markets in a {@link MarketsFragment} on a long
 * click.
 */
final class MarketLongClickListener implements AdapterView.OnItemLongClickListener {
    
    /** The fragment. */
    private MarketsFragment fragment;
    
    /**
     * Instantiates a new market long click listener.
     * 
     * @param f
     *            the f
     */
    MarketLongClickListener(MarketsFragment f) {
        this.fragment = f;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final boolean onItemLongClick(AdapterView parentView, View view, int pos, long id) {
        boolean result = false;
        // A long click only starts a selection. Returning true consumes the event, so no plain
        // click follows. Once selection mode is on, plain clicks do the toggling.
        if (!fragment.selectionMode) {            
            fragment.toggleSelection(view, pos);
            result = true;
        }                
        return result;
    }
}
