/*
 * Deletes the selected products off the UI thread, walking the adapter's list from the last index
 * down to 0. Each deleted position is passed to onProgressUpdate, which removes that row from the
 * shared list and notifies the adapter on the UI thread. After the loop, selection mode ends, the
 * empty-list image is shown if nothing is left, and observers of product history are notified.
 */
package com.welvetor.shoppingapp.productlist;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;

import com.welvetor.shoppingapp.ActionModeActivity;
import com.welvetor.shoppingapp.data.ProductHistoryContract;
import com.welvetor.shoppingapp.database.ShoppingListDao;
import com.welvetor.shoppingapp.models.Product;

final class DeleteProductsTask extends AsyncTask {
	private EnterListFragment fragment;
	
	DeleteProductsTask(EnterListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		SparseBooleanArray checkedItems = fragment.adapter.selectedPositions;
		if (fragment.adapter.products != null) {
			// Going from the end downward means a removal never shifts positions still to be
			// visited: with rows 1 and 3 selected, row 3 goes first and row 1 still names the same
			// product.
			int index = fragment.adapter.products.size() - 1;
			ShoppingListDao listDao = new ShoppingListDao(fragment.getActivity());
			while (index >= 0) {
				if (checkedItems.get(index)) {
					Product p = fragment.adapter.products.get(index);
					listDao.deleteListItem(p.id);
					// The index goes to onProgressUpdate, which removes the row from the list on
					// the UI thread.
					publishProgress(new Integer[]{index});
				}
				index--;
			}
			listDao.close();
		}
		return true;
	}
	
	@Override
	protected void onProgressUpdate(Object[] data) {
		Integer[] numbers = (Integer[])data;
		if (numbers != null && numbers.length > 0) {
			int position = numbers[0];
			fragment.adapter.products.remove(position);
			fragment.adapter.notifyItemRangeRemoved(position, 1);
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (fragment.inSelectionMode) {
			((ActionModeActivity)fragment.getActivity()).endSelection();
		}
		if (fragment.adapter.products.size() == 0)
			fragment.setEmptyVisible(true);
		ContentResolver contentResolver = fragment.getActivity().getContentResolver();
		// Observers of the product history URI reload once all deletions have run.
		contentResolver.notifyChange(ProductHistoryContract.productHistoryUri, null);
	}
}
