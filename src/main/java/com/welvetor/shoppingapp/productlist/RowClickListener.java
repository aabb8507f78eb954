/*
 * Opens the product at the position captured when the row was bound; it serves as the click
 * handler of each row's edit icon.
 */
package com.welvetor.shoppingapp.productlist;

import android.view.View;

final class RowClickListener implements View.OnClickListener {
	private EnterListAdapter adapter;
	private int position;
	
	RowClickListener(EnterListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		adapter.fragment.openProduct(position);
	}
}
