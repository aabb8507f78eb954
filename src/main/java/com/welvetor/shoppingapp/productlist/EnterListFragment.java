/*
 * Hosts the product list screen. When the activity is created it restores the saved selection and
 * highlighted name, sets up the RecyclerView with touch handling, and starts loader 1; every load
 * result replaces the adapter. Touch callbacks go through toggleItem, which starts and ends the
 * activity's selection mode and keeps the toolbar count current, and through openProduct. The
 * selection menu either confirms and deletes the selected products or picks a market to move them
 * to; the move is handled under request code 2, after which the loader is restarted.
 */
package com.welvetor.shoppingapp.productlist;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvetor.shoppingapp.ActionModeActivity;
import com.welvetor.shoppingapp.MarketListActivity;
import com.welvetor.shoppingapp.ProductActivity;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.cross.ActionListener;
import com.welvetor.shoppingapp.repository.ProductHistoryRepository;
import com.welvetor.shoppingapp.loader.ProductLoader;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.models.ShoppingItem;
import com.welvetor.shoppingapp.touch.RecyclerTouchListener;

import java.util.Arrays;
import java.util.List;

public class EnterListFragment extends Fragment implements LoaderManager.LoaderCallbacks {
	private static final String TAG = EnterListFragment.class.getSimpleName();
	private RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	EnterListAdapter adapter;
	private ActionListener summaryListener = null;
	/**
	 * When true, plain taps toggle selection and the options menu inflates the selection actions.
	 */
	boolean inSelectionMode = false;
	/**
	 * Static, so a name set by selectProduct outlives this fragment instance. EnterListAdapter
	 * clears it once the matching row has been bound.
	 */
	static String selectedItem = null;
	/**
	 * One flag per list position, filled by onSaveInstanceState or restored from saved state;
	 * onActivityResult moves the flagged products and then sets it back to null.
	 */
	private boolean[] checkedItems = null;
	
