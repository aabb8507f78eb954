/*
 * Supplies product rows to the history RecyclerView from the products list and remembers which
 * rows are selected in a SparseBooleanArray keyed by adapter position. The listeners and the
 * delete task in this package change products and selectedPositions directly and then notify the
 * adapter themselves.
 */
package com.welvetor.shoppingapp.productlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.models.ShoppingItem;

import java.util.List;

public final class ProductAdapter extends RecyclerView.Adapter {
   private MyProductsFragment fragment;
   List products;
   SparseBooleanArray selectedPositions;

   public ProductAdapter(MyProductsFragment myproductsfragment, List list) {
      fragment = myproductsfragment;
      products = list;
      selectedPositions = new SparseBooleanArray();
   }

   /**
    * Counts only the keys present; toggleSelection deletes a key when it is deselected, so this
    * equals the number of selected rows.
    */
   public final int getSelectedCount() {
      return selectedPositions.size();
   }

   public final boolean isSelected(int i) {
      return selectedPositions != null ? selectedPositions.get(i) : false;
   }

   public final void clearSelection() {
      selectedPositions.clear();
      // A fresh array replaces the cleared one, and the rows are rebound so their highlight is
      // dropped.
      selectedPositions = new SparseBooleanArray();
      notifyDataSetChanged();
   }

   public final void toggleSelection(int i) {
      // Example: position 3 is absent and reads false, so it is put as true; a second toggle reads
      // true and deletes it.
      boolean selected = !selectedPositions.get(i);
      if (selected) {
         selectedPositions.put(i, selected);
      } else {
         selectedPositions.delete(i);
      }
   }

   @Override
   public final int getItemCount() {
      // A null list shows as empty.
      return products != null ? products.size() : 0;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
      ProductViewHolder productViewHolder = (ProductViewHolder) viewholder;
      ShoppingItem shoppingItem = (ShoppingItem) products.get(i);
      if (shoppingItem.photo != null) {
         // photo is used as a file name under the app's external Pictures directory; decodeFile
         // yields null when that file is missing or unreadable.
         Bitmap decodeFile = BitmapFactory.decodeFile(fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + shoppingItem.photo);
         productViewHolder.imageIcon.setBitmap(decodeFile);
      } else {
         productViewHolder.imageIcon.setDrawableResource(R.drawable.ic_photo_red);
      }
      productViewHolder.primaryText.setText(shoppingItem.name);
      if (shoppingItem.marketName != null) {
         productViewHolder.secondaryText.setVisibility(View.VISIBLE);
         productViewHolder.secondaryText.setText(shoppingItem.marketName);
      } else {
         productViewHolder.secondaryText.setVisibility(View.GONE);
      }
      // Selection is kept by position, so after rows are removed a highlight sits on whichever
      // item now holds that index.
      if (selectedPositions.get(i)) {
         productViewHolder.itemView.setBackgroundResource(R.drawable.list_row_background_selected);
      } else {
         productViewHolder.itemView.setBackgroundResource(R.drawable.list_row_background);
      }
      // Each bind unchecks the box so a reused row view does not keep a previous row's tick.
      productViewHolder.checkBox.setChecked(false);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return new ProductViewHolder(this, fragment.getActivity().getLayoutInflater().inflate(R.layout.usual_rowlayout, viewGroup, false));
   }
}
