/*
 * Opens the screen for the tapped drawer row, then closes the drawer.
 */
package com.welvetor.shoppingapp;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.welvetor.shoppingapp.cross.AppPreferences;

final class MainDrawerItemListener implements AdapterView.OnItemClickListener{

    private MainActivity activity;

    MainDrawerItemListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions follow DrawerAdapter's order: 0 markets, 1 wallet (started for result with
        // request code 2), 2 settings; any other position only closes the drawer.
        switch (position){
            case 0:
                Intent market = new Intent(this.activity, MarketActivity.class);
                this.activity.startActivity(market);
                break;
            case 1:
                Intent wallet = new Intent(this.activity, WalletActivity.class);
                this.activity.startActivityForResult(wallet, 2);
                break;
            case 2:
                Intent preferences;
                // Devices newer than API 10 (GINGERBREAD_MR1) get SettingActivity; older ones get
                // the AppPreferences screen.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                    preferences = new Intent(this.activity, SettingActivity.class);
                else
                    preferences = new Intent(this.activity, AppPreferences.class);
                this.activity.startActivity(preferences);
                break;
            default:
                break;
        }
        // Runs after every branch, including the default.
        this.activity.closeDrawer();
    }
}
