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

        // access$3600 always runs first. The result of access$4100 then picks access$4700 when
        // false or access$5400 when true.
        TicketActivity.access$3600(ticketActivity);
        if (!TicketActivity.access$4100(ticketActivity)) {
            TicketActivity.access$4700(ticketActivity);
        } else {
            TicketActivity.access$5400(ticketActivity);
        }

    }
}
