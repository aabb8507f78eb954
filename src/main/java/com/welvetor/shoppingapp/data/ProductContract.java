package com.welvetor.shoppingapp.data;

import android.net.Uri;
import android.provider.BaseColumns;

final public class ProductContract implements BaseColumns {
    /**
     * The product path maps to the provider's List join, not ProductHistory.
     */
    public static final Uri productUri = ShoppingAuthority.authorityUri.buildUpon().appendPath("product").build();
}
