package com.welvetor.shoppingapp.productlist;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps budget.month equal to the selected spinner position, the month index that is saved.
 */
public final class MonthSelectedListener implements AdapterView.OnItemSelectedListener {
    private BudgetFragment fragment;

    public MonthSelectedListener(BudgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.budget.month = position;
    }

    /**
     * Leaves the last selected month in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
