/*
 * Click handler bound to one market row. It returns that market's id and name to
 * MarketListActivity's caller, as market_id and market_name with RESULT_OK, then closes the list.
 */
package com.welvetor.shoppingapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvetor.shoppingapp.models.Category;

final class MarketItemClickListener implements View.OnClickListener {

    private MarketAdapter adapter;
    private Category market;

    MarketItemClickListener(MarketAdapter adapter, Category market){
        this.adapter = adapter;
        this.market = market;
    }

    @Override
    public final void onClick(View view) {
        Intent data = new Intent();
        data.putExtra("market_id", this.market.categoryId);
        data.putExtra("market_name", this.market.categoryName);
        this.adapter.activity.setResult(Activity.RESULT_OK, data);
        this.adapter.activity.finish();
    }

}
