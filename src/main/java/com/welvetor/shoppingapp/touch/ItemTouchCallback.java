package com.welvetor.shoppingapp.touch;

import android.view.View;

/**
 * Receives row gestures; position is the row's layout position.
 */
public interface ItemTouchCallback {
    void onItemClick(View view, int position);
    void onItemLongPress(View view, int position);
    void onPrimaryActionClick(View view, int position);
    void onSecondaryActionClick(View view, int position);
}
