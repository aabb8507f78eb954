/*
 * Shows the product history list. Once the activity exists it wires the RecyclerView, a touch
 * listener that routes gestures to ProductItemListener, and loader 1, whose ProductHistoryLoader
 * result becomes a fresh ProductAdapter each time it finishes. The package-private fields
 * recyclerView, snackBar, adapter and selectionMode are read and changed directly by the listeners
 * and the delete task in this package. In selection mode the options menu offers deletion, which
 * asks for confirmation and then runs DeleteSelectedProductsTask.
 */
package com.welvetor.shoppingapp.productlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.widget.SnackBar;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.cross.ActionListener;
import com.welvetor.shoppingapp.touch.RecyclerTouchListener;
import com.welvetor.shoppingapp.loader.ProductHistoryLoader;

import java.util.List;

public class MyProductsFragment extends Fragment implements LoaderManager.LoaderCallbacks {
   RecyclerView recyclerView;
   boolean selectionMode = false;
   SnackBar snackBar;
   ProductAdapter adapter = null;
   private RecyclerView.LayoutManager layoutManager;
   private ActionListener listener = null;

   public final void setListener(ActionListener actionlistener) {
      listener = actionlistener;
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      setHasOptionsMenu(true);
      // Views are looked up before the loader starts because onLoadFinished sets the adapter on
      // recyclerView.
      recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerViewMyProducts);
      snackBar = ((SnackBar) getView().findViewById(R.id.snackBarMyProducts));
      recyclerView.setHasFixedSize(true);
      layoutManager = new LinearLayoutManager(getActivity());
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      recyclerView.addItemDecoration(new RowDividerDecoration(this));
      recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new ProductItemListener(this)));
      getLoaderManager().initLoader(1, null, this);
   }

   @Override
   public Loader onCreateLoader(int id, Bundle bundle) {
      // The listener hears onRefresh each time a loader is created, before any data arrives.
      if (listener != null) {
         listener.onRefresh();
      }
      return new ProductHistoryLoader(getActivity());
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
      // The context menu is inflated only while selectionMode is set; otherwise this method adds
      // no items.
      if (selectionMode) {
         menuinflater.inflate(R.menu.history_context_menu, menu);
      } else {
         super.onCreateOptionsMenu(menu, menuinflater);
      }
   }

   @Override
   public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
      return layoutinflater.inflate(R.layout.fragment_my_products, viewgroup, false);
   }

   @Override
   public void onLoadFinished(Loader loader, Object obj) {
      List items = (List) obj;
      if (this.listener != null) {
         int i;
         // A null result is reported as a count of 0.
         if (items != null) {
            i = items.size();
         } else {
            i = 0;
         }
         this.listener.onItemAction(i, null);
      }
      switch (loader.getId()) {
         case 1:
            // Each load replaces the adapter, so selected positions held by the old one are
            // dropped.
            adapter = new ProductAdapter(this, items);
            recyclerView.setAdapter(adapter);
            break;
      }
   }

   @Override
   public void onLoaderReset(Loader loader) {
      // Detaching the adapter keeps the list from showing data the loader has released.
      recyclerView.setAdapter(null);
      adapter = null;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case R.id.deleteProduct:
            ConfirmationDialog dialog = ConfirmationDialog.newInstance(
                  getResources().getString(R.string.delete_product_dialog_title), "",
                  getResources().getString(R.string.delete_product_dialog_cancel_text),
                  getResources().getString(R.string.delete_product_dalog_ok_text), null);
            dialog.setListener(new DeleteConfirmListener(this));
            dialog.show(getFragmentManager(), "confirmationDialog");
            return true;
         default:
            // Unhandled items return false so other handlers can take them.
            return false;
      }
   }
}
