/*
 * Adds a gap above every row except the first in a vertical LinearLayoutManager list, sized by the
 * intrinsic height of the row background drawable.
 */
package com.welvetor.shoppingapp.productlist;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvetor.shoppingapp.R;

public final class RowSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Loaded once when the decoration is built; only its intrinsic height is used, as this class
     * draws nothing.
     */
    private Drawable background;

    public RowSpacingDecoration(Fragment fragment) {
        background = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.list_row_background, null);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildLayoutPosition(view) > 0) {    // top-padding, first view un-padded
            // The cast requires the RecyclerView to use a LinearLayoutManager; horizontal lists
            // get no offset.
            LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
            if (lm.getOrientation() == LinearLayoutManager.VERTICAL) {
                outRect.top = background.getIntrinsicHeight();    // spacing is the height of the row background drawable
            }
        }
    }
}
