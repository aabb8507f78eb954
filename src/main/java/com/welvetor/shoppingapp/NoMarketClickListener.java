/*
 * Returns the no-market choice with the same extras as a market row, but with id 0 and a null
 * name.
 */
package com.welvetor.shoppingapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class NoMarketClickListener implements View.OnClickListener {

    private MarketListActivity activity;

    NoMarketClickListener(MarketListActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent data = new Intent();
        data.putExtra("market_id", 0);
        // The String cast selects the putExtra(String, String) overload; a bare null would be
        // ambiguous.
        data.putExtra("market_name", (String)null);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}
