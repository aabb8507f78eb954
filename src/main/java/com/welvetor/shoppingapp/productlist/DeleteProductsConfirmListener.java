/*
 * Starts deleting the fragment's selected products only when the confirmation dialog's positive
 * button is pressed; any other button closes the dialog without deleting anything.
 */
package com.welvetor.shoppingapp.productlist;

import android.content.DialogInterface;

final class DeleteProductsConfirmListener implements DialogInterface.OnClickListener {
	private EnterListFragment fragment;
			
	DeleteProductsConfirmListener(EnterListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)  {
			DeleteProductsTask taskDeleteProduct = new DeleteProductsTask(fragment);
			taskDeleteProduct.execute();	
		}
	}
}
