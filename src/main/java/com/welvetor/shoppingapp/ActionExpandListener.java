package com.welvetor.shoppingapp;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

final class ActionExpandListener implements MenuItemCompat.OnActionExpandListener{

    private MainActivity activity;

    ActionExpandListener(MainActivity activity){
        this.activity = activity;
    }

    /**
     * Returning true lets the collapse proceed after the action items are shown again.
     */
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        this.activity.showActionItems();
        return true;
    }

    /**
     * Returning true lets the expand proceed after the action items are hidden.
     */
    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        this.activity.hideActionItems();
        return true;
    }
}
