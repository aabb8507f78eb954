/*
 * Turns gestures detected on a RecyclerView row into ItemTouchCallback calls, using the row view
 * and position that RecyclerTouchListener stores just before it feeds each event. A long press
 * reports a long click. A single tap is tested first against the row's secondary icon, then
 * against its primary icon, and otherwise counts as a plain click.
 */
package com.welvetor.shoppingapp.touch;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.welvetor.shoppingapp.R;

final class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private RecyclerTouchListener touchListener;
    private ItemTouchCallback callback;

    RecyclerGestureListener(RecyclerTouchListener touchListener, ItemTouchCallback callback) {
        this.touchListener = touchListener;
        this.callback = callback;
    }
    @Override
    public final void onLongPress(MotionEvent e) {
        this.callback.onItemLongClick(this.touchListener.childView, this.touchListener.position);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        View imageSecondaryActionIcon = this.touchListener.childView.findViewById(R.id.imageSecondaryActionIcon);
        // The primary icon is only checked for rows that also have a secondary icon
        if (imageSecondaryActionIcon != null) {
            // The horizontal bounds come from the icon's left and right edges and the vertical
            // bounds from the whole row, so a tap anywhere in that column of the row counts. For
            // example, with the icon spanning 900 to 1000 and the row spanning 200 to 300, a tap
            // at (950, 250) opens the item.
            int left = imageSecondaryActionIcon.getLeft();
            int right = imageSecondaryActionIcon.getRight();
            int top = this.touchListener.childView.getTop();
            int bottom = this.touchListener.childView.getBottom();

            Rect bounds = new Rect(left, top, right, bottom);
            if (bounds.contains((int) event.getX(), (int) event.getY())) {
                this.callback.onItemOpen(imageSecondaryActionIcon, this.touchListener.position);
                return true;
            }

            View imagePrimaryActionIcon = this.touchListener.childView.findViewById(R.id.imagePrimaryActionIcon);
            if (imagePrimaryActionIcon != null) {
                int primaryLeft = imagePrimaryActionIcon.getLeft();
                int primaryRight = imagePrimaryActionIcon.getRight();

                Rect primaryBounds = new Rect(primaryLeft, top, primaryRight, bottom);
                if (primaryBounds.contains((int) event.getX(), (int) event.getY())) {
                    this.callback.onItemSelect(this.touchListener.childView, this.touchListener.position);
                    return true;
                }
            }
        }

        // Taps on rows without a secondary icon, and taps outside both icon columns, fall through
        // to a plain click.
        this.callback.onItemClick(this.touchListener.childView, this.touchListener.position);
        return true;
    }

}
