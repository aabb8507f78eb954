package com.welvetor.shoppingapp.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvetor.shoppingapp.exceptions.StorageException;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

/**
 * Puts one product on the shopping list, either at once (save) or off the main thread (start).
 */
public final class ProductSaveTask implements Runnable {
    private Context context;
    private Product product;
    private TaskListener listener;

    public ProductSaveTask(Context context, Product product, TaskListener listener) {
        this.context = context;
        this.product = product;
        this.listener = listener;
    }

    /**
     * False when the product is already pending on the list.
     */
    public final boolean save() {
        try {
            new ShoppingListRepository(context).addToList(product, false);
            return true;
        } catch (StorageException e) {
            return false;
        }
    }

    /**
     * Saves on a new thread; the URIs are notified and the listener told on the main thread.
     */
    public final void start() {
        new Thread(this).start();
    }

    @Override
    public final void run() {
        save();
        new Handler(Looper.getMainLooper()).post(new ProductSavedNotifier(context, listener));
    }
}
