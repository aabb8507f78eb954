/*
 * Shows the preference screen from the preferences XML resource, added once when the fragment is
 * created.
 */
package com.welvetor.shoppingapp.productlist;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.welvetor.shoppingapp.R;

public final class SettingsFragment extends PreferenceFragment {
   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      addPreferencesFromResource(R.xml.preferences);
   }
}
