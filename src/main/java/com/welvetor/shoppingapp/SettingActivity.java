/*
 * Opens the settings screen by making a new SettingsFragment the whole content view of this
 * activity.
 */
package com.welvetor.shoppingapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welvetor.shoppingapp.productlist.SettingsFragment;

/**
 * Hosts SettingsFragment, which shows R.xml.preferences.
 */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every create, recreation included, and replace swaps out any restored
        // fragment rather than stacking a second one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
