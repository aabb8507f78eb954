/*
 * Holds a row's name view in the row tag so recycled rows skip findViewById.
 */
package com.welvetor.shoppingapp;

import android.widget.TextView;

final class MarketViewHolder {
    public TextView nameView;
}
