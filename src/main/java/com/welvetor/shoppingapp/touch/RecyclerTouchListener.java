/*
 * Feeds RecyclerView touch events to a GestureDetector whose listener reports row gestures to an
 * ItemTouchCallback. Before each event reaches the detector, the row under the finger and its
 * layout position are written to the package-visible childView and position fields that the
 * gesture listener reads.
 */
package com.welvetor.shoppingapp.touch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private static final String TAG = RecyclerTouchListener.class.getSimpleName();

    private ItemTouchCallback callback;
    private GestureDetector gestureDetector;
    View childView;
    int position;

    public RecyclerTouchListener(Context context, ItemTouchCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(context, new RecyclerGestureListener(this, callback));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean consumed = false;
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Events over no row, or with no callback set, skip the detector and are never
        // intercepted.
        if (childView != null && callback != null) {
            position = rv.getChildLayoutPosition(childView);
            consumed = gestureDetector.onTouchEvent(e);
        }

        return consumed;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
