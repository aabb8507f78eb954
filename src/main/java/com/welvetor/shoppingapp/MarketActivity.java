/*
 * Shows a MarketsFragment in fragment_container; the menu adds nothing beyond the superclass.
 */
package com.welvetor.shoppingapp;

import android.os.Bundle;
import android.view.Menu;

import com.welvetor.shoppingapp.productlist.MarketsFragment;

public class MarketActivity extends ActionModeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because replace runs on every onCreate, a recreated activity swaps any restored fragment
		// for a new MarketsFragment.
		setContentView(R.layout.activity_market);
		// Add dynamically fragment with target activity
		getSupportFragmentManager().beginTransaction()
							.replace(R.id.fragment_container, new MarketsFragment())
							.commit();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		return super.onCreateOptionsMenu(menu);
	}

	

}
