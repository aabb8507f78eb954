package com.welvetor.shoppingapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.welvetor.shoppingapp.productlist.BudgetFragment;

/**
 * Activity that shows a budget
 */
public class BudgetActivity extends ActionModeActivity {

    /**
     * the id of the budget to be shown
     */
    private int budgetId;

    /**
     * The month id to show, taken from the intent
     */
    private int monthId = -1;

    /**
     * The availble amount
     */
    private float available;


    /**
     * The target amount
     */
    private float target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_budget);

        // The budget id and the month come in the intent
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if ( extras != null ) {
            this.budgetId = extras.getInt("budget_id");
            // A new budget may come with its month (TicketActivity sends the ticket's), else -1.
            this.monthId = extras.getInt("month_id", -1);
            // The amounts are read only for a positive budget id; a missing id reads as 0.
            if ( budgetId > 0 ) {
                this.available = extras.getFloat("available");
                this.target = extras.getFloat("target");
            }
        }
        // Create the fragment
        BudgetFragment fragment = BudgetFragment.newInstance(budgetId, monthId, this.available, this.target);

        // Configure the fragment to respond on its events
        fragment.setSaveListener(new BudgetFragmentListener(this));

        // Place the fragment in the activity layout
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();

    }

    /**
     * Returning true keeps the options menu enabled even though no items are added to it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Empty menu in this activity
        return true;
    }



}
