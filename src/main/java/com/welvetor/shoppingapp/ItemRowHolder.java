package com.welvetor.shoppingapp;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.TextView;

/**
 * This holdes an item row view
 */
final class ItemRowHolder {

    /**
     * The item title
     */
    public TextView titleView;

    /**
     * The item subtitle
     */
    public TextView subtitleView;

    /**
     * The item checkbox
     */
    public AppCompatCheckBox checkBox;

}
