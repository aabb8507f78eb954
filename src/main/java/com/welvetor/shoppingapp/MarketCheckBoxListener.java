/*
 * Stores the checkbox's new checked state in the default shared preferences under
 * prefShowProductsNotSet on each click.
 */
package com.welvetor.shoppingapp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

final class MarketCheckBoxListener implements View.OnClickListener {

    private MarketListActivity activity;

    MarketCheckBoxListener(MarketListActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppCompatCheckBox showProducts = (AppCompatCheckBox)v;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        boolean showProductNotSet = showProducts.isChecked();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("prefShowProductsNotSet", showProductNotSet);
        // commit writes synchronously, so the value is stored before onClick returns.
        edit.commit();
    }

}
