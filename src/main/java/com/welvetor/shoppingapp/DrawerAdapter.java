/*
 * Adapter for the navigation drawer with a fixed list of three entries, markets, expenses and
 * settings, in that order; MainDrawerItemListener relies on these positions 0 to 2. Each row takes
 * its icon and label from the DrawerItem at its position.
 */
package com.welvetor.shoppingapp;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

final class DrawerAdapter extends ArrayAdapter {

    /**
     * The entries live here rather than in the ArrayAdapter, so getCount and getItem are
     * overridden to read this list.
     */
    private List items = new ArrayList();
    private MainActivity activity;

    DrawerAdapter(MainActivity a, Context context){
        super(context, R.layout.drawer_list_item);
        this.activity = a;
        items.add(new DrawerItem(a, R.drawable.ic_action_market, R.string.text_item_markets));
        items.add(new DrawerItem(a, R.drawable.ic_currency, R.string.text_item_expenses));
        items.add(new DrawerItem(a, R.drawable.ic_settings, R.string.text_item_settings));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View itemView = this.activity.getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false);

        ImageView iconView = (ImageView) itemView.findViewById(R.id.imageDrawerAction);
        AppCompatTextView textView = (AppCompatTextView) itemView.findViewById(R.id.textViewDrawerAction);

        int icon = ((DrawerItem)this.items.get(position)).iconRes;
        iconView.setImageResource(icon);

        int text = ((DrawerItem)this.items.get(position)).textRes;
        textView.setText(text);

        return itemView;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids run from 0 to 2.
        return position;
    }
}
