/*
 * Collects a ticket's date and expense, checks that the month has a budget, and saves the ticket
 * in the background. readFormValues copies the form into date and expense, and isFormValid and
 * showValidationErrors read those fields afterwards, so the form must be read first.
 * checkBudgetAndSave saves at once when a budget row exists for the month. Otherwise it opens
 * BudgetActivity with request code 1, and onActivityResult saves only when that screen returns
 * RESULT_OK. saveTicket converts the fields to a yyyy-MM-dd date, a float amount and a budget id,
 * then starts SaveTicketTask with this activity.
 */
package com.welvetor.shoppingapp;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.valtalix.widget.FormatUtils;
import com.welvetor.shoppingapp.repository.BudgetRepository;
import com.welvetor.shoppingapp.cross.TicketParams;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TicketActivity extends ActionModeActivity {
    /**
     * Comes from the launch intent's "hasProducts" extra and defaults to false.
     */
    boolean hasProducts = false;
    /**
     * Stays empty until readFormValues sees button text other than the placeholder.
     */
    String date = "";
    String expense = "";
    /**
     * Filled by saveTicket just before SaveTicketTask is started.
     */
    String ticketDate;
    float ticketAmount;
    int ticketBudgetId;

    static void readFormValues(TicketActivity activity) {
        String ticketDate = ((AppCompatButton) activity.findViewById(R.id.btnTicketDate)).getText().toString().trim();
        // Button text equal to the placeholder string means no date was picked, so date keeps its
        // previous value.
        if (!ticketDate.equals(activity.getResources().getString(R.string.atTicketDate))) {
            activity.date = ticketDate;
        }
        // The text is trimmed, so an entry of only spaces counts as empty.
        activity.expense = ((EditText) activity.findViewById(R.id.edtExpense)).getText().toString().trim();
    }

    static boolean isFormValid(TicketActivity activity) {
        // Only emptiness is checked here.
        return !TextUtils.isEmpty(activity.date) && !TextUtils.isEmpty(activity.expense);
    }

    static void showValidationErrors(TicketActivity activity) {
        // Gives one message per empty field, so zero to two; with both fields empty the dialog
        // lists two messages.
        ArrayList<String> messages = new ArrayList<>();
        if (TextUtils.isEmpty(activity.date)) {
            messages.add(activity.getResources().getString(R.string.textTicketDateErrorMessage));
        }
        if (TextUtils.isEmpty(activity.expense)) {
            messages.add(activity.getResources().getString(R.string.textTicketValueErrorMessage));
        }
        AlertMessageFragment dialog = new AlertMessageFragment();
        Bundle args = new Bundle();
        args.putStringArray("message", messages.toArray(new String[messages.size()]));
        args.putString("title", activity.getResources().getString(R.string.title_activity_ticket));
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
    }

    /*
     * Opens the budget screen first when the month of the ticket has no budget yet
     */
    static void checkBudgetAndSave(TicketActivity activity) {
        BudgetRepository budgetRepository = new BudgetRepository(activity);
        // The month index parsed from the date text is the key for the budget lookup.
        int monthId = FormatUtils.parseMonthIndex(activity.date);
        Cursor cursor = budgetRepository.getBudget(monthId);
        // A null cursor or one with no rows both mean the month has no budget yet.
        if (!(cursor != null && cursor.moveToFirst())) {
            Intent intent = new Intent(activity, BudgetActivity.class);
            intent.putExtra("month_id", monthId);
            // Request code 1 is the case onActivityResult answers by saving.
            activity.startActivityForResult(intent, 1);
        } else {
            activity.saveTicket();
        }
        // The cursor is closed in both branches; saveTicket opens its own lookup.
        if (cursor != null) cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);

        Intent launchintent = getIntent();
        this.hasProducts = launchintent.getBooleanExtra("hasProducts", false);

        //Set activity components
        AppCompatButton btnTicketDate = (AppCompatButton) findViewById(R.id.btnTicketDate);
        // Today's date is shown in MEDIUM style for the default locale, the same style saveTicket
        // passes when it reformats the date.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        btnTicketDate.setText(df.format(new Date()));

        AppCompatButton btnSaveTicket = (AppCompatButton) findViewById(R.id.btnSaveTicket);
        btnSaveTicket.setOnClickListener(new TicketButtonClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /*
     * Dialog to select date
     */
    public void showDatePickerDialog(View v) {
        DialogFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getSupportFragmentManager(), "fecha");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Any other result leaves the ticket unsaved.
                if (resultCode == RESULT_OK) {
                    saveTicket();
                }
        }
    }

    final void saveTicket() {
        final TicketParams params = new TicketParams();
        // Converts the MEDIUM-style display date into yyyy-MM-dd text.
        ticketDate = FormatUtils.reformatDate(date, DateFormat.MEDIUM, "yyyy-MM-dd");
        // Throws NumberFormatException for non-numeric text; for example, "12.50" parses to 12.5.
        ticketAmount = Float.parseFloat(expense);
        Cursor cursor = new BudgetRepository(this).getBudget(FormatUtils.parseMonthIndex(date));
        if (cursor != null && cursor.moveToFirst()) {
            // Column 0 of the budget row is taken as the budget id. With no row, ticketBudgetId
            // keeps its previous value, which starts at 0.
            ticketBudgetId = cursor.getInt(0);
        }
        if (cursor != null) cursor.close();

        SaveTicketTask saveTicketTask = new SaveTicketTask(this, this);
        saveTicketTask.execute(params);
    }

}
