/*
 * Tests the wallet screen reached from MainActivity's drawer, together with the BudgetActivity
 * form. It covers adding and editing budgets, field validation, deleting several budgets at once,
 * the spent and forecast figures with their bars, and the default month of a new budget. Budgets
 * are seeded through one lazily created BudgetWriter, whose database also serves count for raw SQL
 * checks, so each test can compare what the rows show with what the Budget table holds. Row
 * helpers scroll the ListView to a row before reading it, because only visible rows have child
 * views. Forms are filled by typing into the EditText inside each ValidationField, and
 * BudgetActivity's result is handed back to WalletActivity by hand.
 */
package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtalix.widget.ValidationField;
import com.welvetor.shoppingapp.database.BudgetWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/** Expenses: budgets by month, from MainActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    /**
     * The application context used by the writer, the preferences and the screen density.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Calendar.MONTH counts from 0, the same index that the month spinner and
     * DateFormatSymbols.getMonths use.
     */
    private final int thisMonth = Calendar.getInstance().get(Calendar.MONTH);

    @Test
    public void addBudgetFromHelpScreenListsItWithAmountsBarsAndForecast() {
        WalletActivity w = openWallet();
        // With no budgets the help view shows and the list does not.
        assertEquals(0, w.adapter.getCount());
        assertTrue(w.findViewById(R.id.mainHelp).isShown());
        assertFalse(list(w).isShown());

        shadowOf(w).clickMenuItem(R.id.action_budgetAdd);
        ShadowActivity.IntentForResult r = shadowOf(w).getNextStartedActivityForResult();
        BudgetActivity b = TestSupport.open(r.intent, BudgetActivity.class).setup().get();
        // Three months ahead, wrapping past December: for thisMonth 10 this gives 1.
        int other = (thisMonth + 3) % 12;
        ((Spinner) b.findViewById(R.id.spinnerMonth)).setSelection(other);
        // settle lets the spinner's selection take effect before the amounts are typed.
        TestSupport.settle();
        type(b, R.id.validationFieldAvailable, "200");
        type(b, R.id.validationFieldTarget, "150");
        b.findViewById(R.id.btnSaveBudget).performClick();
        assertTrue(b.isFinishing());
        // Hands the form's result back, which makes the wallet reload its list.
        shadowOf(w).receiveResult(r.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        TestSupport.waitFor(() -> w.adapter.getCount() == 1);

        assertTrue(list(w).isShown());
        assertFalse(w.findViewById(R.id.mainHelp).isShown());
        // The month name is the one the default locale gives for that index.
        String month = new DateFormatSymbols(Locale.getDefault()).getMonths()[other];
        assertEquals("Month: " + month, text(w, 0, R.id.textMonthName));
        // No currency preference is stored in this test, so the amounts end in the euro sign.
        assertEquals("Available: 200.0 \u20ac", text(w, 0, R.id.textBudgetAvailable));
        assertEquals("Target: 150.0 \u20ac", text(w, 0, R.id.textBudgetTarget));
        assertEquals("Withdrawn: 0.0 \u20ac", text(w, 0, R.id.textWithDrawn));
        assertEquals("Wallet: 0.0 \u20ac", text(w, 0, R.id.textWalletMoney));
        assertEquals("0.0", text(w, 0, R.id.textSpentAmount));
        // With nothing spent, 200 available and 150 as target, the forecast reads 50.0.
        assertEquals("50.0", text(w, 0, R.id.textForecastAmount));
        assertEquals(0, bar(w, 0, R.id.textSpentBar));
        // Bar height is scale times amount over available: 50 of 200 gives a quarter of scale.
        assertEquals(scale() / 4, bar(w, 0, R.id.textForecastBar));
        // The new budget is stored with the chosen month and both amounts.
        assertEquals(1, count("SELECT COUNT(*) FROM Budget WHERE Month=? AND Available=200 AND Target=150", other));
    }

    @Test
    public void emptyAmountShowsItsErrorAndSavesNothing() {
        BudgetActivity b = Robolectric.buildActivity(BudgetActivity.class).setup().get();
        b.findViewById(R.id.btnSaveBudget).performClick();
        // Each empty field shows its own message.
        assertEquals("Enter the available amount", error(b, R.id.validationFieldAvailable));
        assertEquals("Enter the target amount", error(b, R.id.validationFieldTarget));

        type(b, R.id.validationFieldAvailable, "200");
        b.findViewById(R.id.btnSaveBudget).performClick();
        // A field that passes has its error text cleared to "".
        assertEquals("", error(b, R.id.validationFieldAvailable));
        assertEquals("Enter the target amount", error(b, R.id.validationFieldTarget));

        type(b, R.id.validationFieldAvailable, "");
        type(b, R.id.validationFieldTarget, "150");
        b.findViewById(R.id.btnSaveBudget).performClick();
        assertEquals("Enter the available amount", error(b, R.id.validationFieldAvailable));
        assertEquals("", error(b, R.id.validationFieldTarget));
        // While either field is empty the form stays open and nothing is saved.
        assertFalse(b.isFinishing());
        assertEquals(0, count("SELECT COUNT(*) FROM Budget"));
    }

    @Test
    public void editOpensTheBudgetWhileNothingIsSpentElseAnInfoDialog() {
        // The symbol is committed before the wallet opens, so the rows show "$".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefCurrencySymbol", "$").commit();
        // walletOnly gets wallet money of 5, withdrawn gets a ticket of 10, and clean gets
        // neither; only clean may be edited.
        int walletOnly = insert(thisMonth, 100, 50);
        setWallet(walletOnly, 5);
        int withdrawn = insert(thisMonth, 100, 50);
        writer().addTicket("2000-01-01", 10, withdrawn);
        int clean = insert(4, 200, 150);
        WalletActivity w = openWallet();

        // rows are newest first: clean, withdrawn, walletOnly
        longPress(w, 0);
        // The long press starts selection mode and the title counts the selected rows.
        assertEquals("1 selected", w.getToolbar().getTitle().toString());
        shadowOf(w).clickMenuItem(R.id.editBudget);
        ShadowActivity.IntentForResult r = shadowOf(w).getNextStartedActivityForResult();
        // The extra budget_id carries the clean row's _id.
        assertEquals(clean, r.intent.getIntExtra("budget_id", 0));
        // Starting the edit leaves selection mode.
        assertFalse(w.selectionMode);
        BudgetActivity b = TestSupport.open(r.intent, BudgetActivity.class).setup().get();
        // The form loads month 4 and both amounts, shown as floats.
        assertEquals(4, ((Spinner) b.findViewById(R.id.spinnerMonth)).getSelectedItemPosition());
        assertEquals("200.0", input(b, R.id.validationFieldAvailable).getText().toString());
        assertEquals("150.0", input(b, R.id.validationFieldTarget).getText().toString());
        type(b, R.id.validationFieldAvailable, "250");
        b.findViewById(R.id.btnSaveBudget).performClick();
        shadowOf(w).receiveResult(r.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        // The row shows the new amount only after the list reloads.
        TestSupport.waitFor(() -> "Available: 250.0 $".equals(text(w, 0, R.id.textBudgetAvailable)));
        // The same _id now holds 250, so the edit updated the row rather than adding one.
        assertEquals(1, count("SELECT COUNT(*) FROM Budget WHERE _id=? AND Month=4 AND Available=250 AND Target=150", clean));

        // Rows 1 and 2 have wallet money or a withdrawal, so edit shows errorDialog and starts no
        // activity.
        for (int row = 1; row <= 2; row++) {
            longPress(w, row);
            shadowOf(w).clickMenuItem(R.id.editBudget);
            TestSupport.settle();
            assertNull(shadowOf(w).getNextStartedActivityForResult());
            DialogFragment info = (DialogFragment) w.getSupportFragmentManager().findFragmentByTag("errorDialog");
            AlertDialog dialog = (AlertDialog) info.getDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.settle();
            // Clicking the still-selected row once more ends selection mode, as the next assertion
            // checks.
            list(w).performItemClick(row(w, row), row, row);
            TestSupport.settle();
            assertFalse(w.selectionMode);
        }
    }

    @Test
    public void deleteRemovesTheSelectedBudgets() {
        insert(1, 100, 50);
        int second = insert(2, 100, 50);
        insert(3, 100, 50);
        WalletActivity w = openWallet();

        // Rows are newest first, so row 0 is month 3 and row 2 is month 1; the month 2 budget in
        // row 1 is the one left.
        longPress(w, 0);
        // A click while selecting adds row 2 to the selection.
        list(w).performItemClick(row(w, 2), 2, 2);
        TestSupport.settle();
        assertEquals("2 selected", w.getToolbar().getTitle().toString());
        // With two rows selected, edit is hidden.
        assertFalse(w.getToolbar().getMenu().findItem(R.id.editBudget).isVisible());
        shadowOf(w).clickMenuItem(R.id.deleteBudget);
        TestSupport.settle();
        DialogFragment confirm = (DialogFragment) w.getSupportFragmentManager().findFragmentByTag("confirmationDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> w.adapter.getCount() == 1);

        assertFalse(w.selectionMode);
        assertEquals(1, count("SELECT COUNT(*) FROM Budget"));
        // SELECT _id returns the id of the one remaining row.
        assertEquals(second, count("SELECT _id FROM Budget"));
    }

    @Test
    public void forecastDependsOnMonthDayAndSpending() {
        // Next month, wrapping 11 to 0.
        int other = (thisMonth + 1) % 12;
        int nothing = insert(other, 0, 0);                        // row 3: spent with nothing available
        writer().addTicket("2000-01-01", 40, nothing);
        int someSpent = insert(other, 200, 150);                  // row 2: 40 + 10 spent
        writer().addTicket("2000-01-01", 40, someSpent);
        // Wallet money of 10 plus the 40 ticket makes 50 spent.
        setWallet(someSpent, 10);
        int quarter = insert(thisMonth, 200, 150);                // row 1: exactly 25% spent
        writer().addTicket("2000-01-01", 50, quarter);
        int over = insert(thisMonth, 200, 150);                   // row 0: 40% spent
        writer().addTicket("2000-01-01", 60, over);
        // The 60 ticket plus 20 in the wallet makes 80 spent, 40% of 200.
        setWallet(over, 20);
        WalletActivity w = openWallet();

        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DATE);
        int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The expected forecast: up to day 7 it is 50; after that it is 200 minus the 80 spent
        // minus the daily rate so far times the days left, today included. On day 11 of a 30-day
        // month the rate is 80 / 10 = 8, so 200 - (80 + 20 * 8) = -40.
        float overForecast = day > 7 ? 200 - (80 + (days - day + 1) * (80f / (day - 1))) : 50;
        assertEquals(overForecast, Float.parseFloat(text(w, 0, R.id.textForecastAmount)), 0.01);
        assertEquals("80.0", text(w, 0, R.id.textSpentAmount));
        // The spent bar is scale times 80 / 200.
        assertEquals(scale() * 80 / 200, bar(w, 0, R.id.textSpentBar));
        assertEquals("50.0", text(w, 1, R.id.textForecastAmount));
        // Row 2 is next month's budget with 50 spent, and its forecast reads 150.0.
        assertEquals("150.0", text(w, 2, R.id.textForecastAmount));
        assertEquals(scale() * 150 / 200, bar(w, 2, R.id.textForecastBar));
        // With 0 available, both bars stay at 0 even though 40 was spent.
        assertEquals(0, bar(w, 3, R.id.textSpentBar));
        assertEquals(0, bar(w, 3, R.id.textForecastBar));
    }

    @Test
    public void newBudgetDefaultsToTheFirstMonthAfterTheHighestStoredOne() {
        // The month before this one (wrapping), then this month, then December, stored one at a
        // time.
        int[] stored = {(thisMonth + 11) % 12, thisMonth, 11};
        int max = -1;
        for (int month : stored) {
            insert(month, 100, 50);
            max = Math.max(max, month);
            // If every stored month is before this one, the default is this month; otherwise it is
            // the month after the highest, with 11 wrapping to 0. For thisMonth 5: storing 4 gives
            // 5, storing 5 gives 6, storing 11 gives 0.
            int expected = max < thisMonth ? thisMonth : (max + 1) % 12;
            // A new form is built after each insert, so it reads the budgets stored so far.
            BudgetActivity b = Robolectric.buildActivity(BudgetActivity.class).setup().get();
            assertEquals("after " + month, expected, ((Spinner) b.findViewById(R.id.spinnerMonth)).getSelectedItemPosition());
        }
    }

    private WalletActivity openWallet() {
        // Each call builds a new MainActivity and reaches the wallet through its drawer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Drawer row 1 starts WalletActivity for a result; this uses the laid-out child view.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        WalletActivity w = TestSupport.open(r.intent, WalletActivity.class).setup().get();
        // The adapter is set after setup, so the method waits for it and then lets it fill.
        TestSupport.waitFor(() -> w.adapter != null);
        TestSupport.settle();
        return w;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listViewBudget);
    }

    /** Long press on a row, as the ListView hands it to its long-click listener. */
    private static void longPress(WalletActivity w, int row) {
        ListView list = list(w);
        // Calls the listener directly with the row's view, position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(w, row), row, row);
        TestSupport.settle();
    }

    /** Scrolls the list to a row, as a user would, and returns the row's view. */
    private static View row(WalletActivity w, int row) {
        ListView list = list(w);
        // setSelection scrolls the list; the child index is the position minus the first visible
        // one.
        list.setSelection(row);
        TestSupport.settle();
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    private static String text(WalletActivity w, int row, int id) {
        return ((TextView) row(w, row).findViewById(id)).getText().toString();
    }

    private static int bar(WalletActivity w, int row, int id) {
        // The bars are TextViews whose maximum height stands for the amount.
        return ((TextView) row(w, row).findViewById(id)).getMaxHeight();
    }

    private int scale() {
        // 100 dp in pixels, rounded by adding 0.5 before the cast: density 1.5 gives 150.
        return (int) (100 * app.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static EditText input(Activity a, int fieldId) {
        // The ValidationField's child 0 is its EditText and child 1 is its error TextView.
        return (EditText) ((ValidationField) a.findViewById(fieldId)).getChildAt(0);
    }

    private static void type(Activity a, int fieldId, String value) {
        input(a, fieldId).setText(value);
    }

    private static String error(Activity a, int fieldId) {
        return ((TextView) ((ValidationField) a.findViewById(fieldId)).getChildAt(1)).getText().toString();
    }

    private BudgetWriter writer;

    private BudgetWriter writer() {
        // One writer is created on first use and shared by insert, setWallet and count.
        if (writer == null) writer = new BudgetWriter(app);
        return writer;
    }

    private int insert(int month, float available, float target) {
        writer().insertBudget(month, available, target);
        // The id returned is MAX(_id), taken to be the row just inserted.
        return count("SELECT MAX(_id) FROM Budget");
    }

    private void setWallet(int id, float amount) {
        // insertBudget takes no wallet value, so Wallet is set with raw SQL.
        writer().getDatabase().execSQL("UPDATE Budget SET Wallet=? WHERE _id=?", new Object[]{amount, id});
    }

    private int count(String sql, Object... args) {
        String[] values = new String[args.length];
        // Arguments become strings because rawQuery binds its selection arguments as strings.
        for (int i = 0; i < args.length; i++) values[i] = String.valueOf(args[i]);
        try (Cursor c = writer().getDatabase().rawQuery(sql, values)) {
            c.moveToFirst();
            // Returns the first column of the first row, so it also serves for MAX(_id) and for
            // SELECT _id.
            return c.getInt(0);
        }
    }
}
