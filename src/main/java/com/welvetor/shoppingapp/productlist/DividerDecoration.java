/*
 * Adds a vertical gap above each row except the first in a RecyclerView that uses a
 * LinearLayoutManager, taking the gap height from a row background drawable; it only sets spacing
 * and draws nothing itself.
 */
package com.welvetor.shoppingapp.productlist;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvetor.shoppingapp.R;

/**
 * The Class DividerDecoration.
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {

    /** The divider. */
    private Drawable divider;

    /**
     * Instantiates a new divider decoration.
     *
     * @param f the fragment whose resources provide the divider
     */
    public DividerDecoration(EnterListFragment f) {
        // Only the drawable's intrinsic height is used, as the gap size.
        divider = ResourcesCompat.getDrawable(f.getResources() ,R.drawable.list_row_background, null);
    }

    /* (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView.ItemDecoration#getItemOffsets(android.graphics.Rect, android.view.View, android.support.v7.widget.RecyclerView, android.support.v7.widget.RecyclerView.State)
     */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        // Position 0, and -1 for a view not bound to an adapter position, get no gap, so the first
        // row sits flush at the top.
        if (parent.getChildLayoutPosition(view) <= 0) {
            return;
        }

        // This cast requires the RecyclerView to use a LinearLayoutManager.
        int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();

        // Horizontal lists get no offset at all.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        }
    }
}
