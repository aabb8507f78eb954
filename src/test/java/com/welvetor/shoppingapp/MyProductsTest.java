/*
 * Robolectric tests for the my-products page, which lists stored history products that are not on
 * the shopping list. Each test seeds history rows through ProductHistoryDao, starts MainActivity,
 * switches its pager to the second page and waits until both the adapter and the laid-out
 * RecyclerView hold the expected number of rows. The tests cover the row check box with its undo
 * snack bar, the Add button of the long-press dialog, and deleting selected products, which also
 * deletes each one's picture file. listed() reads the shopping list back as one string of names so
 * a whole list compares at once.
 */
package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valtalix.widget.SnackBar;
import com.welvetor.shoppingapp.database.ProductHistoryDao;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.models.ShoppingItem;
import com.welvetor.shoppingapp.productlist.EnterListFragment;
import com.welvetor.shoppingapp.productlist.MyProductsFragment;
import com.welvetor.shoppingapp.repository.ProductHistoryRepository;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The "my products" page puts history products back on the list, or deletes them. */
@RunWith(RobolectricTestRunner.class)
public class MyProductsTest {

    private static void history(String name, String photo) {
        ShoppingItem item = new ShoppingItem();
        item.name = name;
        // The photo is kept as a file name; the delete test creates that file in the app's
        // external pictures directory.
        item.photo = photo;
        ProductHistoryDao dao = new ProductHistoryDao(RuntimeEnvironment.getApplication());
        dao.insertProductHistory(item);
        dao.close();
    }

    private static RecyclerView myProducts(MainActivity a) {
        return ListRowTest.page(a, MyProductsFragment.class, R.id.recyclerViewMyProducts);
    }

    private static void waitForRows(RecyclerView list, int rows) {
        // Both counts must match, since the adapter can report its rows before the RecyclerView
        // has laid them out as children.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.getChildCount() == rows);
    }

    /** Starts MainActivity on the "my products" page once it shows {@code rows} rows. */
    private static MainActivity start(int rows) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.pagerEnterData)).setCurrentItem(1);
        TestSupport.settle();
        waitForRows(myProducts(a), rows);
        return a;
    }

    private static String listed() {
        StringBuilder b = new StringBuilder();
        // Two items Bread and Milk give "Bread;Milk;"; an empty list gives "".
        for (Object o : new ShoppingListRepository(RuntimeEnvironment.getApplication()).getAllListItems())
            b.append(((Product) o).name).append(';');
        return b.toString();
    }

    private static String rowName(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // wait for their rows first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.textview_primary_text)).getText().toString();
    }

    @Test
    public void checkBoxPutsTheProductOnTheListAndUndoTakesItOff() throws Exception {
        history("Bread", null);
        history("Milk", null);
        MainActivity a = start(2);
        RecyclerView list = myProducts(a);
        RecyclerView enterList = ListRowTest.page(a, EnterListFragment.class, R.id.recyclerViewProductList);
        SnackBar bar = a.findViewById(R.id.snackBarMyProducts);
        TextView undo = (TextView) bar.getChildAt(1);
        // From here frames follow the clock, so the bar stays up for its second as on a device.
        ShadowChoreographer.setPaused(true);

        // Checks the box on row 0, Bread.
        TestSupport.tap(list, 0, R.id.imageSecondaryActionIcon);
        assertTrue(((CompoundButton) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.imageSecondaryActionIcon)).isChecked());
        // Right after the tap nothing is stored yet; the list entry appears only once 400 ms of
        // frames have run.
        assertEquals("", listed());
        time(400);   // the row has collapsed
        assertEquals("Bread;", listed());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Added to the shopping list", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("Undo", undo.getText().toString());
        // Bread has left the page, leaving only Milk.
        assertEquals(1, list.getAdapter().getItemCount());

        // Undo takes Bread off the list again and hides the bar at once.
        undo.performClick();
        assertEquals("", listed());
        assertEquals(View.GONE, bar.getVisibility());

        time(1000);
        // frames run freely again: the list has reloaded
        ShadowChoreographer.setPaused(false);
        waitForRows(list, 2);
        // After the reload Bread is back on the page with Milk, and the enter-list page stays
        // empty.
        TestSupport.waitFor(() -> enterList.getAdapter().getItemCount() == 0);
    }

    /** Lets {@code ms} of device time pass, with the frames and background loads in it. */
    private static void time(long ms) throws InterruptedException {
        // Steps in 50 ms slices, so time(400) makes eight idleFor calls; each short real sleep
        // gives background loads time to finish and post back to the main looper.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void longPressAddPutsTheProductOnTheList() {
        history("Bread", null);
        history("Milk", null);
        MainActivity a = start(2);
        RecyclerView list = myProducts(a);

        // A long press on row 1, Milk, opens the product dialog.
        TestSupport.longPress(list, 1);
        TestSupport.settle();
        DialogFragment dialog = (DialogFragment) TestSupport.pages(a).findFragmentByTag("fragment_product_dialog");
        View content = dialog.getView();
        assertEquals("Milk", ((TextView) content.findViewById(R.id.textProductDialogName)).getText().toString());
        TextView add = content.findViewById(R.id.buttonProductDialogAction);
        assertEquals("Add", add.getText().toString());
        add.performClick();
        TestSupport.settle();

        // Add puts Milk on the list; the page keeps only Bread and the enter-list page shows only
        // Milk.
        assertEquals("Milk;", listed());
        waitForRows(list, 1);
        assertEquals("Bread", rowName(list, 0));
        RecyclerView enterList = ListRowTest.page(a, EnterListFragment.class, R.id.recyclerViewProductList);
        waitForRows(enterList, 1);
        assertEquals("Milk", rowName(enterList, 0));
    }

    @Test
    public void selectedProductsAreDeletedWithTheirPhotos() throws Exception {
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File bread = new File(pictures, "bread.jpg");
        File eggs = new File(pictures, "eggs.jpg");
        // createNewFile returns false when a file is already there, so both pictures must be new.
        assertTrue(bread.createNewFile() && eggs.createNewFile());
        history("Bread", "bread.jpg");
        history("Eggs", "eggs.jpg");
        history("Milk", null);
        MainActivity a = start(3);
        RecyclerView list = myProducts(a);

        // Tapping row 0's primary icon, Bread, starts selection; a tap on row 2, Milk, adds it,
        // which gives "2 selected".
        TestSupport.tap(list, 0, R.id.imagePrimaryActionIcon);
        TestSupport.tap(list, 2, 0);
        assertEquals("2 selected", a.getToolbar().getTitle().toString());
        assertNotNull(a.getToolbar().getMenu().findItem(R.id.deleteProduct));

        shadowOf(a).clickMenuItem(R.id.deleteProduct);
        TestSupport.settle();
        DialogFragment confirm = (DialogFragment) TestSupport.pages(a).findFragmentByTag("confirmationDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the dialog is confirmed, only Eggs is left on the page.
        waitForRows(list, 1);

        assertEquals("Eggs", rowName(list, 0));
        // The stored history keeps only Eggs; Bread's picture is gone, while Eggs' picture is
        // kept.
        List<?> left = new ProductHistoryRepository(a).getUnlistedProductHistory();
        assertEquals(1, left.size());
        assertEquals("Eggs", ((ShoppingItem) left.get(0)).name);
        assertFalse(bread.exists());
        assertTrue(eggs.exists());
        // Once selection ends, the toolbar's usual add action is back.
        assertNotNull(a.getToolbar().getMenu().findItem(R.id.action_productAdd));
    }
}
