/*
 * Passes change notifications on product URIs to its ProductLoader through the given handler. Each
 * onChange overload ends in onContentChanged, which reloads a started loader or marks a stopped
 * one to reload on its next start.
 */
package com.welvetor.shoppingapp.loader;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class ProductObserver extends ContentObserver {
    private ProductLoader loader;
    public ProductObserver(ProductLoader loader, Handler handler) {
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
