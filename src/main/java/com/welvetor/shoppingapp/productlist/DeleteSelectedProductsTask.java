/*
 * Deletes the products selected in MyProductsFragment. A background pass finds the selected
 * positions, removes each one's photo file through ProductHistoryRepository and posts the
 * position, and the UI thread then drops that row from the adapter. When the pass ends, selection
 * mode is closed and the product URI is notified so loaders refresh.
 */
package com.welvetor.shoppingapp.productlist;

import android.os.AsyncTask;
import android.util.SparseBooleanArray;

import com.welvetor.shoppingapp.ActionModeActivity;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.database.ProductHistoryDao;
import com.welvetor.shoppingapp.repository.ProductHistoryRepository;
import com.welvetor.shoppingapp.models.ShoppingItem;

final class DeleteSelectedProductsTask extends AsyncTask {
   private MyProductsFragment fragment;

   DeleteSelectedProductsTask(MyProductsFragment myproductsfragment) {
      fragment = myproductsfragment;
   }

   @Override
   protected final Object doInBackground(Object[] objArr) {
      // Keys are adapter positions set by toggleSelection, not item ids.
      SparseBooleanArray sparseBooleanArray = fragment.adapter.selectedPositions;
      if (fragment.adapter.products != null) {
         int size = fragment.adapter.products.size();
         ProductHistoryDao productHistoryDao = new ProductHistoryDao(fragment.getActivity());
         // Walk backwards so removing rows does not shift the positions still to be checked
         for (int i = size - 1; i >= 0; i--) {
            if (sparseBooleanArray.get(i)) {
               new ProductHistoryRepository(fragment.getActivity()).deletePhotoFile((ShoppingItem) fragment.adapter.products.get(i));
               // Example: with 6 rows and rows 1 and 4 selected, 4 is posted first, so removing it
               // leaves index 1 pointing at the same item.
               publishProgress(new Integer[]{i});
            }
         }
         productHistoryDao.close();
      }
      // The result is always true, and onPostExecute does not read it.
      return true;
   }

   @Override
   protected final void onPostExecute(Object obj) {
      if (fragment.selectionMode) {
         ((ActionModeActivity) fragment.getActivity()).endSelection();
      }
      fragment.getActivity().getContentResolver().notifyChange(ProductContract.productUri, null);
   }

   @Override
   protected final void onProgressUpdate(Object[] objArr) {
      Integer[] numArr = (Integer[]) objArr;
      if (numArr != null && numArr.length > 0) {
         int intValue = numArr[0];
         // The posted index is removed from the same list the loop reads, on the UI thread.
         fragment.adapter.products.remove(intValue);
         fragment.adapter.notifyItemRangeRemoved(intValue, 1);
      }
   }
}
