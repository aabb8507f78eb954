/*
 * Drives MainActivity and its settings screens under Robolectric to check three things: that
 * settings reach the wallet and the shopping list, that closing the activity takes two back
 * presses, and that the content provider answers its URIs from the database. Each test first seeds
 * the database through the repositories and BudgetWriter. It then reads the result back through
 * views or through the ContentResolver. openDrawerRow clicks a drawer entry and returns the intent
 * that the click started, which TestSupport.open checks and builds. The two rows helpers flatten a
 * cursor into an "a,b|" string, so one assertEquals can compare a whole result set.
 */
package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.shoppingapp.cross.ActionModeManager;
import com.welvetor.shoppingapp.cross.AppPreferences;
import com.welvetor.shoppingapp.data.BudgetContract;
import com.welvetor.shoppingapp.data.MarketContract;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.data.ProductHistoryContract;
import com.welvetor.shoppingapp.database.BudgetWriter;
import com.welvetor.shoppingapp.database.ProductHistoryDao;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Settings, the back press and the content provider. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackProviderTest {
    /**
     * The application context used by every repository, writer and resolver in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsChangeTheWalletCurrencyAndTheShoppingList() throws Exception {
        // The id is kept because setMarket takes the market's id as well as its name.
        int aldi = addMarket("Aldi");
        addProduct("Milk", "Aldi");
        // Bread has no market, so at first it is not on Aldi's list; it only shows up after the
        // second settings row is toggled.
        addProduct("Bread", null);
        // Month 0 with 100 available and 80 as target; the wallet row checked at the end shows
        // this 100.0 with the new currency symbol.
        new BudgetWriter(context).insertBudget(0, 100f, 80f);
        // Shopping mode and the market are set on the singleton before MainActivity is built, so
        // the activity opens straight into Aldi's shopping list.
        ActionModeManager.getInstance().setShoppingMode(context, true);
        ActionModeManager.getInstance().setMarket(context, aldi, "Aldi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only milk belongs to Aldi yet, hence one row.
        waitForShoppingRows(main, 1);

        // Drawer row 2 starts SettingActivity; open asserts the started class before it builds the
        // activity.
        Activity settings = TestSupport.open(openDrawerRow(main, 2), SettingActivity.class).setup().get();
        TestSupport.settle();
        // The preference fragment sits at android.R.id.content and draws its preferences into the
        // ListView with id android.R.id.list.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListView screen = fragment.getView().findViewById(android.R.id.list);
        // The test relies on row 0 being the currency preference: the click opens its dialog, so
        // getDialog below is not null.
        screen.performItemClick(screen.getAdapter().getView(0, null, screen), 0, 0);
        EditTextPreference currency = (EditTextPreference) fragment.findPreference("prefCurrencySymbol");
        // The positive button stores "$", which the wallet row must end with.
        currency.getEditText().setText("$");
        ((AlertDialog) currency.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        // One click on row 1 toggles the second preference, the one that lets products without a
        // market into the chosen market's list.
        screen.performItemClick(screen.getAdapter().getView(1, null, screen), 1, 1);

        // Request 9 opens the older settings screen.
        main.onActivityResult(MainActivity.APP_PREFERENCES_REQUEST, Activity.RESULT_CANCELED, null);
        // The result handler starts AppPreferences; setup only shows that this screen launches
        // from that intent.
        TestSupport.open(shadowOf(main).getNextStartedActivity(), AppPreferences.class).setup();

        // Products with no market now join the market's shopping list.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new activity reads the changed setting, so milk and bread give two rows.
        waitForShoppingRows(again, 2);

        // Drawer row 1 leads to the wallet.
        WalletActivity wallet = TestSupport.open(openDrawerRow(again, 1), WalletActivity.class).setup().get();
        ListView budgets = wallet.findViewById(R.id.listViewBudget);
        // The budget adapter is filled after setup, so waitFor idles the looper until its single
        // row is there.
        TestSupport.waitFor(() -> budgets.getAdapter() != null && budgets.getAdapter().getCount() == 1);
        TextView available = budgets.getAdapter().getView(0, null, budgets).findViewById(R.id.textBudgetAvailable);
        // endsWith is used because a label comes before the amount; the message argument shows the
        // real text if the check fails.
        assertTrue(available.getText().toString(), available.getText().toString().endsWith("100.0 $"));
    }

    @Test
    public void secondBackWithinTwoSecondsClosesMainActivity() throws Exception {
        // lastBackPressTime is static and compared with the wall clock: forget presses of earlier tests.
        Field last = MainActivity.class.getDeclaredField("lastBackPressTime");
        // The field is private, so it must be made accessible before it can be set.
        last.setAccessible(true);
        // A null receiver is used because the field is static; 0 makes the last press look far
        // older than two seconds.
        last.setLong(null, 0L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();

        // The first press only shows the toast; the activity stays open.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2100 ms is longer than the two-second window, so the next press counts as a first press
        // again and shows the toast once more.
        Thread.sleep(2100);
        // Clearing the toasts ensures the next assertion sees only the toast from the coming
        // press.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press comes right after the previous one, well inside the window, so it finishes
        // the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void providerAnswersEachUriFromTheDatabase() throws Exception {
        addMarket("Aldi");
        addMarket("Lidl");
        addProduct("Milk", "Aldi");
        addProduct("Butter", "Aldi");
        // Bread has no market; the joined query below still returns it, with a null market name.
        addProduct("Bread", null);
        ShoppingItem cheese = new ShoppingItem();
        cheese.name = "Cheese";
        // The market id is the categoryId of the Category found by name; Cheese is written only to
        // the history, not to the list.
        cheese.marketId = new MarketRepository(context).findMarketByName("Lidl").categoryId;
        ProductHistoryDao dao = new ProductHistoryDao(context);
        // The new row's id is kept to check the intent data of the search suggestion.
        int cheeseId = dao.insertProductHistory(cheese);
        dao.close();
        // Month 3, 250 available and 200 as target, read back through the budget URI below.
        new BudgetWriter(context).insertBudget(3, 250f, 200f);
        ContentResolver resolver = context.getContentResolver();

        // productUri gives only listed products, so Cheese is missing; Bread's null market comes
        // through getString as null and is appended as "null".
        assertEquals("Bread,null|Butter,Aldi|Milk,Aldi|", rows(resolver.query(ProductContract.productUri,
                new String[]{"ProductHistory.Name", "Market.Name"}, null, null, "ProductHistory.Name")));
        // The history URI also returns Cheese, the entry that is not on the list.
        assertEquals("Bread,null|Butter,Aldi|Cheese,Lidl|Milk,Aldi|", rows(resolver.query(ProductHistoryContract.productHistoryUri,
                new String[]{"ProductHistory.Name", "Market.Name"}, null, null, "ProductHistory.Name")));
        // The path ends in the suggestion query segment followed by the typed text "e"; only
        // Cheese is expected back.
        Uri suggest = ProductHistoryContract.productHistoryUri.buildUpon()
                .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).appendPath("e").build();
        Cursor suggestions = resolver.query(suggest, null, null, null, null);
        // The intent data sits in column 2, and rows(suggestions, 1) skips column 0, so the three
        // columns read as text then id: "Cheese,<id>|".
        assertEquals(2, suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
        assertEquals("Cheese," + cheeseId + "|", rows(suggestions, 1));
        // Columns are requested by name and read back by index in that same order.
        Cursor budget = resolver.query(BudgetContract.budgetUri, new String[]{"Month", "Available", "Target"}, null, null, null);
        assertTrue(budget.moveToFirst());
        assertEquals(1, budget.getCount());
        assertEquals(3, budget.getInt(0));
        assertEquals(250f, budget.getFloat(1), 0f);
        assertEquals(200f, budget.getFloat(2), 0f);
        budget.close();
        assertEquals("Aldi|Lidl|", rows(resolver.query(MarketContract.marketUri, new String[]{"Name"}, null, null, "Name")));
        // Only markets with listed products, each once.
        assertEquals("Aldi,null|", rows(resolver.query(MarketContract.getMarketProductUri(), null, null, null, null), 1));
        try {
            // An unknown path must throw UnsupportedOperationException; fail is reached only if
            // the query returns.
            resolver.query(Uri.parse("content://com.welvetor.shoppingapp/unknown"), null, null, null, null);
            fail("an unknown uri must throw");
        } catch (UnsupportedOperationException expected) {
        }
    }

    /**
     * The row view is taken from the adapter, so the click does not depend on the drawer being
     * laid out; the method returns whatever intent that click started.
     */
    private Intent openDrawerRow(MainActivity main, int position) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The pager creates the RecyclerView and its adapter after setup, so both are null-checked
     * before the count is compared.
     */
    private static void waitForShoppingRows(MainActivity main, int count) {
        TestSupport.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerViewShoppingList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
    }

    /**
     * addMarket gives no id back, so the market is looked up again by its name.
     */
    private int addMarket(String name) throws Exception {
        Category market = new Category();
        market.categoryName = name;
        new MarketRepository(context).addMarket(market);
        return new MarketRepository(context).findMarketByName(name).categoryId;
    }

    /**
     * A null market leaves the product without a market.
     */
    private void addProduct(String name, String market) throws Exception {
        Product product = new Product();
        product.name = name;
        product.marketName = market;
        new ShoppingListRepository(context).addToList(product, false);
    }

    /**
     * Reads every column, from index 0.
     */
    private static String rows(Cursor cursor) {
        return rows(cursor, 0);
    }

    /** Columns from {@code first} on, "a,b|" a row; closes the cursor. */
    private static String rows(Cursor cursor, int first) {
        StringBuilder b = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = first; i < cursor.getColumnCount(); i++) {
                // A comma goes only between columns, so a one-column row gives "Aldi|"; an SQL
                // NULL comes back as null and is appended as "null".
                b.append(i > first ? "," : "").append(cursor.getString(i));
            }
            b.append('|');
        }
        // The cursor is closed here, so callers cannot reuse it after the call.
        cursor.close();
        return b.toString();
    }
}
