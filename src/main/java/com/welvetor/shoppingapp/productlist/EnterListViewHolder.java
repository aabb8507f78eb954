/*
 * Holds the four views of an inflated product row: the circular photo icon, the name text, the
 * optional market text and the edit icon. Each is looked up by id once, so binding does not search
 * the view tree again. The adapter argument is not stored.
 */
package com.welvetor.shoppingapp.productlist;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valtalix.widget.CircleView;
import com.welvetor.shoppingapp.R;

public final class EnterListViewHolder extends RecyclerView.ViewHolder {
	public CircleView primaryIcon;
	public AppCompatTextView primaryText;
	public AppCompatTextView secondaryText;
	public ImageView secondaryIcon;
	
	public EnterListViewHolder(EnterListAdapter adapter, View itemView) {
		super(itemView);
		this.primaryIcon = (CircleView)itemView.findViewById(R.id.imagePrimaryActionIcon);
		this.primaryText = (AppCompatTextView)itemView.findViewById(R.id.textview_primary_text);
		this.secondaryText = (AppCompatTextView)itemView.findViewById(R.id.textview_secondary_text);
		this.secondaryIcon = (ImageView)itemView.findViewById(R.id.imageSecondaryActionIcon);
	}
	
}
