/*
 * Loads the product history entries that are not on the shopping list, through
 * ProductHistoryRepository on a background thread. A ProductHistoryObserver registered on the
 * product history URI and its descendants flags changes, which trigger a reload while the loader
 * is started or on its next start. The cached list is delivered again on each start. A reset
 * cancels the load, clears the list and unregisters the observer.
 */
package com.welvetor.shoppingapp.loader;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

import com.welvetor.shoppingapp.data.ProductHistoryContract;
import com.welvetor.shoppingapp.repository.ProductHistoryRepository;

import java.util.List;

public final class ProductHistoryLoader extends AsyncTaskLoader {
    private Context context;
    private ProductHistoryObserver observer;
    private List results;

    public ProductHistoryLoader(Context context) {
        super(context);
        this.context = context;
        this.observer = new ProductHistoryObserver(this, new Handler());
        this.context.getContentResolver().registerContentObserver(ProductHistoryContract.productHistoryUri, true, this.observer);
    }

    /**
     * The cached list is kept only while the loader is not reset, and it reaches the client only
     * in the started state.
     */
    private void setResult(List data) {
        if (isReset()) {
            releaseResult(data);
        } else {
            results = data;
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
    public final void deliverResult(Object data) {
        setResult((List)data);
    }

    @Override
    public final Object loadInBackground() {
        ProductHistoryRepository productHistoryRepository = new ProductHistoryRepository(this.context);
        List results = productHistoryRepository.getUnlistedProductHistory();
        return results;
    }

    @Override
    protected final void onReset() {
        onStopLoading();
        releaseResult(this.results);
    }

    @Override
    protected final void onStartLoading() {
        if (this.results != null) {
            setResult(this.results);
        }
        // A flagged change or an empty cache forces a fresh load after the cached list has been
        // shown.
        if (takeContentChanged() || this.results == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }
}
