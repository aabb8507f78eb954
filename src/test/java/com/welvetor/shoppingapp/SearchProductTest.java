/*
 * Robolectric tests for searching the product history from MainActivity's toolbar. submit() enters
 * a query into the real SearchView, which starts SearchProductActivity with ACTION_SEARCH; that
 * screen lists the matching history products not already on the shopping list, or a no-products
 * text. The suggestion test runs the SearchView's own suggestions adapter and clicks the first
 * suggestion, which sends ACTION_VIEW with the history id; SearchProductActivity then puts that
 * product on the list with its market and finishes. History rows are seeded through
 * ProductHistoryDao, the market through MarketRepository and list items through
 * ShoppingListRepository.
 */
package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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

import java.lang.reflect.Method;
import java.util.List;

/** Search the product history from MainActivity's toolbar, pick a suggestion. */
@RunWith(RobolectricTestRunner.class)
public class SearchProductTest {

    @Test
    public void searchListsMatchingHistoryProductsNotOnTheList() throws Exception {
        // Milk and Mince match "mi"; Mints matches too but is already on the list, so it must not
        // be shown, and Bread does not match.
        history("Milk", lidl());
        history("Bread", 0);
        history("Mince", 0);
        putOnList("Mints");

        SearchProductActivity search = submit("mi").setup().get();
        ListView results = search.findViewById(R.id.listViewProductsFiltered);
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        assertEquals(2, results.getAdapter().getCount());
        // rowText joins name and market with a space, so a product with no market ends in a space,
        // as "Mince " does.
        assertEquals("Milk Lidl", rowText(results, 0));
        assertEquals("Mince ", rowText(results, 1));
        assertEquals(View.GONE, search.findViewById(R.id.textThereAreNotProducts).getVisibility());
    }

    @Test
    public void searchWithoutMatchShowsTheNoProductsTextOnce() throws Exception {
        history("Bread", 0);
        ActivityController<? extends SearchProductActivity> controller = submit("tea").setup();
        SearchProductActivity search = controller.get();
        TextView none = search.findViewById(R.id.textThereAreNotProducts);
        TestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE);
        // The no-products text quotes the query that found nothing.
        assertEquals("No products 'tea'", none.getText().toString());
        assertEquals(0, ((ListView) search.findViewById(R.id.listViewProductsFiltered)).getAdapter().getCount());

        // Back on screen the loader hands the same result again.
        controller.pause().stop().restart().start().resume();
        TestSupport.settle();
        assertEquals("No products 'tea'", none.getText().toString());

        // A second search reaches the open screen (singleTop) and lists its own results.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "bre"));
        ListView results = search.findViewById(R.id.listViewProductsFiltered);
        // The new query replaces the old result: one row, Bread, and the no-products text hidden.
        TestSupport.waitFor(() -> results.getAdapter().getCount() == 1);
        assertEquals("Bread ", rowText(results, 0));
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void suggestionClickAddsTheProductWithItsMarketAndHighlightsIt() throws Exception {
        // Milk is stored with Lidl's id so its market name can be checked after the pick; Bread
        // has none.
        int lidl = lidl();
        history("Bread", 0);
        int milk = history("Milk", lidl);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        SearchView searchView = searchView(main);
        Menu menu = main.getToolbar().getMenu();
        // searchView() has expanded the search item, and while it is open the add action is
        // hidden.
        assertFalse(menu.findItem(R.id.action_productAdd).isVisible());

        // The SearchView's own adapter asks the provider for "mil", as its filter does while one types.
        CursorAdapter suggestions = searchView.getSuggestionsAdapter();
        suggestions.changeCursor(suggestions.runQueryOnBackgroundThread("mil"));
        // Only Milk matches "mil".
        assertEquals(1, suggestions.getCount());
        RecyclerView list = main.findViewById(R.id.recyclerViewProductList);
        // The array is read at the end, once the new row is shown, where its first slot is
        // expected to hold 0.
        float[] shownAlpha = AddProductTest.alphaOnAttach(list);

        AutoCompleteTextView field = searchView.findViewById(R.id.search_src_text);
        // Calls the field's item-click listener for suggestion 0 directly, with null views, in
        // place of a tap on the dropdown row.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The pick collapses the search item and brings back the add action.
        assertFalse(menu.findItem(R.id.action_search).isActionViewExpanded());
        assertTrue(menu.findItem(R.id.action_productAdd).isVisible());

        // The pick is sent as ACTION_VIEW with the history id as its data.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pick.getAction());
        assertEquals(String.valueOf(milk), pick.getDataString());
        SearchProductActivity view = TestSupport.open(pick, SearchProductActivity.class).setup().get();
        // Handling the ACTION_VIEW intent puts the product on the list and finishes the activity
        // straight away.
        assertTrue(view.isFinishing());

        @SuppressWarnings("unchecked")
        List<Product> listed = new ShoppingListRepository(main).getAllListItems();
        assertEquals(1, listed.size());
        // The list item carries the history id from the pick and the market name of the market it
        // was stored with.
        assertEquals(milk, listed.get(0).productId);
        assertEquals("Lidl", listed.get(0).marketName);

        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Milk", ((TextView) row.findViewById(R.id.textview_primary_text)).getText().toString());
        assertEquals(0f, shownAlpha[0], 0f);
    }

    /**
     * MainActivity's search view, expanded, with the SearchableInfo that the manifest declares. On a
     * device the system's SearchManager hands it over; Robolectric's has none, so it is read here.
     * The window manager shows the window there, which the suggestions adapter asks for.
     */
    private static SearchView searchView(MainActivity main) throws Exception {
        // Tells the view root that the window is visible, which the suggestions adapter checks
        // before it queries.
        main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = main.getToolbar().getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ActivityInfo activity = main.getPackageManager().getActivityInfo(
                new ComponentName(main, SearchProductActivity.class), PackageManager.GET_META_DATA);
        // The method is reached by reflection and invoked with a null receiver, so it is static;
        // the int argument is passed as 0.
        Method read = SearchableInfo.class.getMethod("getActivityMetaData", Context.class, ActivityInfo.class, int.class);
        SearchView view = (SearchView) item.getActionView();
        view.setSearchableInfo((SearchableInfo) read.invoke(null, main, activity, 0));
        return view;
    }

    /** Submits the query in MainActivity's search view; the search screen that it starts. */
    private static ActivityController<? extends SearchProductActivity> submit(String query) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        // Passing true submits the query, which starts the search activity that is then read back
        // from the shadow.
        searchView(main).setQuery(query, true);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, started.getAction());
        return TestSupport.open(started, SearchProductActivity.class);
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
        // The market is stored as "lidl" but looked up as "Lidl", so the stored name is expected
        // to come back capitalised, as the search rows show it.
        return markets.findMarketByName("Lidl").categoryId;
    }

    /** A product bought before: in the history, not on the list. */
    private static int history(String name, int marketId) {
        ShoppingItem item = new ShoppingItem();
        item.name = name;
        // A market id of 0 stands for no market, so the row's market text is empty.
        item.marketId = marketId;
        ProductHistoryDao dao = new ProductHistoryDao(RuntimeEnvironment.getApplication());
        // The id the DAO returns is the one the suggestion test expects as the pick's data and as
        // the list item's productId.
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
