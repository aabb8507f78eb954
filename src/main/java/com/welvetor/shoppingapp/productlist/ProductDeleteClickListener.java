/*
 * Runs as the remove action of the long-press product dialog, using the product and the position
 * captured when that dialog opened.
 */
package com.welvetor.shoppingapp.productlist;

import android.view.View;

import com.welvetor.shoppingapp.data.ProductHistoryContract;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;
import com.welvetor.shoppingapp.models.Product;

/**
 * Removes every list entry of one product, then drops its row from the list.
 */
final class ProductDeleteClickListener implements View.OnClickListener {
	private ProductItemTouchCallback callback;
	private Product product;
	private int position;
	
	ProductDeleteClickListener(ProductItemTouchCallback callback, Product product, int position) {
		this.callback = callback;
		this.product = product;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// Entries are removed from storage by productId first, then history observers are
		// notified, and then the row at the stored position is taken out of the adapter's list and
		// animated away.
		ShoppingListRepository repository = new ShoppingListRepository(callback.fragment.getActivity());
		repository.removeProductItems(product.productId);
		callback.fragment.getActivity().getContentResolver().notifyChange(ProductHistoryContract.productHistoryUri, null);
		callback.fragment.adapter.products.remove(position);
		callback.fragment.adapter.notifyItemRemoved(position);
	}
}
