package com.welvetor.shoppingapp.cross;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.welvetor.shoppingapp.R;

/**
 * The older preferences screen, on the same R.xml.preferences as SettingsFragment.
 */
public final class AppPreferences extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
