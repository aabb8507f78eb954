package com.welvetor.shoppingapp.productlist;

import android.view.View;

/**
 * Opens the product at the position captured when the row was bound.
 */
final class RowClickListener implements View.OnClickListener {
	private ProductAdapter2 adapter;
	private int position;
	
	RowClickListener(ProductAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		adapter.fragment.openProduct(position);
	}
}
