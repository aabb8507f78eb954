/*
 * Works in one of two modes chosen by the static MarketsFragment.renaming flag, which the rename
 * menu action sets together with the static selectedPosition. Both modes read the fragment's name
 * field and reject an empty name with an error shown on the field. On success they write through
 * MarketRepository, clear the field and restart the markets loader so the list is rebuilt; if
 * selection mode is active, it is ended.
 */
package com.welvetor.shoppingapp.productlist;

import android.text.TextUtils;
import android.view.View;

import com.welvetor.shoppingapp.ActionModeActivity;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.exceptions.MarketExistsException;
import com.welvetor.shoppingapp.models.Category;
import com.welvetor.shoppingapp.repository.MarketRepository;

/**
 * Handles the add button of a {@link MarketsFragment}: renames the selected
 * market or adds a new one.
 */
final class AddMarketClickListener implements View.OnClickListener {
    
    /** The fragment. */
    private MarketsFragment fragment;
    
    /**
     * Instantiates a new adds the market click listener.
     * 
     * @param f
     *            the f
     */
    AddMarketClickListener(MarketsFragment f) {
        fragment = f;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {        
        if (MarketsFragment.renaming) {
            // Index into the adapter's current list, stored when rename was chosen; it is only
            // meaningful while that list is unchanged.
            int position = MarketsFragment.selectedPosition;
            String newName = fragment.nameField.getText();
            if (!TextUtils.isEmpty(newName)) {                    
                Category m = (Category) fragment.adapter.markets.get(position);                                    
                MarketRepository r = new MarketRepository(fragment.getActivity());
                r.renameMarket(m.categoryId, newName);
                fragment.nameField.setText("");
                // Cleared only after a successful rename, so an empty name leaves the screen in
                // rename mode for another try.
                MarketsFragment.renaming = false;
                // Reloading builds a new adapter, which also drops the previous row selection.
                fragment.getLoaderManager().restartLoader(MarketsFragment.ID_LOADER_MARKETS, null, fragment);
                if (fragment.selectionMode) {
                    ((ActionModeActivity) fragment.getActivity()).endSelection();
                }
            } else {
                fragment.nameField.setErrorResource(R.string.error_text_market_name_mandatory);
            }
            
        } else {
            Category c = new Category();
            c.categoryName = fragment.nameField.getText();
            boolean nameIsValid = !TextUtils.isEmpty(c.categoryName);
    
            if (nameIsValid) {
                // Clears any earlier error before the insert is attempted.
                fragment.nameField.setError("");
                MarketRepository r = new MarketRepository(fragment.getActivity());
                try {
                    r.addMarket(c);
                    fragment.nameField.setText("");
                    fragment.getLoaderManager().restartLoader(MarketsFragment.ID_LOADER_MARKETS, null, fragment);
                    if (fragment.selectionMode) {
                        ((ActionModeActivity) fragment.getActivity()).endSelection();
                    }
                } catch (MarketExistsException e) {
                    // A duplicate name keeps the typed text in the field so it can be edited.
                    fragment.nameField.setErrorResource(R.string.error_text_market_exist);
                }
            } else {
                fragment.nameField.setErrorResource(R.string.error_text_market_name_mandatory);
            }
        }        
    }
}
