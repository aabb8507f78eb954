package com.welvetor.shoppingapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.welvetor.shoppingapp.database.BudgetWriter;

/**
 * An asyn task to save a Ticket to the database
 */
final class SaveTicketTask extends AsyncTask {

    /**
     * The calling activity
     */
    private TicketActivity activity;

    /**
     * The calling context
     */
    private Context context;

    /**
     * Create a new task
     * @param activity the caller
     * @param context the context
     */
    public SaveTicketTask(TicketActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    /**
     * Adds the ticket to the budget
     */
    private Boolean saveTicket() {

        boolean success = true;

        BudgetWriter myBudgetWriter = new BudgetWriter(this.context);

        // Any exception from addTicket yields false. close runs either way.
        try {
            myBudgetWriter.addTicket(this.activity.ticketDate, this.activity.ticketAmount, this.activity.ticketBudgetId);
        } catch(Exception e) {
            success = false;
        } finally {
            myBudgetWriter.close();
        }

        return( success );
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return( saveTicket() );
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean done = (Boolean)result;
        // On failure nothing happens here: no result is set and the activity stays open.
        if ( done ) {
            // The ticket has been saved
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }
}
