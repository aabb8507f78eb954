/*
 * Receives row taps, long presses and icon taps from the recycler touch listeners, together with
 * the row's position.
 */
package com.welvetor.shoppingapp.touch;

import android.view.View;

public interface ItemTouchCallback {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
    void onItemSelect(View view, int position);
    void onItemOpen(View view, int position);
}
