/*
 * Holds the base content URI that each contract URI is built from.
 */
package com.welvetor.shoppingapp.data;

import android.net.Uri;

final public class ShoppingAuthority {
    public static final Uri authorityUri = Uri.parse("content://com.welvetor.shoppingapp");
}
