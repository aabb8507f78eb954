package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.shoppingapp.database.ProductHistoryDao;
import com.welvetor.shoppingapp.exceptions.StorageException;
import com.welvetor.shoppingapp.models.Category;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.models.ShoppingItem;
import com.welvetor.shoppingapp.repository.MarketRepository;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 4: search the product history, pick a suggestion. */
@RunWith(RobolectricTestRunner.class)
public class SearchProductTest {

    @Test
    public void searchListsMatchingHistoryProductsNotOnTheList() throws Exception {
        history("Milk", lidl());
        history("Bread", 0);
        history("Mince", 0);
        putOnList("Mints");

        SearchProductActivity search = search("mi");
        ListView results = search.findViewById(R.id.listViewProductsFiltered);
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Milk Lidl", rowText(results, 0));
        assertEquals("Mince ", rowText(results, 1));
        assertEquals(View.GONE, search.findViewById(R.id.textThereAreNotProducts).getVisibility());
    }

    @Test
    public void searchWithoutMatchShowsTheNoProductsTextOnce() {
        history("Bread", 0);
        ActivityController<SearchProductActivity> controller = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "tea")).setup();
        SearchProductActivity search = controller.get();
        TextView none = search.findViewById(R.id.textThereAreNotProducts);
        TestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No products 'tea'", none.getText().toString());
        assertEquals(0, ((ListView) search.findViewById(R.id.listViewProductsFiltered)).getAdapter().getCount());

        // Back on screen the loader hands the same result again.
        controller.pause().stop().restart().start().resume();
        TestSupport.settle();
        assertEquals("No products 'tea'", none.getText().toString());
    }

    @Test
    public void suggestionClickAddsTheProductWithItsMarketAndHighlightsIt() throws Exception {
        int lidl = lidl();
        history("Bread", 0);
        int milk = history("Milk", lidl);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getMenu();
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.expandActionView();
        assertFalse(menu.findItem(R.id.action_productAdd).isVisible());

        // The suggestions the provider gives for "mil", as the SearchView's adapter holds them.
        Cursor suggestions = main.getContentResolver().query(
                Uri.parse("content://com.welvetor.shoppingapp/product_history/search_suggest_query/mil"), null, null, null, null);
        assertEquals(1, suggestions.getCount());
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSuggestionsAdapter(new SimpleCursorAdapter(main, android.R.layout.simple_list_item_1, suggestions,
                new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1}, new int[]{android.R.id.text1}, 0));
        RecyclerView list = main.findViewById(R.id.recyclerViewProductList);
        float[] shownAlpha = AddProductTest.alphaOnAttach(list);

        AutoCompleteTextView field = searchView.findViewById(R.id.search_src_text);
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertFalse(searchItem.isActionViewExpanded());
        assertTrue(menu.findItem(R.id.action_productAdd).isVisible());

        // The pick is sent as ACTION_VIEW with the history id as its data.
        suggestions.moveToFirst();
        String data = suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
        assertEquals(String.valueOf(milk), data);
        SearchProductActivity view = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(data))).setup().get();
        assertTrue(view.isFinishing());

        @SuppressWarnings("unchecked")
        List<Product> listed = new ShoppingListRepository(main).getAllListItems();
        assertEquals(1, listed.size());
        assertEquals(milk, listed.get(0).productId);
        assertEquals("Lidl", listed.get(0).marketName);

        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Milk", ((TextView) row.findViewById(R.id.textview_primary_text)).getText().toString());
        assertEquals(0f, shownAlpha[0], 0f);
    }

    private static SearchProductActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchProductActivity.class, intent).setup().get();
    }

    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textview_primary_text)).getText() + " "
                + ((TextView) row.findViewById(R.id.textview_secondary_text)).getText();
    }

    private static int lidl() throws Exception {
        Category market = new Category();
        market.categoryName = "lidl";
        MarketRepository markets = new MarketRepository(RuntimeEnvironment.getApplication());
        markets.addMarket(market);
        return markets.findMarketByName("Lidl").categoryId;
    }

    /** A product bought before: in the history, not on the list. */
    private static int history(String name, int marketId) {
        ShoppingItem item = new ShoppingItem();
        item.name = name;
        item.quantity = marketId;
        ProductHistoryDao dao = new ProductHistoryDao(RuntimeEnvironment.getApplication());
        int id = dao.insertProductHistory(item);
        dao.close();
        return id;
    }

    private static void putOnList(String name) throws StorageException {
        Product p = new Product();
        p.name = name;
        new ShoppingListRepository(RuntimeEnvironment.getApplication()).addToList(p, false);
    }
}
