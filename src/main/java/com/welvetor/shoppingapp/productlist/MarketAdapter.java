/*
 * Binds a list of Category markets to rows showing a capitalised name and a colour icon, and draws
 * selected rows on a highlighted background. The list and the position-keyed SparseBooleanArray of
 * selections are package fields that MarketsFragment and its listeners read and change directly,
 * so positions here must match the ones they use.
 */
package com.welvetor.shoppingapp.productlist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtalix.widget.FormatUtils;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.models.Category;

import java.util.List;

/**
 * The Class MarketAdapter.
 */
public final class MarketAdapter extends ArrayAdapter {
    
    /** The markets. */
    List markets = null;
    
    /** The selected items. */
    SparseBooleanArray selectedItems = null;
    
    /** The fragment. */
    final MarketsFragment fragment;
    
    /**
     * Instantiates a new market adapter.
     * 
     * @param fragment
     *            the fragment
     * @param context
     *            the context
     * @param objects
     *            the objects
     */
    public MarketAdapter(MarketsFragment fragment, Context context, List objects) {
        // The superclass gets only the row layout and no items; getCount and getView are
        // overridden to read the markets field instead.
        super(context, R.layout.market_rowlayout);
        this.fragment = fragment;
        markets = objects;
        selectedItems = new SparseBooleanArray();
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getCount()
     */
    @Override
    public final int getCount() {
        // A null list gives an empty view rather than an exception.
        return markets != null ? markets.size() : 0;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        
        ListHeaderHolder holder;
        // Reuses a recycled row and its tagged holder when one is given, and inflates and tags a
        // new row only when there is none.
        if (rowView == null) {
            LayoutInflater inflater = 
                    (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.market_rowlayout, parent, false);
            
            holder = new ListHeaderHolder();
            holder.title = (TextView) rowView.findViewById(R.id.textMarketName);
            holder.icon = (ImageView) rowView.findViewById(R.id.imageColorPicker);

            rowView.setTag(holder);
        } else {
            holder = (ListHeaderHolder) rowView.getTag();
        }
        
        Category m = (Category) markets.get(position);
        holder.title.setText(FormatUtils.capitalize(m.categoryName));
        
        // The background is set on every bind, because a recycled row may still carry a previous
        // row's highlight.
        if (selectedItems.get(position)) {
            rowView.setBackgroundResource(R.drawable.list_row_background_selected);                
        } else {
            rowView.setBackgroundResource(R.drawable.list_row_background);                
        }        
        
        // A market with a colour shows it as a square, otherwise the picker icon
        if (m.color != 0) {
            holder.icon.setImageDrawable(null);
            GradientDrawable bg = 
                    (GradientDrawable) fragment.getResources().getDrawable(R.drawable.square_blue);
            // mutate gives this row its own drawable state, so setting the colour does not change
            // other rows loaded from the same resource.
            bg.mutate();
            // A colour of exactly 0 cannot be told apart
            // from having no colour.
            bg.setColor(m.color);
            // setBackground exists only from Jelly Bean onward, so older devices use the older
            // setter.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.icon.setBackgroundDrawable(bg);
            } else {
                holder.icon.setBackground(bg);
            }
        } else {
            holder.icon.setBackgroundResource(R.drawable.ic_action_colorpicker);
        }
        // A new handler is attached on each bind so the icon always refers to the market now shown
        // in the row.
        holder.icon.setOnClickListener(new MarketColorClickListener(this, m));
        
        return rowView;
    }
}
