/*
 * Click handler for a market's color swatch in MarketAdapter; it launches the color picker through
 * the adapter's fragment.
 */
package com.welvetor.shoppingapp.productlist;

import android.content.Intent;
import android.view.View;

import com.welvetor.shoppingapp.ColorPickerActivity;
import com.welvetor.shoppingapp.models.Category;

/**
 * Opens ColorPickerActivity for one market. It passes the market's color as OldColor and its
 * categoryId as MarketId.
 */
final class MarketColorClickListener implements View.OnClickListener {
   private MarketAdapter adapter;
   private Category market;

   MarketColorClickListener(MarketAdapter marketadapter, Category category) {
      adapter = marketadapter;
      market = category;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(adapter.fragment.getActivity(), ColorPickerActivity.class);
      // Both branches store market.color, since the first runs only when it is 0.
      if (market.color == 0) {
         intent.putExtra("OldColor", 0);
      } else {
         intent.putExtra("OldColor", market.color);
      }
      intent.putExtra("MarketId", market.categoryId);
      // Request code 1 lets the fragment's onActivityResult tell this result apart.
      adapter.fragment.startActivityForResult(intent, 1);
   }
}
