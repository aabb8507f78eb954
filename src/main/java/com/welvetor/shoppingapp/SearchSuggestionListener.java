/*
 * When a search suggestion is tapped, collapses the search action view, shows the other action
 * items again and passes the suggestion's first text column to the fragment tagged
 * fragmentEnterData through passToFirstPage.
 */
package com.welvetor.shoppingapp;

import android.app.SearchManager;
import android.database.Cursor;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.welvetor.shoppingapp.productlist.EnterDataPagerFragment;

final class SearchSuggestionListener implements SearchView.OnSuggestionListener {

    private MainActivity activity;
    private MenuItem menuItem;
    private SearchView searchView;

    SearchSuggestionListener(MainActivity activity, MenuItem menuItem, SearchView searchView) {
        this.activity = activity;
        this.menuItem = menuItem;
        this.searchView = searchView;
    }

    @Override
    public final boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public final boolean onSuggestionClick(int position) {
        MenuItemCompat.collapseActionView(this.menuItem);
        this.activity.showActionItems();
        CursorAdapter ca = this.searchView.getSuggestionsAdapter();
        // CursorAdapter.getItem moves the suggestions cursor to this position and returns it, so
        // the column read below belongs to the tapped row.
        Cursor c = (Cursor) ca.getItem(position);
        String hit = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
        EnterDataPagerFragment fragment = (EnterDataPagerFragment)this.activity.getSupportFragmentManager().findFragmentByTag("fragmentEnterData");
        // If no fragment with that tag is attached, the text is dropped.
        if(fragment!=null)
            fragment.passToFirstPage(hit);
        return false;
    }
}
