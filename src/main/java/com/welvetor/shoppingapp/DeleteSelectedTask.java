package com.welvetor.shoppingapp;

import android.os.AsyncTask;
import android.util.SparseBooleanArray;

import com.welvetor.shoppingapp.data.BudgetContract;
import com.welvetor.shoppingapp.models.GridCell;
import com.welvetor.shoppingapp.repository.BudgetRepository;

import java.util.List;

/**
 * Task to delete the selected budgets
 */
final class DeleteSelectedTask extends AsyncTask {

    private WalletActivity activity;

    /**
     * Creates a task to delete the selected budgets
     * @param walletActivity the activity owning the list */
    DeleteSelectedTask(final WalletActivity walletActivity) {
        super();
        this.activity = walletActivity;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {

        // Gets the currently selected items from the adapter
        SparseBooleanArray selected = activity.adapter.getSelectedItems();

        // Delete the budgets, from the last to the first to avoid re-enumerate
        List currentBudgets = activity.adapter.items;
        if (currentBudgets != null) {
            int budgetCount = currentBudgets.size();
            BudgetRepository budgetRepository = new BudgetRepository(this.activity);
            // selected is keyed by adapter position, which is also the index into items, so each i
            // maps a selection to its budget.
            for (int i = (budgetCount - 1); i >= 0; i--) {
                // Positions missing from the sparse array read as false, so unselected budgets are
                // skipped.
                if (selected.get(i)) {
                    // This budget is selected
                    GridCell budget = (GridCell) currentBudgets.get(i);
                    budgetRepository.deleteBudget(budget.id);
                }
            }
        }

        return true;
    }

    @Override
    protected final void onPostExecute(Object o) {
        // Close the contextual bar
        if (activity.selectionMode) {
            activity.endSelection();
        }
        // Notify the caller that the adapter has received new data
        activity.getContentResolver().notifyChange(BudgetContract.budgetUri, null);
    }
}
