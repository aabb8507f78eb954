/*
 * Plain holder of a header's icon and title views, with no behavior of its own.
 */
package com.welvetor.shoppingapp.productlist;

import android.widget.ImageView;
import android.widget.TextView;

final class ListHeaderHolder {
   public ImageView icon;
   public TextView title;
}
