/*
 * Holds the market content URI and builds the market/product URI from it, which the provider
 * answers with markets that have listed products.
 */
package com.welvetor.shoppingapp.data;

import android.net.Uri;
import android.provider.BaseColumns;

final public class MarketContract implements BaseColumns {
    public static final Uri marketUri = ShoppingAuthority.authorityUri.buildUpon().appendPath("market").build();

    public static Uri getMarketProductUri() {
        return marketUri.buildUpon().appendPath("product").build();
    }
}
