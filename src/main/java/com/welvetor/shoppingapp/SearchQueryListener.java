/*
 * Shows MainActivity's loading overlay when a search is submitted, unless one is already up. Both
 * callbacks return false, so SearchView still performs its default handling of typing and
 * submission.
 */
package com.welvetor.shoppingapp;

import android.support.v7.widget.SearchView;

import com.welvetor.shoppingapp.cross.LoadingOverlay;

final class SearchQueryListener implements SearchView.OnQueryTextListener{

    private MainActivity activity;

    SearchQueryListener(MainActivity activity){
        this.activity = activity;
    }


    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        if(this.activity.loadingDialog == null) {
            this.activity.loadingDialog = new LoadingOverlay(this.activity);
            this.activity.loadingDialog.show();
        }
        return false;
    }

}
