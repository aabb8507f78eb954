/*
 * Validates and saves the budget form of a BudgetFragment when its save button is clicked. Both
 * fields are checked before deciding, so each empty one shows its own error; only when both hold
 * text are the values parsed into the fragment's budget, written through BudgetRepository, and the
 * save listener called.
 */
package com.welvetor.shoppingapp.productlist;

import android.view.View;

import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.repository.BudgetRepository;

final class SaveBudgetClickListener implements View.OnClickListener {
    private BudgetFragment fragment;

    SaveBudgetClickListener(BudgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean isvalid = true;

        // Old errors are cleared first so a field filled since the last click no longer shows one.
        fragment.availableField.setError("");
        fragment.targetField.setError("");

        if (fragment.availableField.isEmpty()) {
            fragment.availableField.setErrorResource(R.string.error_text_budget_available_mandatory);
            isvalid = false;
        }

        if (fragment.targetField.isEmpty()) {
            fragment.targetField.setErrorResource(R.string.error_text_budget_target_mandatory);
            isvalid = false;
        }

        if (isvalid) {
            fragment.budget.available = Float.parseFloat(fragment.availableField.getText());
            fragment.budget.target = Float.parseFloat(fragment.targetField.getText());

            // Save the budget and then notify the listener

            BudgetRepository budgetRepository = new BudgetRepository(fragment.getActivity());

            boolean saved = budgetRepository.saveBudget(fragment.budget);
            // The listener receives the save button as the clicked view, and is called only when
            // saveBudget reports success and a listener was set.
            if (saved && fragment.saveListener != null) {
                fragment.saveListener.onClick(fragment.saveButton);
            }
        }
    }
}
