package com.welvetor.shoppingapp.repository;

import android.content.Context;
import android.database.Cursor;

import com.welvetor.shoppingapp.database.BudgetWriter;
import com.welvetor.shoppingapp.data.BudgetContract;
import com.welvetor.shoppingapp.models.GridCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Budget rows are carried in GridCell objects: _id goes to id, Month to month, Available to
 * available, Target to target, WithDrawn to withdrawn and Wallet to wallet.
 */
public final class BudgetRepository {
    private Context context;
    private static String[] budgetColumns = { "Budget._id", "Budget.Month", "Budget.Available", "Budget.Target", "Budget.WithDrawn",
            "Budget.LWithDrawn", "Budget.Wallet", "Budget.LWallet" };

    public BudgetRepository(Context c) { context = c; }

    /**
     * The newest budgets come first because rows are ordered by _id descending.
     */
    public final List getBudgets() {
        Cursor cursor = context.getContentResolver().query(BudgetContract.budgetUri, budgetColumns, null, null, "_id DESC");
        return readBudgets(cursor);
    }

    /**
     * The budget rows of one month (0-11, as Calendar.MONTH); the caller closes the cursor.
     */
    public final Cursor getBudget(int month) {
        return context.getContentResolver().query(BudgetContract.budgetUri, budgetColumns, "Month=?", new String[]{ String.valueOf(month) }, null);
    }

    public final void deleteBudget(int budgetId) {
        BudgetWriter bw = new BudgetWriter(context);
        bw.deleteBudget(budgetId);
        bw.close();
    }

    /**
     * An id of 0 means the cell has no stored row yet, so it is inserted. Any other value is
     * used as the _id of the row to update.
     */
    public final boolean saveBudget(GridCell c) {
        boolean successful;
        BudgetWriter bw = new BudgetWriter(context);
        if (c.id == 0) successful = bw.insertBudget(c.month, c.available, c.target);
        else successful = bw.updateBudget(c.id, c.month, c.available, c.target);
        bw.close();
        return successful;
    }

    /**
     * Returns an empty list when the cursor is null or has no rows, and closes the cursor.
     */
    private static List readBudgets(Cursor cursor) {
        List<GridCell> budgets = new ArrayList<>();
        int idIndex, monthIndex, availableIndex, targetIndex, withdrawnIndex, lWithdrawnIndex, walletIndex, lWalletIndex;
        if (cursor != null && cursor.moveToFirst()) while (!cursor.isAfterLast()) {
            GridCell c = new GridCell();
            // Columns are looked up by bare name because SQLite reports a qualified column like
            // Budget.Month under its own column name.
            idIndex = cursor.getColumnIndex("_id");
            monthIndex = cursor.getColumnIndex("Month");
            availableIndex = cursor.getColumnIndex("Available");
            targetIndex = cursor.getColumnIndex("Target");
            withdrawnIndex = cursor.getColumnIndex("WithDrawn");
            lWithdrawnIndex = cursor.getColumnIndex("LWithDrawn");
            walletIndex = cursor.getColumnIndex("Wallet");
            lWalletIndex = cursor.getColumnIndex("LWallet");
            c.id = cursor.getInt(idIndex);
            c.month = cursor.getInt(monthIndex);
            c.available = cursor.getFloat(availableIndex);
            c.target = cursor.getFloat(targetIndex);
            c.withdrawn = cursor.getFloat(withdrawnIndex);
            cursor.getFloat(lWithdrawnIndex);
            c.wallet = cursor.getFloat(walletIndex);
            cursor.getFloat(lWalletIndex);
            budgets.add(c);
            cursor.moveToNext();
        }
        if (cursor != null) cursor.close();
        return budgets;
    }
}
