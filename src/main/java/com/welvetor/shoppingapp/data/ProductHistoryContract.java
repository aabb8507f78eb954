/*
 * Holds the product history URI and pulls the search text out of a suggestion URI by taking its
 * last path segment.
 */
package com.welvetor.shoppingapp.data;

import android.net.Uri;
import android.provider.BaseColumns;

final public class ProductHistoryContract implements BaseColumns {
    public static final Uri productHistoryUri = ShoppingAuthority.authorityUri.buildUpon().appendPath("product_history").build();

    public static String extractSearchQuery(Uri uri) {
        return uri.getLastPathSegment();
    }
}
