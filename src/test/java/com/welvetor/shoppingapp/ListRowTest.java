/*
 * Drives rows of the list page: editing through ProductActivity, selecting rows to delete or move,
 * and removing through the long-press dialog. Products are written straight through
 * ShoppingListRepository before MainActivity starts. Each test waits until the list page's
 * RecyclerView has bound and laid out the expected rows before it touches them. Pages are found
 * among the pager's fragments by type and rows by adapter position, and started activities are
 * opened from their recorded intents with results handed back through receiveResult. The last test
 * uses the repository alone, for an unknown market name and for removal.
 */
package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvetor.shoppingapp.models.Category;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.productlist.EnterListFragment;
import com.welvetor.shoppingapp.productlist.MyProductsFragment;
import com.welvetor.shoppingapp.repository.MarketRepository;
import com.welvetor.shoppingapp.repository.ProductHistoryRepository;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Edit, select + delete / move, and long-press remove on the "list" page. */
@RunWith(RobolectricTestRunner.class)
public class ListRowTest {

    /**
     * Each call builds a new repository on the application context; tests share state through the
     * database.
     */
    private static ShoppingListRepository repo() {
        return new ShoppingListRepository(RuntimeEnvironment.getApplication());
    }

    /**
     * Puts a product with amount "1" straight into the repository, so MainActivity sees it only
     * when it loads.
     */
    static void addToList(String name, String market) throws Exception {
        Product p = new Product();
        p.name = name;
        p.marketName = market;
        p.amount = "1";
        repo().addToList(p, false);
    }

    /**
     * The id is read back by name after the insert, so callers can compare it with a history row's
     * marketId.
     */
    static int addMarket(String name) throws Exception {
        MarketRepository markets = new MarketRepository(RuntimeEnvironment.getApplication());
        Category c = new Category();
        c.categoryName = name;
        markets.addMarket(c);
        return markets.findMarketByName(name).categoryId;
    }

    /**
     * Returns the view with that id from the first pager fragment of the given type; a missing
     * page fails the test instead of returning null.
     */
    static RecyclerView page(MainActivity a, Class<? extends Fragment> type, int id) {
        for (Fragment f : TestSupport.pages(a).getFragments())
            if (type.isInstance(f)) return f.getView().findViewById(id);
        throw new AssertionError("no page " + type);
    }

    private static RecyclerView listOf(MainActivity a) {
        return page(a, EnterListFragment.class, R.id.recyclerViewProductList);
    }

    /**
     * -1 while the page has no adapter yet, so a wait on a count cannot pass before the page has
     * loaded.
     */
    private static int myProductRows(MainActivity a) {
        RecyclerView.Adapter<?> adapter = page(a, MyProductsFragment.class, R.id.recyclerViewMyProducts).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static MainActivity start(int rows) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(a, rows);
        return a;
    }

    /**
     * Both counts must match, so the rows are laid out as children and not just held by the
     * adapter.
     */
    private static void waitForRows(MainActivity a, int rows) {
        TestSupport.waitFor(() -> listOf(a).getAdapter() != null && listOf(a).getAdapter().getItemCount() == rows
                && listOf(a).getChildCount() == rows);
    }

