/*
 * Loads markets in the background through MarketRepository and picks either the full list or only
 * the markets with listed products, by the mode fixed at construction. The last list is cached and
 * handed back on each start, and a load runs when nothing is cached or a change was flagged.
 * Unlike the other loaders, it registers no content observer, so releasing a result only clears
 * the list.
 */
package com.welvetor.shoppingapp.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.welvetor.shoppingapp.repository.MarketRepository;

import java.util.List;

public final class MarketLoader extends AsyncTaskLoader{
    private Context context;
    private List markets;
    private int mode;

    public MarketLoader(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
    }

    /**
     * After a reset, a late result is cleared instead of stored; before the loader starts, a
     * result is cached but not delivered.
     */
    private void setResult(List data) {
        if (isReset()) {
            releaseResult(data);
        } else {
            markets = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
        }
    }

    private static void releaseResult(List data) {
        if (data != null) {
            data.clear();
        }
    }

    @Override
    public final void deliverResult(Object data) {
        setResult((List)data);
    }

    @Override
    public final Object loadInBackground() {
        MarketRepository marketRepository = new MarketRepository(this.context);
        // mode 1 loads every market, any other mode the markets that hold listed products
        List markets;
        if (this.mode == 1) {
            markets = marketRepository.getMarkets();
        } else {
            markets = marketRepository.getMarketsWithProducts();
        }
        return markets;
    }

    @Override
    protected final void onReset() {
        onStopLoading();
        releaseResult(this.markets);
    }

    @Override
    protected final void onStartLoading() {
        if (this.markets != null) {
            setResult(this.markets);
        }
        if (takeContentChanged() || this.markets == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }
}
