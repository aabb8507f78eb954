/*
 * Forwards change notifications for budget rows to its BudgetLoader, on the handler given at
 * construction. Both onChange overloads end in onContentChanged, so the loader reloads at once if
 * started, or on its next start.
 */
package com.welvetor.shoppingapp.loader;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class BudgetObserver extends ContentObserver {
    private BudgetLoader loader;

    public BudgetObserver(BudgetLoader loader, Handler handler) {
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
