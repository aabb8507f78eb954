/*
 * Shows the current shopping list. On activity creation it wires the RecyclerView with a touch
 * listener that hands gestures to ShoppingRowActionListener, reads the active shopping list id and
 * starts loader 1. The loader kind depends on that id and on the FormatUtils setting. Each
 * finished load builds a new ProductListAdapter, toggles the empty-list image and restores a
 * pending scroll position.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtalix.widget.FormatUtils;
import com.valtalix.widget.SnackBar;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.cross.ActionListener;
import com.welvetor.shoppingapp.cross.ActionModeManager;
import com.welvetor.shoppingapp.touch.RecyclerTouchListener;
import com.welvetor.shoppingapp.loader.ProductLoader;

import java.util.List;

public class ShoppingListFragment extends Fragment implements LoaderManager.LoaderCallbacks {
   /**
    * Static, so every instance shares the last id read; onCreateLoader relies on it being set
    * before initLoader.
    */
   private static int shoppingListId;
   RecyclerView recyclerView;
   RecyclerView.LayoutManager layoutManager;
   SnackBar snackBar;
   ProductListAdapter adapter;
   /**
    * -1 means no scroll is pending; a load consumes any other value once.
    */
   int scrollPosition = -1;
   private ActionListener listener = null;

   private void setEmptyViewVisible(boolean visible) {
      ImageView imageView = (ImageView) getView().findViewById(R.id.imageViewEmptyList);
      if (visible) {
         imageView.setVisibility(View.VISIBLE);
      } else {
         imageView.setVisibility(View.GONE);
      }
   }

   public final void setListener(ActionListener actionlistener) {
      listener = actionlistener;
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerViewShoppingList);
      snackBar = ((SnackBar) getView().findViewById(R.id.snackBarShoppingList));
      recyclerView.setHasFixedSize(true);
      layoutManager = new LinearLayoutManager(getActivity());
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      recyclerView.addItemDecoration(new RowSpacingDecoration(this));
      recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new ShoppingRowActionListener(this)));
      shoppingListId = ActionModeManager.getInstance().getShoppingListId(getActivity());
      getLoaderManager().initLoader(1, null, this);
   }

   @Override
   public Loader onCreateLoader(int i, Bundle bundle) {
      if (listener != null) {
         // The listener hears onRefresh each time a loader is created, before data arrives.
         listener.onRefresh();
      }
      boolean shouldShowProductsNotSet = FormatUtils.shouldShowProductsNotSet(getActivity());
      // An id of 0 chooses loader kind 2 with no list id; otherwise the setting picks kind 4 when
      // true and kind 3 when false.
      if (shoppingListId == 0) {
         return new ProductLoader(getActivity(), 2);
      }
      if (shouldShowProductsNotSet) {
         return new ProductLoader(getActivity(), 4, shoppingListId);
      }
      if (!shouldShowProductsNotSet) {
         return new ProductLoader(getActivity(), 3, shoppingListId);
      }
      return null;
   }

   @Override
   public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
      return layoutinflater.inflate(R.layout.fragment_shopping_list, viewgroup, false);
   }

   @Override
   public void onLoadFinished(Loader loader, Object obj) {
      int i;
      List items = (List) obj;
      if (listener != null) {
         // A null result is reported as a count of 0.
         if (items != null) {
            i = items.size();
         } else {
            i = 0;
         }
         listener.onItemAction(i, null);
      }
      switch (loader.getId()) {
         case 1:
            adapter = new ProductListAdapter(this, items);
            recyclerView.setAdapter(adapter);
            // The empty image shows only for a non-null empty list; a null list hides it.
            if (items != null && items.size() == 0) {
               setEmptyViewVisible(true);
               // Returning here skips the scroll restore, so a pending scrollPosition waits for
               // the next non-empty load.
               return;
            }
            setEmptyViewVisible(false);
            if (scrollPosition != -1) {
               recyclerView.getLayoutManager().scrollToPosition(scrollPosition);
               scrollPosition = -1;
            }
            break;
      }
   }

   @Override
   public void onLoaderReset(Loader loader) {
      // Detaching the adapter keeps the list from showing data the loader has released.
      recyclerView.setAdapter(null);
      adapter = null;
   }
}
