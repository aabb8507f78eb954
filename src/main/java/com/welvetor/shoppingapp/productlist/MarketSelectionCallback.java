/*
 * Selection-mode callbacks for MarketsFragment. Starting flags the fragment as selecting; ending
 * discards all marked markets, redraws the list, clears the flag and re-enables the fragment's
 * inputs.
 */
package com.welvetor.shoppingapp.productlist;

import android.util.SparseBooleanArray;

import com.welvetor.shoppingapp.SelectionCallback;

final class MarketSelectionCallback implements SelectionCallback {
   private MarketsFragment fragment;

   MarketSelectionCallback(MarketsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onSelectionStarted() {
      fragment.selectionMode = true;
   }

   @Override
   public final void onSelectionEnded() {
      MarketAdapter adapter = fragment.adapter;
      adapter.selectedItems = new SparseBooleanArray();
      adapter.notifyDataSetChanged();
      fragment.selectionMode = false;
      fragment.enableInputs();
   }
}
