/*
 * Drawer toggle that, whenever the drawer opens or closes, makes the owning activity rebuild its
 * options menu and then resynchronises the indicator, so the navigation icon follows the drawer
 * state.
 */
package com.welvetor.shoppingapp;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

final class AppDrawerToggle extends ActionBarDrawerToggle{

    private ActionModeActivity owner;

    AppDrawerToggle(
            ActionModeActivity owner,
            Activity activity,
            DrawerLayout drawerLayout,
            int openDrawerContentDescRes,
            int closeDrawerContentDescRes) {
        super(activity,
                drawerLayout,
                R.string.text_accessibility_drawer_open,
                R.string.text_accessibility_drawer_close);
        this.owner = owner;
    }



    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // The rebuild runs ActionModeActivity.onCreateOptionsMenu again, which also resets the
        // navigation icon for the current mode.
        this.owner.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
        syncState();
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        owner.invalidateOptionsMenu();
        syncState();
    }
}
