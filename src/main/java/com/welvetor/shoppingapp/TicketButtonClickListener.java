package com.welvetor.shoppingapp;

import android.view.View;

final class TicketButtonClickListener implements View.OnClickListener {

    private TicketActivity ticketActivity;

    /**
     * Creates a listener for the buttons in the ticket activity
     */
    TicketButtonClickListener (TicketActivity activity) {
        ticketActivity = activity;
    }
    /**
     * Lets the ticket activity handle the click
     */
    @Override
    public final void onClick(View view) {

        // The form is read first; an invalid form lists its errors, a valid one is saved.
        TicketActivity.readFormValues(ticketActivity);
        if (!TicketActivity.isFormValid(ticketActivity)) {
            TicketActivity.showValidationErrors(ticketActivity);
        } else {
            TicketActivity.checkBudgetAndSave(ticketActivity);
        }

    }
}
