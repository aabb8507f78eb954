package com.welvetor.shoppingapp.productlist;

import android.util.SparseBooleanArray;

import com.welvetor.shoppingapp.SelectionCallback;

final class MarketSelectionCallback implements SelectionCallback {
   private MarketsFragment fragment;

   private MarketSelectionCallback(MarketsFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The byte argument is ignored; it only selects this package-visible constructor.
    */
   MarketSelectionCallback(MarketsFragment fragment, byte b) {
      this(fragment);
   }

   @Override
   public final void onSelectionStarted() {
      fragment.selectionMode = true;
   }

   @Override
   public final void onSelectionEnded() {
      // Ending selection replaces the selected set, redraws every row and re-enables the
      // fragment's inputs.
      MarketAdapter adapter = fragment.adapter;
      adapter.selectedItems = new SparseBooleanArray();
      adapter.notifyDataSetChanged();
      fragment.selectionMode = false;
      fragment.enableInputs();
   }
}
