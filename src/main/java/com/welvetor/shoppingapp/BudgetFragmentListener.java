/*
 * Click handler that closes the budget screen with RESULT_OK and no data intent, which makes
 * WalletActivity reload its budgets for either of its request codes.
 */
package com.welvetor.shoppingapp;

import android.app.Activity;
import android.view.View;

final class BudgetFragmentListener implements View.OnClickListener {

    private BudgetActivity activity;

    BudgetFragmentListener(BudgetActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

}
