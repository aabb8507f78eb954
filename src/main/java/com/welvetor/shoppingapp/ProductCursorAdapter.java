package com.welvetor.shoppingapp;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Shows the search results of SearchProductActivity: each column of from goes into the view of
 * the same index in to. The loader owns the cursor, so the adapter registers no content observer.
 */
final class ProductCursorAdapter extends SimpleCursorAdapter {

    /**
     * The activity is not kept; the rows need only the context.
     */
    ProductCursorAdapter(Activity activity, Context context, int layout, Cursor cursor, String[] from, int[] to) {
        super(context, layout, cursor, from, to, 0);
    }

}
