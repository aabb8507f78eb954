/*
 * Adapter listing market categories for MarketListActivity. Each row shows the capitalised
 * category name over a copy of the square_blue drawable tinted with the market's colour. Clicking
 * the name returns that market to the caller through MarketItemClickListener. Rows are recycled
 * with a MarketViewHolder kept in the row tag, and a null list yields zero rows.
 */
package com.welvetor.shoppingapp;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valtalix.widget.FormatUtils;
import com.welvetor.shoppingapp.models.Category;

import java.util.List;

final public class MarketAdapter extends ArrayAdapter {

    private List markets;
    /**
     * Package-visible so MarketItemClickListener can set the result on this activity and finish
     * it.
     */
    final MarketListActivity activity;

    public MarketAdapter(MarketListActivity a, Context context, List markets) {
        super(context, R.layout.market_item);
        activity = a;
        this.markets = markets;
    }

    @Override
    public final int getCount() {
        return this.markets!=null ? this.markets.size(): 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        Category market;

        // Only newly inflated rows get a holder; recycled rows reuse the one already in their tag.
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.market_item, parent, false);
            MarketViewHolder holder = new MarketViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.textMarket);
            convertView.setTag(holder);
        }

        MarketViewHolder holder = (MarketViewHolder)convertView.getTag();
        market = (Category) this.markets.get(position);
        // A colour of 0 clears a colour left by a recycled row.
        if(market.color!=0){
            // Obtain GradienDrawble. When apply setCOlor change for both objects!!!!
            GradientDrawable gradientDrawable = (GradientDrawable) this.activity.getResources().getDrawable(R.drawable.square_blue);
            // mutate gives this drawable its own state, so setColor does not tint other drawables
            // loaded from the same resource.
            gradientDrawable.mutate();    // Basic color is lost changing the color
            gradientDrawable.setColor(market.color);
            // setBackground exists from API 16 (JELLY_BEAN); older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                holder.nameView.setBackgroundDrawable(gradientDrawable);
            else
                holder.nameView.setBackground(gradientDrawable);
        } else {
            holder.nameView.setBackgroundResource(0);
        }
        holder.nameView.setText(FormatUtils.capitalize(market.categoryName));
        // A fresh listener on each bind keeps a recycled row's click tied to the market now at its
        // position.
        holder.nameView.setOnClickListener(new MarketItemClickListener(this, market));
        return convertView;
    }
}
