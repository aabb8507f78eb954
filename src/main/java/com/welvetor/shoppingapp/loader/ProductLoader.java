/*
 * Loads shopping list items in the background through ShoppingListRepository. The mode fixed at
 * construction selects all, pending, per-market or committed items. A ProductObserver on the
 * product URI and its descendants flags changes, so the list reloads while the loader is started
 * or on its next start. Results go through the same cache, deliver and release cycle as in the
 * other loaders, and a reset also unregisters the observer.
 */
package com.welvetor.shoppingapp.loader;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

import java.util.List;

public final class ProductLoader extends AsyncTaskLoader {

    private Context context;
    private ProductObserver observer;
    private List products;
    /**
     * Stays 0 when the two-argument constructor is used; only modes 3 and 4 read it.
     */
    private int marketId;
    private int mode;

    public ProductLoader(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.observer = new ProductObserver(this, new Handler());
        this.context.getContentResolver().registerContentObserver(ProductContract.productUri, true, this.observer);
    }

    /**
     * Delegates observer registration to the mode constructor, then records the market that modes
     * 3 and 4 filter by.
     */
    public ProductLoader(Context context, int mode, int marketId) {
        this(context, mode);
        this.marketId = marketId;
    }

    /**
     * Once the loader is reset, late results are discarded and cleared; otherwise the list is
     * cached and delivered only when the loader is started.
     */
    private void setResult(List data) {
        if (isReset()) {
            releaseResult(data);
        } else {
            products = data;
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
        ShoppingListRepository shoppingListRepository = new ShoppingListRepository(this.context);
        // Kept apart from the products field until delivered, so a cancelled load replaces nothing
        List products = null;
        // mode picks the repository query; modes 3 and 4 are filtered by marketId
        if (this.mode == 1) {
            products = shoppingListRepository.getAllListItems();
        } else if (this.mode == 2) {
            products = shoppingListRepository.getPendingItems();
        } else if (this.mode == 3) {
            products = shoppingListRepository.getPendingItemsForMarket(this.marketId);
        } else if (this.mode == 4) {
            products = shoppingListRepository.getPendingItemsForMarketOrAny(this.marketId);
        } else if (this.mode == 5) {
            products = shoppingListRepository.getCommittedItems();
        }
        // Any mode outside 1 to 5 gives null, so the next start loads again.
        return products;
    }

    @Override
    protected final void onReset() {
        onStopLoading();
        releaseResult(this.products);
    }

    @Override
    protected final void onStartLoading() {
        // The cached list is delivered first, so the client sees the last items while any needed
        // reload runs.
        if (this.products != null) {
            setResult(this.products);
        }
        if (takeContentChanged() || this.products == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }
}
