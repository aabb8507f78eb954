package com.welvetor.shoppingapp;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

final class ActionExpandListener implements MenuItemCompat.OnActionExpandListener{

    private MainActivity activity;

    ActionExpandListener(MainActivity activity){
        this.activity = activity;
    }

    /**
     * Returning true lets the collapse proceed after search mode is closed.
     */
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        this.activity.closeSearch();
        return true;
    }

    /**
     * Returning true lets the expand proceed after search mode is opened.
     */
    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        this.activity.openSearch();
        return true;
    }
}
