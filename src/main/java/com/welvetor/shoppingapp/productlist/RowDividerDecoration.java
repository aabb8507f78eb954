/*
 * Spaces rows of a vertical list by giving each row after the first a top offset equal to the
 * intrinsic height of the row background drawable; the drawable is only measured here, never
 * drawn.
 */
package com.welvetor.shoppingapp.productlist;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvetor.shoppingapp.R;

public final class RowDividerDecoration extends RecyclerView.ItemDecoration {
   private Drawable divider;

   public RowDividerDecoration(MyProductsFragment myproductsfragment) {
      divider = ResourcesCompat.getDrawable(myproductsfragment.getResources(), R.drawable.list_row_background, null);
   }

   @Override
   public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
      super.getItemOffsets(rect, view, recyclerView, state);
      // The cast requires the list to use a LinearLayoutManager.
      if (recyclerView.getChildLayoutPosition(view) > 0 && ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
         rect.top = divider.getIntrinsicHeight();
      }
   }
}