	public EnterListFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		if (savedInstanceState != null) {
			checkedItems = savedInstanceState.getBooleanArray("items");
			selectedItem = savedInstanceState.getString("selectItem");
		}
		recyclerView = (RecyclerView)getView().findViewById(R.id.recyclerViewProductList);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerDecoration(this));
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new ProductItemTouchCallback(this)));
		
		// Id 1 is the id onLoadFinished checks before replacing the adapter and the one
		// restartLoader reuses.
		getLoaderManager().initLoader(1, null, this);
	}

	/**
	 * Passes the product's fields as extras under request code 3; onActivityResult has no case for
	 * that code.
	 */
	void openProduct(int position) {
		Product p = adapter.products.get(position);
		if (p != null) {
			Intent intent = new Intent(getActivity(), ProductActivity.class);
			intent.putExtra("_id", p.id);
			intent.putExtra("product_id", p.productId);
			intent.putExtra("name", p.name);
			intent.putExtra("photo_name", p.photo);
			intent.putExtra("market_name", p.marketName);
			intent.putExtra("amount", p.amount);
			intent.putExtra("unit_id", p.unitId);
			startActivityForResult(intent, 3);
		}
	}
	
	void toggleItem(View row, int position) {
		if (row != null) {
			adapter.toggleSelection(position);
			if (adapter.isSelected(position)) {
				row.setBackgroundResource(R.drawable.list_row_background_selected);
			} else {
				row.setBackgroundResource(R.drawable.list_row_background);
			}
			// Selection mode starts with the first selected row and ends when the last one is
			// deselected. For example, toggling row 2 on with nothing else selected starts it, and
			// toggling it off again ends it.
			boolean selected = adapter.getSelectedCount() > 0;
			ActionModeActivity modeActivity = (ActionModeActivity)getActivity();
			if (selected && !inSelectionMode) {
				modeActivity.startSelection(new MarketSelectionListener(this));	
			} else if (!selected && inSelectionMode) {
				modeActivity.endSelection();
			}
			if (inSelectionMode) {
				// The title is the count followed by a space and the selected-text string, for
				// example 3 and the label.
				String title = String.valueOf(adapter.getSelectedCount()) + " " + getResources().getString(R.string.textSelected);
				modeActivity.getToolbar().setTitle(title);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 returns from the market list. The chosen market id is applied to each
		// product flagged in checkedItems, and then the list reloads. Selection ends even when the
		// picker returns without OK.
		switch (requestCode) {
		case 2: {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				int marketId = extras.getInt("market_id");
				if (checkedItems != null) {
					ProductHistoryRepository history = new ProductHistoryRepository(getActivity());
					for (int i = 0; i < checkedItems.length; i++) {
						if (checkedItems[i]) {
							Product p = adapter.products.get(i);
							ShoppingItem item = new ShoppingItem();
							item.itemId = p.productId;
							item.marketId = p.marketId;
							item.marketName = p.marketName;
							item.name = p.name;
							item.photo = p.photo;
							history.updateMarketId(item, marketId);
						}
					}
					checkedItems = null;
				}
				getLoaderManager().restartLoader(1, null, this);
			}
			((ActionModeActivity)getActivity()).endSelection();
			break;
		}
		}
	}
	
	public void onLoadFinished(Loader loader, Object data) {
		// A new adapter is built on every load, so the previous adapter's selection does not carry
		// over.
		List<Product> entries = (List<Product>)data;
		if (loader.getId() == 1) {
			adapter = new EnterListAdapter(this, entries);
			recyclerView.setAdapter(adapter);
			// Scrolls to a product named through selectProduct before the data arrived. The name
			// stays set so the adapter animates that row when it binds it.
			if (!TextUtils.isEmpty(selectedItem)) {
				int pos = adapter.indexOfName(selectedItem);
				if (pos != -1) {
				    layoutManager.scrollToPosition(pos);
				}
			}
		}
		if (summaryListener != null) {
			int total = 0;
			// A null result leaves total at 0 and leaves the empty image as it was.
			if (entries != null) {
				total = entries.size();
				if (total == 0)
					setEmptyVisible(true);
				else
					setEmptyVisible(false);
			}
			summaryListener.onItemAction(total, "fragmentEnterList");
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.deleteProduct: {
			Resources res = getResources();
			ConfirmationDialog confirmDialog = ConfirmationDialog.newInstance(
					res.getString(R.string.delete_product_dialog_title), 
					"",
					res.getString(R.string.delete_product_dialog_cancel_text),
					res.getString(R.string.delete_product_dalog_ok_text),
					null); 
			// The listener deletes the selected products only if the dialog is confirmed.
			confirmDialog.setListener(new DeleteProductsConfirmListener(this));
			confirmDialog.show(getFragmentManager(), "confirmationDialog");
			break;
		}
		case R.id.moveProduct: {
			Intent intent = new Intent(getActivity(), MarketListActivity.class);
			// Opens the market list with all markets shown and the no-market option hidden; the
			// result comes back under request code 2.
			intent.putExtra("show_all", true);
			intent.putExtra("show_check_no_market", false);
			startActivityForResult(intent, 2);
			break;
		}
		default:
			ret = false;
		}
		return ret;
	}

	public void onLoaderReset(Loader arg0) {
		// Detaches the adapter so the loader's old data is no longer shown after a reset.
		recyclerView.setAdapter(null);
		adapter = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_enter_list, container, false);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle savedInstanceState) {
		// The summary listener is told a refresh is starting before the loader is built.
		if (summaryListener != null) {
			summaryListener.onRefresh();
		}
		return new ProductLoader(getActivity(), 1);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Selection actions are offered only in selection mode; otherwise this fragment adds no
		// menu items.
		if (inSelectionMode) {
			inflater.inflate(R.menu.current_list, menu);
		} else {
			super.onCreateOptionsMenu(menu, inflater);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Rebuilds checkedItems from the adapter so it matches the current list size. For example,
		// 4 rows with position 1 selected give false, true, false, false.
		if (adapter != null && adapter.selectedPositions != null) {
			boolean[] items = new boolean[adapter.getItemCount()];
			Arrays.fill(items, Boolean.FALSE);
			for (int i = 0; i < adapter.getItemCount(); i++) {
				if (adapter.selectedPositions.get(i)) {
					items[i] = true;
				}
			}
			this.checkedItems = items;
			outState.putBooleanArray("items", this.checkedItems);
		}
		if (selectedItem != null) {
			outState.putString("selectItem", selectedItem);
		}
	}
	
	void setEmptyVisible(boolean visible) {
		ImageView image = (ImageView)getView().findViewById(R.id.imageViewEmptyList);
		if (visible)
			image.setVisibility(View.VISIBLE);
		else
			image.setVisibility(View.GONE);
	}
	
	public final void setSummaryListener(ActionListener listener) {
		summaryListener = listener;
	}
	
	public final void selectProduct(String name) {
		// The name is stored statically first, so if no adapter exists yet, onLoadFinished and row
		// binding scroll to it and animate it later.
		selectedItem = name;
		if (adapter != null) {
			int pos = adapter.indexOfName(name);
			if (pos != -1) {
				RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
				// The row is only laid out when it is on screen
				if (viewHolder != null) {
					adapter.animateInsert(viewHolder.itemView);
				}
			    layoutManager.scrollToPosition(pos);
			}
		}
	}
}
