/*
 * Loads the budget list off the main thread through BudgetRepository and keeps the last result so
 * it can be delivered again. The constructor registers a BudgetObserver on the budget URI and its
 * descendants, so a change there marks the content as changed and leads to a reload.
 * onStartLoading hands back the cached list and loads again when nothing is cached or a change was
 * flagged. onReset cancels the load, clears the list and unregisters the observer.
 */
package com.welvetor.shoppingapp.loader;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

import com.welvetor.shoppingapp.data.BudgetContract;
import com.welvetor.shoppingapp.repository.BudgetRepository;

import java.util.List;

public class BudgetLoader extends AsyncTaskLoader {
    private static final String TAG = BudgetLoader.class.getSimpleName();

    private Context context;
    private BudgetObserver observer;
    private List budgets;

    public BudgetLoader(Context context) {
        super(context);
        this.context = context;
        this.observer = new BudgetObserver(this, new Handler());
        this.context.getContentResolver().registerContentObserver(BudgetContract.budgetUri, true, this.observer);
    }

    /**
     * A result that arrives after a reset is released instead of kept; otherwise the list is
     * cached and delivered only while the loader is started.
     */
    private void setResult(List data) {
        if (isReset()) {
            releaseResult(data);
        } else {
            this.budgets = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
        }
    }

    private void releaseResult(List data) {
        if (data != null) {
            data.clear();
        }
        if (this.observer != null) {
            this.context.getContentResolver().unregisterContentObserver(this.observer);
        }
    }

    @Override
    public void deliverResult(Object data) {
        setResult((List)data);
    }

    @Override
    public Object loadInBackground() {
        BudgetRepository budgetRepository = new BudgetRepository(this.context);
        List budgets = budgetRepository.getBudgets();
        return budgets;
    }

    @Override
    protected void onReset() {
        onStopLoading();
        releaseResult(this.budgets);
    }

    @Override
    protected void onStartLoading() {
        if (this.budgets != null) {
            setResult(this.budgets);
        }
        if (takeContentChanged() || this.budgets == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
