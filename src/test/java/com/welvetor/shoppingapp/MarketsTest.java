/*
 * Robolectric tests for MarketActivity: adding and renaming markets through the validation field,
 * deleting several selected markets after a confirmation dialog, and choosing a market colour in
 * ColorPickerActivity. Markets are seeded directly through MarketRepository or MarketDao and read
 * back the same way, so each test checks both the screen and the stored data. Work that finishes
 * later is awaited with TestSupport.waitFor on a condition. The row and name helpers build a row
 * from the adapter when the ListView has not laid it out, and drag and send feed synthetic touch
 * streams to the colour widgets.
 */
package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.widget.ColorPicker;
import com.valtalix.widget.ValidationField;
import com.welvetor.shoppingapp.database.MarketDao;
import com.welvetor.shoppingapp.models.Category;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.repository.MarketRepository;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The markets screen opened from MainActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class MarketsTest {
    /**
     * Application context shared by every repository and DAO that seeds or reads the test
     * database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addRenameMarketsFromTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Clicks the first drawer row, Markets; the intent this starts is then opened as a real
        // MarketActivity.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        MarketActivity activity = TestSupport.open(shadowOf(main).getNextStartedActivity(), MarketActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewMarket);
        TestSupport.waitFor(() -> list.getAdapter() != null);

        ValidationField field = activity.findViewById(R.id.validationViewMarket);
        // The field's second child is read as its error text.
        TextView error = (TextView) field.getChildAt(1);
        View add = activity.findViewById(R.id.buttonAddMarket);
        // Adding with an empty field must only set the error and store nothing.
        add.performClick();
        assertEquals("Enter a market name", error.getText().toString());
        addMarket(activity, list, "Aldi", 1);
        // A successful add clears the earlier error text.
        assertEquals("", error.getText().toString());
        addMarket(activity, list, "Lidl", 2);
        field.setText("Aldi");
        // A name already stored is refused with an error, and the store still holds just the two
        // markets.
        add.performClick();
        assertEquals("A market with this name already exists", error.getText().toString());
        assertEquals(2, new MarketRepository(context).getMarkets().size());

        // Calls the long-click listener directly to enter selection mode on the first row.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        TestSupport.settle();
        assertEquals("1 selected", activity.getToolbar().getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.renameMarket);
        // Rename puts the current name into the field, so the same add button then saves the new
        // name in place of the old.
        assertEquals("Aldi", field.getText());
        field.setText("edeka");
        add.performClick();
        // Typed in lower case, the name is expected back as "Edeka", still in the first row ahead
        // of Lidl.
        TestSupport.waitFor(() -> "Edeka".equals(name(list, 0)));
        assertEquals("Lidl", name(list, 1));
        assertNull(new MarketRepository(context).findMarketByName("Aldi"));
        // After the rename the field is emptied and selection mode has ended, so the title is back
        // to "Markets".
        assertEquals("", field.getText());
        assertEquals("Markets", activity.getToolbar().getTitle().toString());
    }

    @Test
    public void deleteSelectedMarketsClearsTheirProducts() throws Exception {
        // Three markets; Milk is stored under Aldi and Bread under Lidl.
        for (String market : new String[]{"Aldi", "Lidl", "Rewe"}) addStoredMarket(market);
        addProduct("Milk", "Aldi");
        addProduct("Bread", "Lidl");
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewMarket);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        TestSupport.settle();
        // While in selection mode a plain click adds row 2 to the selection; since only Lidl is
        // left afterwards, rows 0 and 2 are Aldi and Rewe.
        list.performItemClick(row(list, 2), 2, 0);
        assertEquals("2 selected", activity.getToolbar().getTitle().toString());
        // With two markets selected the rename action is hidden.
        assertFalse(activity.getToolbar().getMenu().findItem(R.id.renameMarket).isVisible());

        shadowOf(activity).clickMenuItem(R.id.deleteMarket);
        TestSupport.settle();
        // The delete action only opens this confirmation dialog; its positive button does the
        // delete.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirmationDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Lidl", name(list, 0));
        assertEquals("Markets", activity.getToolbar().getTitle().toString());

        // Milk, whose market was deleted, stays on the list with its market name cleared, while
        // Bread keeps Lidl; the expected order puts Bread first.
        List<Product> items = new ShoppingListRepository(context).getAllListItems();
        assertEquals("Bread", items.get(0).name);
        assertEquals("Lidl", items.get(0).marketName);
        assertEquals("Milk", items.get(1).name);
        assertNull(items.get(1).marketName);
    }

    @Test
    public void colourPickedOnTheWheelAndBarsIsStoredAndShown() {
        Category market = addStoredMarket("Aldi");
        MarketDao dao = new MarketDao(context);
        // The stored colour is set to blue before the screen opens, so the picker is expected to
        // receive it as "OldColor".
        dao.updateColor(market.categoryId, Color.BLUE);
        dao.close();
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewMarket);
        TestSupport.waitFor(() -> list.getChildCount() == 1);

        row(list, 0).findViewById(R.id.imageColorPicker).performClick();
        // Tapping a row's colour swatch starts the picker for a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Color.BLUE, request.intent.getIntExtra("OldColor", 0));
        ColorPickerActivity picker = TestSupport.open(request.intent, ColorPickerActivity.class).setup().get();
        TestSupport.settle();
        ColorPicker wheel = picker.findViewById(R.id.colorPickerMarket);
        assertEquals(Color.BLUE, wheel.getColor());

        // The bottom of the ring is hue 90; half way along the bars gives saturation 0.5 and alpha ~128.
        int halo = picker.getResources().getDimensionPixelSize(R.dimen.color_pointer_halo_radius);
        // The ring radius is half the shorter side less the pointer halo: for example a 300 by 300
        // wheel with a 20 px halo gives 130, so the bottom point lies 130 px below the centre.
        float radius = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f - halo;
        float[] bottom = {wheel.getWidth() / 2f, wheel.getHeight() / 2f + radius};
        // Press and release on the same point, with a move that goes nowhere.
        drag(wheel, bottom, bottom);
        View saturation = picker.findViewById(R.id.saturationBarMarket);
        float[] middle = {saturation.getWidth() / 2f, saturation.getHeight() / 2f};
        // Presses at the right end of the saturation bar and drags to its middle.
        drag(saturation, new float[]{saturation.getWidth() - 1f, middle[1]}, middle);
        View opacity = picker.findViewById(R.id.opacityBarMarket);
        // Only a press and release at the middle of the opacity bar, with no move.
        drag(opacity, new float[]{opacity.getWidth() / 2f, opacity.getHeight() / 2f}, null);
        int chosen = wheel.getColor();
        float[] hsv = new float[3];
        Color.colorToHSV(chosen, hsv);
        // The tolerances absorb rounding from touching whole pixels.
        assertEquals(90f, hsv[0], 2f);
        assertEquals(0.5f, hsv[1], 0.02f);
        assertEquals(128, Color.alpha(chosen), 2);

        picker.findViewById(R.id.buttonOk).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to MarketActivity by hand, which then
        // stores the colour.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(chosen, new MarketRepository(context).findMarketById(market.categoryId).color);
        // The row's swatch is expected to show the new colour as the fill of a GradientDrawable
        // background.
        TestSupport.waitFor(() -> {
            View icon = row(list, 0).findViewById(R.id.imageColorPicker);
            return icon.getBackground() instanceof GradientDrawable
                    && ((GradientDrawable) icon.getBackground()).getColor().getDefaultColor() == chosen;
        });
    }

    /**
     * Types a name, presses add, waits until the list holds count rows, then fails unless one of
     * those rows shows the name.
     */
    private static void addMarket(MarketActivity activity, ListView list, String name, int count) {
        ((ValidationField) activity.findViewById(R.id.validationViewMarket)).setText(name);
        activity.findViewById(R.id.buttonAddMarket).performClick();
        TestSupport.waitFor(() -> list.getCount() == count);
        for (int i = 0; i < count; i++) if (name.equals(name(list, i))) return;
        throw new AssertionError(name + " not listed");
    }

    /**
     * Stores a market and returns it as read back by name, so the caller gets the categoryId the
     * store assigned; a failed add becomes an AssertionError.
     */
    private Category addStoredMarket(String name) {
        Category market = new Category();
        market.categoryName = name;
        try {
            new MarketRepository(context).addMarket(market);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return new MarketRepository(context).findMarketByName(name);
    }

    /**
     * Puts a product on the shopping list with the market given by name, so deleting that market
     * can be checked against it.
     */
    private void addProduct(String name, String market) throws Exception {
        Product product = new Product();
        product.name = name;
        product.marketName = market;
        new ShoppingListRepository(context).addToList(product, false);
    }

    private static View row(ListView list, int position) {
        // getChildAt counts from the first visible row: position 5 with first visible 3 is child
        // 2. Off screen this is null, and an unattached row is built from the adapter instead.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position) {
        // Returns null past the end, so a condition such as "Edeka".equals(name(list, 0)) stays
        // false instead of throwing while the list is still short.
        if (position >= list.getCount()) return null;
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textMarketName)).getText().toString();
    }

    /** Presses at {@code from}, moves to {@code to} when given, and lifts the finger. */
    private static void drag(View view, float[] from, float[] to) {
        // Every event of a gesture carries this same down time, which ties them into one touch
        // stream.
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, from);
        // Without a move, the finger lifts where it pressed.
        float[] end = from;
        if (to != null) {
            send(view, down, MotionEvent.ACTION_MOVE, to);
            end = to;
        }
        send(view, down, MotionEvent.ACTION_UP, end);
    }

    private static void send(View view, long down, int action, float[] point) {
        // Builds an event at the point with no meta keys; recycle() hands it back to the pool once
        // it has been dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, point[0], point[1], 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
