/*
 * Handles the intents that search for products. A typed search restarts loader 1 with the query,
 * and the resulting cursor goes into the list adapter. An empty result instead shows a "no
 * products" message that names the query. A picked suggestion carries a history row id; the
 * activity copies that history item into a new uncommitted product, saves it, notifies observers
 * of the product and history URIs, and closes. onCreate and onNewIntent both go through
 * handleIntent. onCreateLoader stores the query in queryPattern, and onLoadFinished reads it back
 * for the message.
 */
package com.welvetor.shoppingapp;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.shoppingapp.tasks.ProductSaveTask;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.data.ProductHistoryContract;
import com.welvetor.shoppingapp.repository.ProductHistoryRepository;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.models.ShoppingItem;

public class SearchProductActivity extends ActionModeActivity implements
        LoaderManager.LoaderCallbacks {
    /**
     * The last query, written by onCreateLoader and read by onLoadFinished for the empty-result
     * message.
     */
    private String queryPattern;
    static final String QUERY_PATTERN = "queryPattern";

    private ListView productList;
    private ProductCursorAdapter resultAdapter;
    /**
     * This is static, so its value is shared by every instance. It is false after a typed search
     * and true after a suggestion is picked.
     */
    static boolean showSuggestions = false;

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused activity runs each new intent through the same path. setIntent is not called,
        // so getIntent still returns the launch intent.
        handleIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);

        handleIntent(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle the Home/Up button of the action bar
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // Returns true for every menu item, not only Up.
        return true;
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // identify in list mode
            showSuggestions = false;
            // get the query entered
            String query = intent.getStringExtra(SearchManager.QUERY);
            // handle query to return results
            String[] displayFields = new String[]{"Name", "MarketName"};
            try {
                productList = (ListView) findViewById(R.id.listViewProductsFiltered);
                LoaderManager lm = getSupportLoaderManager();
                Bundle args = new Bundle();
                args.putString(QUERY_PATTERN, query);
                // Loader id 1 must match the case handled in onLoadFinished, or results are never
                // shown. A new search restarts it with its own query.
                lm.restartLoader(1, args, this);

                // The adapter starts with no cursor. onLoadFinished supplies one through
                // swapCursor once the loader delivers.
                resultAdapter = new ProductCursorAdapter(this, this,
                        R.layout.usual_rowlayout, null, displayFields,
                        new int[]{R.id.textview_primary_text,
                                R.id.textview_secondary_text});
                productList.setAdapter(resultAdapter);

            } catch (Exception ex) {
            }
        }
        // Handle intent action from search suggestions
        else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // add the selected product from the history to the list
            showSuggestions = true;
            // The suggestion's data string holds the history row id as decimal text; for example,
            // "42" parses to 42.
            String dataString = intent.getDataString();
            // Integer.parseInt throws NumberFormatException on null or non-numeric text.
            Integer historyId = Integer.parseInt(dataString);
            if (historyId != null) {
                ProductHistoryRepository repository = new ProductHistoryRepository(this);
                ShoppingItem historyItem = repository.getProductHistory(historyId);
                if (historyItem != null) {
                    Product product = new Product();
                    product.marketId = historyItem.marketId;
                    product.name = historyItem.name;
                    // The copy keeps only market id and name, and it starts uncommitted.
                    product.committed = false;
                    new ProductSaveTask(this, product, null).save();
                    // Both URIs are notified so that cursors watching products or history reload
                    // with the new row.
                    this.getContentResolver()
                            .notifyChange(ProductContract.productUri, null);
                    this.getContentResolver().notifyChange(
                            ProductHistoryContract.productHistoryUri, null);
                }
            }
            // Runs whether or not a history item was found, so this mode never stays on screen.
            finish();
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // With null args, queryPattern keeps its earlier value.
        if (args != null)
            queryPattern = args.getString(QUERY_PATTERN);

        return new ProductCursorLoader(this, queryPattern);
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        // Swap the new cursor in.
        Cursor data = (Cursor) result;
        // Only loader 1 is handled; other ids fall through with no effect.
        switch (loader.getId()) {
            case 1:
                // Only a non-null, empty result shows the message, with the query appended in
                // quotes, e.g. "No products" becomes "No products 'milk'"; other results hide it.
                TextView tvThereAreNotProducts = (TextView) findViewById(R.id.textThereAreNotProducts);
                if (data != null && data.getCount() == 0) {
                    String textThereAreNotProducts = getString(R.string.textThereAreNotProducts);
                    textThereAreNotProducts += " '" + queryPattern + "'";
                    tvThereAreNotProducts.setText(textThereAreNotProducts);
                    tvThereAreNotProducts.setVisibility(View.VISIBLE);
                } else {
                    tvThereAreNotProducts.setVisibility(View.GONE);
                }

                resultAdapter.swapCursor(data);
                break;

        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's cursor when the loader's data is no longer valid.
        resultAdapter.swapCursor(null);
    }
}
