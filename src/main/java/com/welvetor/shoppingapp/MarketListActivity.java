package com.welvetor.shoppingapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ListView;

import com.valtalix.widget.FormatUtils;
import com.welvetor.shoppingapp.repository.MarketRepository;

import java.util.List;

/**
 * Lets the user pick a market, or none. The pick comes back as RESULT_OK with the extras market_id
 * and market_name (MarketItemClickListener, NoMarketClickListener).
 * Extras: show_all lists every market, otherwise only the markets that hold listed products;
 * show_check_no_market shows the "no market" button and the "show products not set" check box.
 */
public class MarketListActivity extends ActionModeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_list);
        Intent intent = getIntent();

        MarketRepository repository = new MarketRepository(this);
        List markets;
        if (intent.getBooleanExtra("show_all", false))
            markets = repository.getMarkets();
        else
            markets = repository.getMarketsWithProducts();
        ListView listView = (ListView) findViewById(R.id.listViewMarketList);
        listView.setAdapter(new MarketAdapter(this, this, markets));

        View noMarketButton = findViewById(R.id.buttonNoMarket);
        AppCompatCheckBox checkBox = (AppCompatCheckBox) findViewById(R.id.checkBoxShowProductsNotSet);
        if (intent.getBooleanExtra("show_check_no_market", false)) {
            noMarketButton.setOnClickListener(new NoMarketClickListener(this));
            checkBox.setChecked(FormatUtils.shouldShowProductsNotSet(this));
            checkBox.setOnClickListener(new MarketCheckBoxListener(this));
        } else {
            noMarketButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }
    }
}
