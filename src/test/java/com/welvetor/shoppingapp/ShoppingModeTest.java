/*
 * Checks how MainActivity enters shopping mode from the cart menu item. It covers the market
 * picker the cart opens, which products the shopping list then shows, that the mode outlives the
 * activity, and how checking an item moves it into the basket with undo. Static helpers seed
 * markets and products, start the activity, and answer MarketListActivity by hand: they click
 * inside the picker, then feed its result back to MainActivity. They also lay out the RecyclerView
 * so its rows can be read. listState reads the Committed flag from the repository, while rows
 * reads what the screen draws, so the tests compare stored state with shown state.
 */
package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.widget.SnackBar;
import com.welvetor.shoppingapp.cross.ActionModeManager;
import com.welvetor.shoppingapp.models.Category;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.productlist.ShoppingPagerFragment;
import com.welvetor.shoppingapp.repository.MarketRepository;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starting shopping mode and checking items into the basket. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingModeTest {

    /**
     * Only the name is set; the market's id is assigned when it is stored.
     */
    static void market(String name) throws Exception {
        Category c = new Category();
        c.categoryName = name;
        new MarketRepository(RuntimeEnvironment.getApplication()).addMarket(c);
    }

    static void product(String name, String marketName) throws Exception {
        Product p = new Product();
        p.name = name;
        p.marketName = marketName;
        // Every product is listed with an amount of "1".
        p.amount = "1";
        new ShoppingListRepository(RuntimeEnvironment.getApplication()).addToList(p, false);
    }

    /** The names on the list with their Committed flag, e.g. "milk=true". */
    static List<String> listState() {
        List<String> state = new ArrayList<>();
        // getAllListItems yields plain Objects, so each one is cast to Product.
        for (Object o : new ShoppingListRepository(RuntimeEnvironment.getApplication()).getAllListItems()) {
            state.add(((Product) o).name + "=" + ((Product) o).committed);
        }
        return state;
    }

    /** The names the list shows, laid out as on a 480x800 screen. */
    static List<String> rows(RecyclerView list) {
        // An exact 480 by 800 measure and layout makes the RecyclerView bind child views for the
        // rows that fit; getChildCount counts only those rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        // Without an adapter the loop stops at once and the result is an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textview_primary_text)).getText().toString());
        }
        return names;
    }

    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle lets the loaders started during setup finish before the test reads the screen.
        TestSupport.settle();
        return a;
    }

    static MenuItem cart(MainActivity a) {
        // The cart is looked up in the toolbar's menu; in shopping mode its title reads "End
        // shopping".
        return ((Toolbar) a.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.action_doShopping);
    }

    /** Clicks the cart and answers the market list: the market named, or "no market" for null. */
    static void startShopping(MainActivity a, String marketName, boolean tick) {
        shadowOf(a).clickMenuItem(R.id.action_doShopping);
        // The picker is started for a result, so that result must be handed back by hand at the
        // end of this method.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        MarketListActivity list = TestSupport.open(r.intent, MarketListActivity.class).setup().get();
        // The checkbox is clicked before a market is chosen; the tick test shows that it adds
        // products without a market to the chosen market's list.
        if (tick) list.findViewById(R.id.checkBoxShowProductsNotSet).performClick();
        if (marketName == null) {
            // Choosing "no market" sets the shopping list id to 0, as the tick test checks.
            list.findViewById(R.id.buttonNoMarket).performClick();
        } else {
            ListView markets = list.findViewById(R.id.listViewMarketList);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < markets.getAdapter().getCount(); i++) {
                // Rows are built from the adapter; clicking the textMarket view of the matching
                // row is what picks that market.
                View row = markets.getAdapter().getView(i, null, markets).findViewById(R.id.textMarket);
                shown.add(((TextView) row).getText().toString());
                if (shown.get(i).equals(marketName)) row.performClick();
            }
            // Only the markets that hold listed products are offered.
            assertEquals(Arrays.asList("Aldi"), shown);
        }
        // Picking a market, or no market, finishes the picker.
        assertTrue(list.isFinishing());
        // This runs MainActivity's result handling with the picker's result code and data.
        shadowOf(a).receiveResult(r.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    static RecyclerView shoppingList(MainActivity a) {
        // The pager fragment creates the list and sets its adapter later, so the method waits for
        // both.
        TestSupport.waitFor(() -> a.findViewById(R.id.recyclerViewShoppingList) != null
                && ((RecyclerView) a.findViewById(R.id.recyclerViewShoppingList)).getAdapter() != null);
        RecyclerView list = a.findViewById(R.id.recyclerViewShoppingList);
        // One layout pass binds the rows, so callers can read or tap them at once.
        rows(list);
        return list;
    }

    @Test
    public void cartOpensMarketListAndThePickedMarketIsShopped() throws Exception {
        market("Aldi");
        // Corner has no listed products, so the picker does not offer it; startShopping checks
        // that only Aldi is shown.
        market("Corner");
        product("milk", "Aldi");
        // Bread has no market and the box stays unticked, so only milk is shopped.
        product("bread", null);
        MainActivity a = start();

        startShopping(a, "Aldi", false);

        assertEquals(Arrays.asList("milk"), rows(shoppingList(a)));
        // The pager is found by its tag "fragmentDoShopping".
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("fragmentDoShopping") instanceof ShoppingPagerFragment);
        assertEquals("End shopping", cart(a).getTitle().toString());
        // Adding products is hidden while shopping.
        assertFalse(((Toolbar) a.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.action_productAdd).isVisible());
        // The tab strip's first child holds one TextView per tab, in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("shopping list", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("basket", ((TextView) strip.getChildAt(1)).getText().toString());

        // The mode outlives the activity: a new MainActivity opens in shopping mode.
        MainActivity again = start();
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("fragmentDoShopping") instanceof ShoppingPagerFragment);
        assertEquals("End shopping", cart(again).getTitle().toString());
        assertEquals(Arrays.asList("milk"), rows(shoppingList(again)));
    }

    @Test
    public void tickAddsProductsWithoutMarketAndNoMarketShopsEverything() throws Exception {
        market("Aldi");
        product("milk", "Aldi");
        product("bread", null);
        product("soap", "Aldi");
        MainActivity a = start();
        // With the tick, bread joins Aldi's milk and soap.
        startShopping(a, "Aldi", true);
        assertEquals(Arrays.asList("bread", "milk", "soap"), rows(shoppingList(a)));

        // End without expense, then shop with "no market": market 0, every pending item.
        EndShoppingTest.endShopping(a, DialogInterface.BUTTON_NEGATIVE);
        // settle lets the end of shopping finish before the cart is clicked again.
        TestSupport.settle();
        startShopping(a, null, false);
        // The shopping list id 0 stands for "no market".
        assertEquals(0, ActionModeManager.getInstance().getShoppingListId(a));
        assertEquals(Arrays.asList("bread", "milk", "soap"), rows(shoppingList(a)));
    }

    @Test
    public void withoutMarketsHoldingProductsShoppingStartsAtOnce() throws Exception {
        // Corner has no products and bread has no market, so no market holds a listed product.
        market("Corner");
        product("bread", null);
        MainActivity a = start();
        shadowOf(a).clickMenuItem(R.id.action_doShopping);
        TestSupport.settle();
        // No picker is started; shopping mode begins directly.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(ActionModeManager.getInstance().isShoppingMode(a));
        assertEquals(Arrays.asList("bread"), rows(shoppingList(a)));
    }

    /** Runs the row animation (300 ms) until its end listener has committed. */
    static void runRowAnimation() {
        // 400 ms is longer than the 300 ms animation, so its end listener has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void checkedItemMovesToTheBasketAndUndoBringsItBack() throws Exception {
        product("milk", null);
        product("soap", null);
        MainActivity a = start();
        // There are no markets at all, so the cart starts shopping at once, as in the previous
        // test.
        shadowOf(a).clickMenuItem(R.id.action_doShopping);
        RecyclerView list = shoppingList(a);
        SnackBar bar = a.findViewById(R.id.snackBarShoppingList);

        // Frames run only as the clock is advanced, so the snack bar (1 s) outlives the row (0.3 s).
        ShadowChoreographer.setPaused(true);
        // Row 0 is milk; the tap lands on its secondary action icon.
        TestSupport.tap(list, 0, R.id.imageSecondaryActionIcon);
        // The snack bar shows as soon as the item is tapped, before the row animation runs.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Moved to the basket", ((TextView) bar.getChildAt(0)).getText().toString());
        runRowAnimation();
        // Milk is committed only once the animation's end listener has run.
        assertEquals(Arrays.asList("milk=true", "soap=false"), listState());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Child 1 of the snack bar is its undo action: it clears the flag and hides the bar.
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList("milk=false", "soap=false"), listState());
        assertEquals(View.GONE, bar.getVisibility());

        ShadowChoreographer.setPaused(false);
        // Unpausing and advancing 100 ms lets the paused frames run, so the list can redraw both
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.waitFor(() -> rows(shoppingList(a)).equals(Arrays.asList("milk", "soap")));

        // Long press -> ProductDialog -> Remove makes the same move; the basket tab lists it.
        TestSupport.longPress(shoppingList(a), 1);
        // The product dialog lives in the child fragment manager of the pages.
        DialogFragment dialog = (DialogFragment) TestSupport.pages(a).findFragmentByTag("fragment_product_dialog");
        TextView remove = dialog.getDialog().findViewById(R.id.buttonProductDialogAction);
        assertEquals("Remove", remove.getText().toString());
        remove.performClick();
        runRowAnimation();
        assertEquals(Arrays.asList("milk=false", "soap=true"), listState());
        // The basket has its own RecyclerView; both lists are checked after reload.
        RecyclerView basket = a.findViewById(R.id.recyclerViewBasket);
        TestSupport.waitFor(() -> rows(basket).equals(Arrays.asList("soap"))
                && rows(shoppingList(a)).equals(Arrays.asList("milk")));
    }
}
