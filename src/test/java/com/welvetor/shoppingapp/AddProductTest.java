/*
 * Drives adding a product end to end under Robolectric. MainActivity's add action starts
 * ProductActivity for a result, and the form's name, amount, unit and market are filled in, the
 * market through MarketListActivity. Saving is expected to finish the form with the name in its
 * result and to write a list row plus a history row. Each started activity is opened from its
 * recorded intent, and its result is handed back to the caller with receiveResult. Other tests
 * cover the form's refusals, the voice action fed with RecognizerIntent results, and SpeechParser
 * on its own. The helpers at the end read the list through ShoppingListRepository and count rows
 * with raw SQL.
 */
package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvetor.shoppingapp.models.Category;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.repository.MarketRepository;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;
import com.welvetor.shoppingapp.sqlite.ShoppingDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Adding a product with ProductActivity, and by voice. */
@RunWith(RobolectricTestRunner.class)
public class AddProductTest {

    @Test
    public void addProductFromTheToolbarShowsItHighlightedOnTheList() throws Exception {
        // A market is stored before MainActivity starts so that the chooser has a row to tap.
        Category market = new Category();
        market.categoryName = "lidl";
        new MarketRepository(RuntimeEnvironment.getApplication()).addMarket(market);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();

        shadowOf(main).clickMenuItem(R.id.action_productAdd);
        // The recorded intent is kept so that the form's result can later be delivered to main
        // against the same request.
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        // The name is typed with surrounding spaces, and the asserts below expect "Milk" trimmed
        // in the result, on the list row and in the history.
        ProductActivity product = TestSupport.open(add.intent, ProductActivity.class).setup().get();
        ((EditText) product.findViewById(R.id.editProductName)).setText(" Milk ");
        ((EditText) product.findViewById(R.id.editProductAmount)).setText("2");
        ((Spinner) product.findViewById(R.id.spinnerProductUnit)).setSelection(3);

        // The market button lists the markets; tapping one brings it back to the form.
        product.findViewById(R.id.buttonProductMarket).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(product).getNextStartedActivityForResult();
        MarketListActivity markets = TestSupport.open(choose.intent, MarketListActivity.class).setup().get();
        ListView marketList = markets.findViewById(R.id.listViewMarketList);
        // getView builds the first row straight from the adapter, so the only market can be tapped
        // without waiting for the ListView to lay out.
        marketList.getAdapter().getView(0, null, marketList).findViewById(R.id.textMarket).performClick();
        assertTrue(markets.isFinishing());
        shadowOf(product).receiveResult(choose.intent, shadowOf(markets).getResultCode(), shadowOf(markets).getResultIntent());
        // The market was stored in lower case, yet the button is expected to show it with a
        // capital first letter.
        assertEquals("Lidl", ((TextView) product.findViewById(R.id.buttonProductMarket)).getText().toString());

        product.findViewById(R.id.buttonProductSave).performClick();
        assertTrue(product.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(product).getResultCode());
        assertEquals("Milk", shadowOf(product).getResultIntent().getStringExtra("name"));

        // The saved row carries the trimmed name, the amount as the string "2" and spinner
        // position 3 as unitId, and it is not yet committed.
        List<Product> listed = listItems();
        assertEquals(1, listed.size());
        Product milk = listed.get(0);
        assertEquals("Milk", milk.name);
        assertEquals("2", milk.amount);
        assertEquals(3, milk.unitId);
        assertEquals("Lidl", milk.marketName);
        assertFalse(milk.committed);
        // The history row is tied to the chosen market by id, which the subquery resolves from the
        // market's name.
        assertEquals(1, count("SELECT COUNT(*) FROM ProductHistory WHERE Name='Milk' AND MarketId=(SELECT _id FROM Market WHERE Name='Lidl')"));

        RecyclerView list = main.findViewById(R.id.recyclerViewProductList);
        // The listener is registered before the result is delivered, so it sees the new row at its
        // first attach. The array starts at -1, so a row that never attached would fail the 0
        // check.
        float[] shownAlpha = alphaOnAttach(list);
        shadowOf(main).receiveResult(add.intent, shadowOf(product).getResultCode(), shadowOf(product).getResultIntent());
        // The list may fill only after the result arrives, so the test waits until the adapter
        // holds exactly one row and that row's holder exists.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Milk", ((TextView) row.findViewById(R.id.textview_primary_text)).getText().toString());
        assertEquals("Lidl", ((TextView) row.findViewById(R.id.textview_secondary_text)).getText().toString());
        // The new row is bound faded out and then fades in: that is its highlight.
        assertEquals(0f, shownAlpha[0], 0f);
        // An empty-state image is expected to be hidden once a row exists.
        assertEquals(View.GONE, main.findViewById(R.id.imageViewEmptyList).getVisibility());
    }

