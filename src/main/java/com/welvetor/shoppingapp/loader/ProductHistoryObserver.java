/*
 * Relays change notifications on product history rows to its ProductHistoryLoader through the
 * given handler. Both onChange overloads reach onContentChanged, which reloads now if the loader
 * is started or marks it to reload on its next start.
 */
package com.welvetor.shoppingapp.loader;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class ProductHistoryObserver extends ContentObserver {
    private ProductHistoryLoader loader;
    public ProductHistoryObserver(ProductHistoryLoader loader, Handler handler) {
        super(handler);
        this.loader = loader;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChanged) {
        onChange(selfChanged, null);
    }

    @Override
    public final void onChange(boolean selfChanged, Uri uri) {
        this.loader.onContentChanged();
    }
}
