package com.welvetor.shoppingapp.tasks;

import android.content.Context;

import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.data.ProductHistoryContract;

/**
 * Run on the main thread once ProductSaveTask has saved: the URIs are notified and the listener told.
 */
final class ProductSavedNotifier implements Runnable {
    private Context context;
    private TaskListener listener;

    ProductSavedNotifier(Context context, TaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        context.getContentResolver().notifyChange(ProductContract.productUri, null);
        context.getContentResolver().notifyChange(ProductHistoryContract.productHistoryUri, null);
        if (listener != null) listener.onPagerReset();
    }
}
