/*
 * Binds the fragment's product list to RecyclerView rows and tracks selected rows in a
 * SparseBooleanArray keyed by adapter position. Each row shows the product photo from the app's
 * external pictures directory or a placeholder, the product name, and the market name when one is
 * set. The edit icon opens the product through RowClickListener. A name held in the fragment's
 * static selectedItem makes the matching row fade in and scroll into view once, when it is bound.
 */
package com.welvetor.shoppingapp.productlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.models.Product;

import java.util.List;

public final class EnterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/* Package */ final EnterListFragment fragment;
	/**
	 * Shared with the fragment, the delete task and the delete listener, which remove entries
	 * directly and then notify this adapter. A null list counts as empty in getItemCount.
	 */
	List<Product>	products;
	/* Package */ SparseBooleanArray selectedPositions;
	
	public EnterListAdapter(EnterListFragment fragment, List<Product>products) {
		this.fragment = fragment;
		this.products = products;
		this.selectedPositions = new SparseBooleanArray();
	}
	
	/**
	 * Fades a row in. On API 14 and above it animates alpha from 0 to 1 over one second; on older
	 * versions it plays the row_inserted view animation.
	 */
	void animateInsert(View row) {
		Context context = fragment.getActivity();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			row.setAlpha(0);
			row.animate().alpha(1).setDuration(1000).start();
		} else {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.row_inserted);
			row.startAnimation(animation);
		}
	}
		
	/**
	 * Equals the number of selected rows because toggleSelection deletes a key instead of storing
	 * false, so every stored entry is true.
	 */
	public final int getSelectedCount() {
		return selectedPositions.size();
	}
	
	/**
	 * Linear search for the first product with exactly this name; returns -1 when no product
	 * matches.
	 */
	public final int indexOfName(String name) {
		for (int i = 0; i < products.size(); i++) {
			if (products.get(i).name.equals(name)) {
				return i;
			}
		}
		return -1;
	}
	
	public final boolean isSelected(int position) {
		return selectedPositions != null ? selectedPositions.get(position) : false;
	}	
	
	public final void clearSelection() {
		selectedPositions.clear();
		selectedPositions = new SparseBooleanArray();
		notifyDataSetChanged();
	}
	
	public final void toggleSelection(int position) {
		boolean value = !selectedPositions.get(position);
		if (value)
			selectedPositions.put(position, value);
		else
			selectedPositions.delete(position);
	}
	
	@Override
	public final int getItemCount() {
		return products != null ? products.size() : 0;
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
		EnterListViewHolder holder = (EnterListViewHolder)vh;
		// A new listener is made on each bind to capture the current position, so a recycled row's
		// edit icon opens the product now shown in it.
		RowClickListener listener = new RowClickListener(this, position);
		holder.secondaryIcon.setOnClickListener(listener);
		
		Product product = products.get(position);
		if (product.photo != null) {
			// The photo field is a file name relative to the external pictures directory, and the
			// file is decoded on every bind.
			String path = fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + product.photo;
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			holder.primaryIcon.setBitmap(bitmap);
		} else {
			holder.primaryIcon.setDrawableResource(R.drawable.ic_photo_red);
		}
		holder.primaryText.setText(product.name);
		
		if (product.marketName != null) { 
			holder.secondaryText.setVisibility(View.VISIBLE);
			holder.secondaryText.setText(product.marketName);
		} else {
			holder.secondaryText.setVisibility(View.GONE);
		}
		holder.secondaryIcon.setImageResource(R.drawable.ic_edit);
		// Both branches set the background because a recycled view keeps the previous row's
		// background.
		if (selectedPositions.get(position)) {
			holder.itemView.setBackgroundResource(R.drawable.list_row_background_selected);
		} else {
			holder.itemView.setBackgroundResource(R.drawable.list_row_background);
		}
		// The name is cleared after the first match so the animation and scroll happen only once.
		if (!TextUtils.isEmpty(EnterListFragment.selectedItem) && EnterListFragment.selectedItem.equals(product.name)) {
			animateInsert(holder.itemView);
		    fragment.layoutManager.scrollToPosition(position);
		    EnterListFragment.selectedItem = null;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.rowlayout, root, false); 
		return new EnterListViewHolder(this, v);
	}
}
