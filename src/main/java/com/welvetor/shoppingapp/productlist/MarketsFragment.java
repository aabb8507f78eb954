/*
 * Shows the saved markets in a list with a name field and an add button, and drives selection,
 * renaming, deletion and colour changes. Markets are loaded through a LoaderManager, and each
 * finished load builds a new MarketAdapter whose selection array holds the selection state. Views
 * are looked up in onActivityCreated before the loader starts, so onLoadFinished can attach the
 * adapter to the list. The static renaming flag and selectedPosition tell the add-button handler
 * to rename instead of add, and every change restarts the loader so the list is rebuilt from
 * storage.
 */
package com.welvetor.shoppingapp.productlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtalix.widget.ValidationField;
import com.welvetor.shoppingapp.ActionModeActivity;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.database.MarketDao;
import com.welvetor.shoppingapp.loader.MarketLoader;
import com.welvetor.shoppingapp.models.Category;

import java.util.List;

/**
 * The Class MarketsFragment.
 */
public class MarketsFragment extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
    
    /** The Constant TAG. */
    @SuppressWarnings("unused")
    private final static String TAG = MarketsFragment.class.getSimpleName();
    
    /** The Constant ID_LOADER_MARKETS. */
    public static final int ID_LOADER_MARKETS = 1;
    
    /** The list view. */
    private ListView listView;
    
    /** The adapter. */
    MarketAdapter adapter;
    
    /** The selected position. */
    static int selectedPosition = 0;
    
    /** The name field. */
    ValidationField nameField;
    
    /** The add button. */
    private AppCompatButton addButton;
    
    /** The selection mode. */
    boolean selectionMode = false;

    /** The renaming. */
    static boolean renaming = false;

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market, container, false);
        return view;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);        
        
        setHasOptionsMenu(true);
        // Keeps the soft keyboard from opening on its own when the screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);        

        
        nameField = (ValidationField) getView().findViewById(R.id.validationViewMarket);
        addButton = (AppCompatButton) getView().findViewById(R.id.buttonAddMarket);        
        listView = (ListView) getView().findViewById(R.id.listViewMarket);
        
        // The add button is wired once; whether it adds or renames is decided on each click from
        // the static renaming flag.
        addButton.setOnClickListener(new AddMarketClickListener(this));

        // initLoader reuses an existing loader with this id if there is one and otherwise has
        // onCreateLoader build it; results arrive in onLoadFinished.
        getLoaderManager().initLoader(ID_LOADER_MARKETS, null, this);
    }
    
    /**
     * Enable inputs.
     */
    final void enableInputs() {
        nameField.setEnabled(true);
        addButton.setEnabled(true);
    }
    
    /**
     * Toggle selection.
     * 
     * @param view
     *            the view
     * @param position
     *            the position
     */
    final void toggleSelection(View view, int position) {
        // Flips the row's selection, repaints it, then starts, ends or updates the selection
        // toolbar to match. For example, with nothing selected, tapping row 2 stores it,
        // highlights it and starts selection; selecting row 4 as well makes the count 2, hides
        // rename and sets the title to "2" followed by the selected label.
        boolean val;

        if (!adapter.selectedItems.get(position)) {
            val = true;
        } else {
            val = false;
        }

        if (val) {
            adapter.selectedItems.put(position, val);
        } else {
            // The key is removed rather than stored as false, because size() counts every key and
            // decides both the toolbar title and whether anything is selected.
            adapter.selectedItems.delete(position);
        }

        if (adapter.selectedItems.get(position)) {
            view.setBackgroundResource(R.drawable.list_row_background_selected);                
        } else {
            view.setBackgroundResource(R.drawable.list_row_background);                
        }

        boolean hasSelection = false;
        
        if (adapter.selectedItems.size() > 0) {
            hasSelection = true;
        }
        
        ActionModeActivity a = (ActionModeActivity) getActivity();
        // Selection starts with the first selected row, and clearing the last selected row ends
        // it.
        if (hasSelection && !selectionMode) {
            a.startSelection(new MarketSelectionCallback(this));
        } else if (!hasSelection && selectionMode) {
            a.endSelection();
        } else if (hasSelection && selectionMode) {
            // Renaming only applies to a single market
            if (adapter.selectedItems.size() > 1) {
                a.getToolbar().getMenu().findItem(R.id.renameMarket).setVisible(false);                    
            } else {
                a.getToolbar().getMenu().findItem(R.id.renameMarket).setVisible(true);                    
            }
        }
        
        if (selectionMode) {
            // The count in the title is shown only while selection mode is on.
            a.getToolbar().setTitle(String.valueOf(adapter.selectedItems.size()) + " " + getResources().getString(R.string.textSelected));
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
     */
    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        // The id argument is not consulted; this fragment starts only one loader.
        return new MarketLoader(getActivity(), 1);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        int id = loader.getId();
        List markets = (List) data;
        switch (id) {
            case ID_LOADER_MARKETS:
                // A new adapter per load starts with an empty selection, so any earlier marks are
                // dropped after every reload.
                adapter = new MarketAdapter(this, getActivity(), markets);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
                // Both click listeners are set along with the adapter, so rows only respond once
                // data has loaded.
                listView.setOnItemLongClickListener(new MarketLongClickListener(this));
                break;
        }
    
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // Detaches the list from data the loader no longer provides.
        listView.setAdapter(null);
        adapter = null;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView parentView, View view, int pos, long id) {
        if (selectionMode) {
            toggleSelection(view, pos);
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The market menu with rename and delete is shown only in selection mode.
        if (selectionMode) {
            inflater.inflate(R.menu.market_menu, menu);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.renameMarket:
                // Renaming needs exactly one selected row, and keyAt(0) then gives its list
                // position; with zero or several rows nothing happens, though the item is still
                // reported as handled.
                if (adapter.selectedItems.size() == 1) {
                    int position = adapter.selectedItems.keyAt(0);
                    enableInputs();
                    Category c = ((Category) adapter.markets.get(position));                    
                    nameField.setText(c.categoryName);
                    selectedPosition = position;
                    // The add-button handler reads these statics on its next click and renames
                    // instead of adding.
                    renaming = true;
                }
                result = true;
            break;
            case R.id.deleteMarket:
                // The deletion itself is done by DeleteMarketListener when the positive button is
                // chosen.
                ConfirmationDialog dialog = ConfirmationDialog.newInstance(
                        getResources().getString(R.string.delete_supermarket_dialog_title),
                        "",
                        getResources().getString(R.string.delete_supermarket_dialog_cancel_text),
                        getResources().getString(R.string.delete_supermarket_dalog_ok_text),
                        null);
                dialog.setListener(new DeleteMarketListener(this));
                dialog.show(getFragmentManager(), "confirmationDialog");                
                result = true;
            break;
        }
        return result;
    }
        
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Result of the market colour picker
        if (requestCode == 1) {
            Activity parent = getActivity();        
            if (resultCode == Activity.RESULT_OK && data != null) {                    
                Bundle dataBundle = data.getExtras();
                
                // Bundle.getInt returns 0 for a missing key.
                int id = dataBundle.getInt("MarketId");
                int newColor = dataBundle.getInt("CurrentColor");
                
                MarketDao marketDao = new MarketDao(getActivity());
                marketDao.updateColor(id, newColor);
                // The DAO is closed straight after its single update.
                marketDao.close();
                getLoaderManager().restartLoader(ID_LOADER_MARKETS, null, this);
                // Besides this list being reloaded, observers of the product URI are notified so
                // screens showing products refresh as well.
                parent.getContentResolver().notifyChange(ProductContract.productUri, null);
            }
        }
        // Passed on to the superclass for every request code, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
