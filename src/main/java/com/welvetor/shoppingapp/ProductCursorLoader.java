package com.welvetor.shoppingapp;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.welvetor.shoppingapp.database.ProductHistoryDao;

/**
 * A {@link CursorLoader} to load a Cursor object with products
 */
final class ProductCursorLoader extends CursorLoader {

    private Cursor cursor = null;

    private String filter;

    private ProductHistoryDao database = null;

    public ProductCursorLoader(Context context, String expression) {
        super(context);
        filter = expression;
    }

    /**
     * Closes the cursor; the database serves every load until the loader is reset
     */
    private void releaseCursor(Cursor cursor) {

        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public final void deliverResult(final Cursor cursor) {
        // A reset loader holds nothing, so a cursor that arrives afterwards is closed at once
        // instead of being stored.
        if (isReset()) {
            if (cursor != null) {
                releaseCursor(cursor);
            }
            return;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;

        if (isStarted()) {
            super.deliverResult(cursor);
        }

        // The old cursor is closed only after the new one has been handed on. It is never closed
        // when the same cursor is delivered again, since that would close the data on screen.
        if (oldCursor != null && oldCursor != cursor) {
            releaseCursor(oldCursor);
        }
    }

    @Override
    public final Cursor loadInBackground() {

        if (database == null) {
            database = new ProductHistoryDao(getContext());
        }
        // The field keeps the delivered cursor, so deliverResult can release it for this new one
        final Cursor cursor;

        // Check whether we have to create a list of suggestions of built a full list of products
        if (SearchProductActivity.showSuggestions) {
            // SearchProductActivity.showSuggestions is read at load time, so a change only takes
            // effect on the next load.
            cursor = database.searchSuggestions(filter);
        } else {
            cursor = database.searchProducts(filter);
        }

        return cursor;
    }

    @Override
    public final void onCanceled(Cursor cursor) {
        super.onCanceled(cursor);
        releaseCursor(cursor);
    }

    @Override
    protected final void onReset() {
        onStopLoading();

        if (this.cursor != null) {
            releaseCursor(cursor);
            this.cursor = null;
        }
        if (database != null) {
            database.close();
        }
    }

    @Override
    protected final void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }

        // A reload happens when content changed while stopped or nothing is loaded yet; otherwise
        // the cached cursor delivered above is enough.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

}
