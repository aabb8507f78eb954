/*
 * A vertical LinearLayout that, when built from XML attributes, adds the budget_screen_help layout
 * as its own child views.
 */
package com.welvetor.shoppingapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class ScreenHelp extends LinearLayout {

    public ScreenHelp(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true as attachToRoot adds the inflated views straight into this layout.
        inflater.inflate(R.layout.budget_screen_help, this, true);
    }
}
