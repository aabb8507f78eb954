/*
 * Covers the dialog that ends shopping mode and its three buttons. shopping() puts two products on
 * the list, enters shopping mode and commits the first, so milk is in the basket and soap is
 * pending. endShopping() presses the cart action again and clicks one button of the
 * "expenseDialog" fragment. Neutral is expected to keep shopping, negative to leave it and drop
 * the basket, and positive to start TicketActivity. That form's amount is added to the month's
 * budget, or, when that month has no budget, BudgetActivity runs first.
 */
package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.widget.ValidationField;
import com.welvetor.shoppingapp.cross.ActionModeManager;
import com.welvetor.shoppingapp.database.BudgetWriter;
import com.welvetor.shoppingapp.models.GridCell;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.productlist.EnterDataPagerFragment;
import com.welvetor.shoppingapp.repository.BudgetRepository;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Ending the shopping, with or without writing the expense. */
@RunWith(RobolectricTestRunner.class)
public class EndShoppingTest {

    /** Shopping mode (no market) with milk in the basket and soap pending. */
    private static MainActivity shopping() throws Exception {
        ShoppingModeTest.product("milk", null);
        ShoppingModeTest.product("soap", null);
        MainActivity a = ShoppingModeTest.start();
        shadowOf(a).clickMenuItem(R.id.action_doShopping);
        ShoppingListRepository repository = new ShoppingListRepository(a);
        // The first list item is expected to be milk, as listState confirms later; committing it
        // puts milk in the basket.
        repository.commitListItem((Product) repository.getAllListItems().get(0));
        TestSupport.settle();
        assertTrue(ActionModeManager.getInstance().isShoppingMode(a));
        return a;
    }

