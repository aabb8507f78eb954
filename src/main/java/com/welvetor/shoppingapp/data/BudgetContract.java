package com.welvetor.shoppingapp.data;

import android.net.Uri;
import android.provider.BaseColumns;

final public class BudgetContract implements BaseColumns {
    /**
     * Resolves to the budget path, which the provider matches as BUDGET.
     */
    public static final Uri budgetUri = ShoppingAuthority.authorityUri.buildUpon().appendPath("budget").build();
}