    /**
     * Null stands for a text view that is not visible, such as the market line of a row without a
     * market.
     */
    private static String rowText(MainActivity a, int position, int id) {
        View row = listOf(a).findViewHolderForAdapterPosition(position).itemView;
        TextView t = row.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    private static void press(DialogFragment df, int button) {
        ((AlertDialog) df.getDialog()).getButton(button).performClick();
    }

    /**
     * Each name is followed by ';', so an empty list gives "" and a single Eggs gives "Eggs;".
     */
    private static String names(List<?> products) {
        StringBuilder b = new StringBuilder();
        for (Object o : products) b.append(((Product) o).name).append(';');
        return b.toString();
    }

    @Test
    public void editIconOpensTheProductAndSaveUpdatesAmountAndUnit() throws Exception {
        addToList("Milk", null);
        MainActivity a = start(1);

        // The secondary icon of row 0 is expected to start the editor for a result.
        TestSupport.tap(listOf(a), 0, R.id.imageSecondaryActionIcon);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        ProductActivity edit = TestSupport.open(r.intent, ProductActivity.class).setup().get();
        assertNull("one tap opens one editor", shadowOf(a).getNextStartedActivityForResult());
        EditText amount = edit.findViewById(R.id.editProductAmount);
        EditText name = edit.findViewById(R.id.editProductName);
        assertEquals("Milk", name.getText().toString());
        // updateListItem finds the entry by its name, so the editor keeps it.
        assertFalse(name.isEnabled());
        assertEquals("1", amount.getText().toString());
        // The editor is expected to write the new amount 3 and unit position 3 back onto the
        // single list row.
        amount.setText("3");
        ((Spinner) edit.findViewById(R.id.spinnerProductUnit)).setSelection(3);
        edit.findViewById(R.id.buttonProductSave).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(a).receiveResult(r.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestSupport.settle();

        List<?> items = repo().getAllListItems();
        assertEquals(1, items.size());
        Product milk = (Product) items.get(0);
        assertEquals("3", milk.amount);
        assertEquals(3, milk.unitId);
        assertEquals("Milk", rowText(a, 0, R.id.textview_primary_text));
    }

    @Test
    public void editingMovesTheProductToTheMarketPickedInTheEditor() throws Exception {
        addMarket("Aldi");
        // Only the second market's id is kept, to compare with the history row after the move.
        int lidl = addMarket("Lidl");
        addToList("Milk", "Aldi");
        MainActivity a = start(1);

        TestSupport.tap(listOf(a), 0, R.id.imageSecondaryActionIcon);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        ProductActivity edit = TestSupport.open(r.intent, ProductActivity.class).setup().get();
        TextView market = edit.findViewById(R.id.buttonProductMarket);
        assertEquals("Aldi", market.getText().toString());
        market.performClick();
        ShadowActivity.IntentForResult m = shadowOf(edit).getNextStartedActivityForResult();
        MarketListActivity chooser = TestSupport.open(m.intent, MarketListActivity.class).setup().get();
        // The editor offers markets only: "no market" is the shopping start's choice.
        assertEquals(View.GONE, chooser.findViewById(R.id.buttonNoMarket).getVisibility());
        // pickMarket fails the test unless the tap closes the chooser.
        pickMarket(chooser, "Lidl");
        shadowOf(edit).receiveResult(m.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Lidl", market.getText().toString());
        edit.findViewById(R.id.buttonProductSave).performClick();
        shadowOf(a).receiveResult(r.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // The row's market line updates only after the list reloads, so the test waits for it.
        TestSupport.waitFor(() -> "Lidl".equals(rowText(a, 0, R.id.textview_secondary_text)));
        // The new market is stored on the product's history row, and the list still has one row,
        // so the edit did not add a second one.
        assertEquals(lidl, new ProductHistoryRepository(a).findProductHistory("Milk", 0).marketId);
        assertEquals(1, repo().getAllListItems().size());
    }

    /** Taps the market named {@code name} in the chooser. */
    static void pickMarket(MarketListActivity chooser, String name) {
        ListView markets = chooser.findViewById(R.id.listViewMarketList);
        // The loop reads the ListView's laid-out children rather than its adapter, so the ListView
        // must settle first.
        TestSupport.settle();
        for (int i = 0; i < markets.getChildCount(); i++) {
            TextView t = markets.getChildAt(i).findViewById(R.id.textMarket);
            if (t.getText().toString().equals(name)) t.performClick();
        }
        // A name that no visible row shows leaves the chooser open and fails here.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void selectedRowsAreDeletedAfterConfirmation() throws Exception {
        addToList("Bread", null);
        addToList("Eggs", null);
        addToList("Milk", null);
        MainActivity a = start(3);
        Toolbar toolbar = a.getToolbar();

        // Row 0's primary icon starts the selection. The taps that follow toggle rows 2 and 1,
        // then row 1 again, which leaves Bread and Milk selected.
        TestSupport.tap(listOf(a), 0, R.id.imagePrimaryActionIcon);
        TestSupport.tap(listOf(a), 1, 0);
        TestSupport.tap(listOf(a), 2, 0);
        TestSupport.tap(listOf(a), 1, 0);   // deselects Eggs again
        assertEquals("2 selected", toolbar.getTitle().toString());
        // In selection mode the toolbar is expected to show delete and hide the add action.
        Menu menu = toolbar.getMenu();
        assertNotNull(menu.findItem(R.id.deleteProduct));
        assertNull(menu.findItem(R.id.action_productAdd));

        shadowOf(a).clickMenuItem(R.id.deleteProduct);
        TestSupport.settle();
        DialogFragment confirm = (DialogFragment) TestSupport.pages(a).findFragmentByTag("confirmationDialog");
        // Negative on the confirmation keeps all three rows.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        TestSupport.settle();
        assertEquals(3, repo().getAllListItems().size());

        shadowOf(a).clickMenuItem(R.id.deleteProduct);
        TestSupport.settle();
        confirm = (DialogFragment) TestSupport.pages(a).findFragmentByTag("confirmationDialog");
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // Positive deletes the two selected rows and leaves Eggs, after which the toolbar is
        // expected to show its normal menu again.
        waitForRows(a, 1);

        assertEquals("Eggs;", names(repo().getAllListItems()));
        assertEquals("Eggs", rowText(a, 0, R.id.textview_primary_text));
        assertNotNull(toolbar.getMenu().findItem(R.id.action_productAdd));
        // the history keeps the products, so "my products" offers them again
        TestSupport.waitFor(() -> myProductRows(a) == 2);
    }

    @Test
    public void selectedRowsMoveToTheMarketPickedInTheList() throws Exception {
        int lidl = addMarket("Lidl");
        addMarket("Aldi");
        addToList("Bread", null);
        addToList("Eggs", null);
        addToList("Milk", "Aldi");
        // The controller is kept so the test can step MainActivity's lifecycle by hand around the
        // chooser.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        waitForRows(a, 3);

        TestSupport.tap(listOf(a), 0, R.id.imagePrimaryActionIcon);
        // Bread and Milk are selected, and Eggs stays out of the move.
        TestSupport.tap(listOf(a), 2, 0);
        shadowOf(a).clickMenuItem(R.id.moveProduct);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertTrue(r.intent.getBooleanExtra("show_all", false));

        // the chooser covers MainActivity, which is paused, saves its state and stops
        main.pause().saveInstanceState(new Bundle()).stop();
        MarketListActivity chooser = TestSupport.open(r.intent, MarketListActivity.class).setup().get();
        pickMarket(chooser, "Lidl");
        main.restart();
        // The result arrives after restart and before resume, as it would on a device. The
        // selection made before the stop is expected to get the move.
        shadowOf(a).receiveResult(r.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        main.resume();
        TestSupport.waitFor(() -> "Lidl".equals(rowText(a, 0, R.id.textview_secondary_text)));

        ProductHistoryRepository history = new ProductHistoryRepository(a);
        // Bread and Milk now hold the picked market's id. Eggs keeps 0, meaning no market, and its
        // row hides the market line.
        assertEquals(lidl, history.findProductHistory("Bread", 0).marketId);
        assertEquals(0, history.findProductHistory("Eggs", 0).marketId);
        assertEquals(lidl, history.findProductHistory("Milk", 0).marketId);
        assertNull(rowText(a, 1, R.id.textview_secondary_text));
        assertEquals("Lidl", rowText(a, 2, R.id.textview_secondary_text));
        assertNotNull(a.getToolbar().getMenu().findItem(R.id.action_productAdd));
    }

    @Test
    public void longPressRemoveTakesTheProductOffTheList() throws Exception {
        addToList("Bread", null);
        addToList("Milk", null);
        MainActivity a = start(2);

        // Long-pressing row 1, Milk, opens a dialog fragment through the pages' fragment manager.
        TestSupport.longPress(listOf(a), 1);
        DialogFragment dialog = (DialogFragment) TestSupport.pages(a).findFragmentByTag("fragment_product_dialog");
        assertNotNull(dialog);
        // The dialog's view is read only after settling, once its content has been filled.
        TestSupport.settle();
        View content = dialog.getView();
        assertEquals("Milk", ((TextView) content.findViewById(R.id.textProductDialogName)).getText().toString());
        TextView remove = content.findViewById(R.id.buttonProductDialogAction);
        assertEquals("Remove", remove.getText().toString());
        remove.performClick();
        waitForRows(a, 1);

        assertEquals("Bread", rowText(a, 0, R.id.textview_primary_text));
        // Only Bread is left, both on the page and in the repository.
        assertEquals("Bread;", names(repo().getAllListItems()));
        // "my products" offers it again
        ((ViewPager) a.findViewById(R.id.pagerEnterData)).setCurrentItem(1);
        TestSupport.waitFor(() -> myProductRows(a) == 1);
    }

    @Test
    public void aMarketNameThatNoMarketHasIsStoredWithoutMarketAndRemoveFromListDeletes() throws Exception {
        // A market name that no market has is still accepted, and the history row is stored with
        // market id 0.
        addToList("Tea", "Nowhere");
        Product tea = (Product) repo().getAllListItems().get(0);
        assertEquals(0, new ProductHistoryRepository(RuntimeEnvironment.getApplication()).findProductHistory("Tea", 0).marketId);

        // The row is deleted outright: it shows up neither among the list items nor among the
        // committed ones.
        repo().removeFromList(tea);
        assertEquals("", names(repo().getAllListItems()));
        assertEquals("", names(repo().getCommittedItems()));
    }
}
