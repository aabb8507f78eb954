/*
 * Caches the four views of one product row so ProductAdapter can fill them without repeated
 * lookups; the checkbox is found under the secondary action icon id, and the image is a CircleView
 * that takes either a bitmap or a drawable resource.
 */
package com.welvetor.shoppingapp.productlist;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtalix.widget.CircleView;
import com.welvetor.shoppingapp.R;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
   public AppCompatCheckBox checkBox;
   public CircleView imageIcon;
   public TextView primaryText;
   public TextView secondaryText;

   public ProductViewHolder(ProductAdapter productadapter, View view) {
      super(view);
      imageIcon = (CircleView) view.findViewById(R.id.imagePrimaryActionIcon);
      primaryText = (TextView) view.findViewById(R.id.textview_primary_text);
      secondaryText = (TextView) view.findViewById(R.id.textview_secondary_text);
      checkBox = (AppCompatCheckBox) view.findViewById(R.id.imageSecondaryActionIcon);
   }
}