    /**
     * which is one of DialogInterface's BUTTON constants. The fragment is looked up only after
     * settling, and the looper is idled after the click so the work the click posts runs before
     * the caller checks.
     */
    static void endShopping(MainActivity a, int which) {
        shadowOf(a).clickMenuItem(R.id.action_doShopping);
        TestSupport.settle();
        DialogFragment df = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("expenseDialog");
        ((AlertDialog) df.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertEnterDataMode(MainActivity a) {
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("fragmentEnterData") instanceof EnterDataPagerFragment);
        assertFalse(ActionModeManager.getInstance().isShoppingMode(a));
        assertEquals("Start shopping", ShoppingModeTest.cart(a).getTitle().toString());
    }

    private static GridCell budget(MainActivity a) {
        // Every caller expects exactly one budget row, so a second row or none fails here.
        List budgets = new BudgetRepository(a).getBudgets();
        assertEquals(1, budgets.size());
        return (GridCell) budgets.get(0);
    }

    /** Yes: MainActivity starts the ticket form. */
    private static ShadowActivity.IntentForResult yes(MainActivity a) {
        endShopping(a, DialogInterface.BUTTON_POSITIVE);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void cancelKeepsShoppingAndNoEmptiesTheBasket() throws Exception {
        MainActivity a = shopping();
        // Neutral keeps shopping mode and leaves the list as it was: milk committed, soap pending.
        endShopping(a, DialogInterface.BUTTON_NEUTRAL);
        TestSupport.settle();
        assertTrue(ActionModeManager.getInstance().isShoppingMode(a));
        assertEquals(Arrays.asList("milk=true", "soap=false"), ShoppingModeTest.listState());

        endShopping(a, DialogInterface.BUTTON_NEGATIVE);
        assertEnterDataMode(a);
        // The shopping pages left together with their pager.
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        // The overlay shown for the task is hidden again once the basket is empty.
        TestSupport.waitFor(() -> a.loadingDialog == null);
        ViewGroup content = a.findViewById(android.R.id.content);
        // The overlay is taken to be the last child added to the content view, and its first child
        // must be gone.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.GONE, ((ViewGroup) overlay).getChildAt(0).getVisibility());
        // Only the committed milk is removed; the pending soap stays.
        assertEquals(Arrays.asList("soap=false"), ShoppingModeTest.listState());
    }

    @Test
    public void yesSavesTheTicketIntoTheMonthsBudget() throws Exception {
        MainActivity a = shopping();
        // A budget for the current month, with 300 available and a target of 250.
        GridCell cell = new GridCell();
        cell.month = Calendar.getInstance().get(Calendar.MONTH);
        cell.available = 300;
        cell.target = 250;
        new BudgetRepository(a).saveBudget(cell);
        BudgetWriter writer = new BudgetWriter(a);
        // A ticket of 5 already counts against it, so adding 12.5 must leave 17.5 withdrawn.
        writer.addTicket("2026-01-02", 5f, budget(a).id);
        writer.close();
        ShadowActivity.IntentForResult started = yes(a);
        TicketActivity t = TestSupport.open(started.intent, TicketActivity.class).setup().get();

        // An empty amount is refused with its error in the alert; the date is filled already.
        t.findViewById(R.id.btnSaveTicket).performClick();
        TestSupport.settle();
        // The alert's text is read from the platform message view. The checks test containment, so
        // other lines in the message don't matter.
        DialogFragment alert = (DialogFragment) t.getSupportFragmentManager().findFragmentByTag("dialog");
        String message = ((TextView) alert.getDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Enter the amount"));
        assertFalse(message, message.contains("Enter the ticket date"));
        assertFalse(t.isFinishing());

        ((EditText) t.findViewById(R.id.edtExpense)).setText("12.5");
        t.findViewById(R.id.btnSaveTicket).performClick();
        // The form may finish after the click returns, so the test waits before it reads the
        // budget.
        TestSupport.waitFor(t::isFinishing);
        assertEquals(17.5f, budget(a).withdrawn, 0.001f);
        // Handing the ticket result back to MainActivity is what returns it to enter-data mode.
        shadowOf(a).receiveResult(started.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        assertEnterDataMode(a);
    }

    @Test
    public void withoutBudgetTheBudgetScreenOpensFirst() throws Exception {
        MainActivity a = shopping();
        ShadowActivity.IntentForResult started = yes(a);
        TicketActivity t = TestSupport.open(started.intent, TicketActivity.class).setup().get();
        // A ticket of last month: the budget screen offers that month.
        Calendar lastMonth = Calendar.getInstance();
        // Calendar.add moves to the previous month and wraps the year in January; the picker is
        // then set to the 15th of that month.
        lastMonth.add(Calendar.MONTH, -1);
        t.findViewById(R.id.btnTicketDate).performClick();
        TestSupport.settle();
        DialogFragment picker = (DialogFragment) t.getSupportFragmentManager().findFragmentByTag("fecha");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        ((EditText) t.findViewById(R.id.edtExpense)).setText("20");
        t.findViewById(R.id.btnSaveTicket).performClick();
        TestSupport.settle();
        // No budget exists for that month, so the save keeps the form open and starts
        // BudgetActivity instead.
        assertFalse(t.isFinishing());

        ShadowActivity.IntentForResult r = shadowOf(t).getNextStartedActivityForResult();
        BudgetActivity b = TestSupport.open(r.intent, BudgetActivity.class).setup().get();
        ((ValidationField) b.findViewById(R.id.validationFieldAvailable)).setText("400");
        ((ValidationField) b.findViewById(R.id.validationFieldTarget)).setText("350");
        b.findViewById(R.id.btnSaveBudget).performClick();
        assertTrue(b.isFinishing());
        // The budget form's result goes back to the ticket form, which is then expected to finish
        // the save on its own.
        shadowOf(t).receiveResult(r.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());

        TestSupport.waitFor(t::isFinishing);
        GridCell saved = budget(a);
        // The new budget belongs to the ticket's month, holds the 400 entered, and already has the
        // 20 ticket withdrawn.
        assertEquals(lastMonth.get(Calendar.MONTH), saved.month);
        assertEquals(400f, saved.available, 0.001f);
        assertEquals(20f, saved.withdrawn, 0.001f);
    }
}