    @Test
    public void emptyNameAndANameStillOnTheListAreRefused() {
        // An Intent without extras opens the form for a new product, as save() below also relies
        // on.
        ProductActivity empty = Robolectric.buildActivity(ProductActivity.class, new Intent()).setup().get();
        EditText name = empty.findViewById(R.id.editProductName);
        // Only spaces count as empty: the save is refused with an error on the field, the form
        // stays open and nothing reaches ProductHistory.
        name.setText("   ");
        empty.findViewById(R.id.buttonProductSave).performClick();
        assertEquals("Enter a product name", String.valueOf(name.getError()));
        assertFalse(empty.isFinishing());
        assertEquals(0, count("SELECT COUNT(*) FROM ProductHistory"));

        // A second save of a name that is still pending is refused, and the list keeps one row.
        assertTrue(save("Bread"));
        assertFalse("pending on the list", save("Bread"));
        assertEquals(1, count("SELECT COUNT(*) FROM List"));

        // Once bought (committed) it may go on the list again, under the same history row.
        new ShoppingListRepository(RuntimeEnvironment.getApplication()).commitListItem(listItems().get(0));
        // After the commit the same name saves again as a second list row, while ProductHistory
        // still holds one row for it.
        assertTrue(save("Bread"));
        assertEquals(2, count("SELECT COUNT(*) FROM List"));
        assertEquals(1, count("SELECT COUNT(*) FROM ProductHistory"));
    }

    @Test
    public void voiceResultPutsTheSpokenAmountAndNameOnTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        ViewPager pager = main.findViewById(R.id.pagerEnterData);
        // Starting on page 1 gives the final pager check something to prove.
        pager.setCurrentItem(1);

        shadowOf(main).clickMenuItem(R.id.action_productAddByVoice);
        ShadowActivity.IntentForResult voice = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        // Two alternatives come back, and the expected name and amount match the first one, "2
        // milk".
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("2 milk", "two milk")));
        shadowOf(main).receiveResult(voice.intent, Activity.RESULT_OK, heard);

        RecyclerView list = main.findViewById(R.id.recyclerViewProductList);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("milk", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.textview_primary_text)).getText().toString());
        Product milk = listItems().get(0);
        assertEquals("milk", milk.name);
        assertEquals("2", milk.amount);
        // A spoken product gets unit 0 and no market.
        assertEquals(0, milk.unitId);
        assertNull(milk.marketName);
        // The task's listener brings the pager back to the list page.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void speechParserTakesOnlyALeadingNumberAsTheAmount() {
        // Each case holds the input, the expected amount and the expected name. Surrounding spaces
        // are dropped, a leading decimal becomes the amount, and text with no leading number
        // leaves the amount null and becomes the whole name.
        String[][] cases = {
                {" 1.5 green apples ", "1.5", "green apples"},
                {"bread", null, "bread"},
        };
        for (String[] c : cases) {
            SpeechParser parser = new SpeechParser(c[0]);
            parser.parse();
            // The input is the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], parser.getAmount());
            assertEquals(c[0], c[2], parser.getName());
        }
    }

    /** Records the alpha a row has when the list attaches it, just after it was bound. */
    static float[] alphaOnAttach(RecyclerView list) {
        // A one-element array lets the anonymous listener store a value the caller reads later; -1
        // means no child has attached yet.
        float[] alpha = {-1f};
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each attach overwrites the value, so with a single row it holds that row's
                // alpha.
                alpha[0] = view.getAlpha();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        return alpha;
    }

    /** Saves a product through a fresh ProductActivity; true when the screen closed with RESULT_OK. */
    private static boolean save(String productName) {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, new Intent()).setup().get();
        EditText name = activity.findViewById(R.id.editProductName);
        name.setText(productName);
        activity.findViewById(R.id.buttonProductSave).performClick();
        // A form that stays open must show the duplicate error; any other refusal fails here
        // instead of returning false.
        if (!activity.isFinishing()) {
            assertEquals("This product is already on the list", String.valueOf(name.getError()));
            return false;
        }
        return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
    }

    /**
     * getAllListItems is cast to List<Product> unchecked, because its element type is not
     * declared.
     */
    @SuppressWarnings("unchecked")
    private static List<Product> listItems() {
        return new ShoppingListRepository(RuntimeEnvironment.getApplication()).getAllListItems();
    }

    /**
     * A new helper per query, closed in finally, so no database handle stays open between counts.
     * longForQuery returns the first column of the first row.
     */
    private static long count(String sql) {
        ShoppingDatabaseHelper helper = new ShoppingDatabaseHelper(RuntimeEnvironment.getApplication());
        try {
            return DatabaseUtils.longForQuery(helper.getReadableDatabase(), sql, null);
        } finally {
            helper.close();
        }
    }
}
