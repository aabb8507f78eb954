/*
 * Maps row gestures reported by RecyclerTouchListener onto the fragment. Plain taps toggle a row
 * only while selection mode is on. A select gesture toggles only outside that mode, which starts
 * selection. Open launches the product, and a long press shows a dialog offering to remove it.
 */
package com.welvetor.shoppingapp.productlist;

import android.view.View;

import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.touch.ItemTouchCallback;

final class ProductItemTouchCallback implements ItemTouchCallback {
	
	/* Package */ final EnterListFragment fragment;

	ProductItemTouchCallback(EnterListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(View child, int position) {
		if (fragment.inSelectionMode)
			fragment.toggleItem(child, position);
	}

	@Override
	public final void onItemLongClick(View child, int position) {
		Product p = fragment.adapter.products.get(position);
		
		ProductDialog dialog = ProductDialog.newInstance(p.name, p.id, p.photo, ProductAction.Remove);
		// The listener captures this position, so the row that gets removed is the one that was
		// long-pressed.
		dialog.setActionListener(new ProductDeleteClickListener(this, p, position));
		dialog.show(fragment.getFragmentManager(), "fragment_product_dialog");
	}

	@Override
	public final void onItemOpen(View child, int position) {
		fragment.openProduct(position);
	}

	@Override
	public final void onItemSelect(View child, int position) {		
		if (!fragment.inSelectionMode)
			fragment.toggleItem(child, position);
	}
}
