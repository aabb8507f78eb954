/*
 * Supplies the two pages of a fragment pager: position 0 holds the list-entry fragment and
 * position 1 the products fragment, each wired to the hosting context as its ActionListener, with
 * a localised title per page.
 */
package com.welvetor.shoppingapp.cross;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.productlist.EnterListFragment;
import com.welvetor.shoppingapp.productlist.MyProductsFragment;

/**
 * The Class ProductsPagerAdapter.
 */
public final class ProductsPagerAdapter extends FragmentStatePagerAdapter {

    /** The context. */
    private Context context;

    /**
     * Instantiates a new products pager adapter.
     * 
     * @param fragmentManager
     *            the fragment manager
     * @param c
     *            the context
     */
    public ProductsPagerAdapter(FragmentManager fragmentManager, Context c) {
        super(fragmentManager);
        // The context serves for title strings and, by cast, as the listener handed to each page,
        // so it must implement ActionListener or getItem throws a ClassCastException.
        context = c;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.FragmentStatePagerAdapter#getCount()
     */
    @Override
    public final int getCount() {
        return 2;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
     */
    @Override
    public final Fragment getItem(int position) {
        // Positions other than 0 and 1 fall through and return null; getCount keeps the pager to
        // those two.
        Fragment f = null;
        switch (position) {
            case 0:
                EnterListFragment e = new EnterListFragment();
                // A fresh fragment is made on each call, so the listener is attached here at
                // creation rather than looked up later.
                e.setSummaryListener((ActionListener) context);
                f = e;
                break;
            case 1:
                MyProductsFragment m = new MyProductsFragment();
                m.setListener((ActionListener) context);
                f = m;
                break;
            default:
                break;
        }
        return f;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
     */
    @Override
    public final CharSequence getPageTitle(int position) {
        // Mirrors getItem: 0 maps to the entry-list title, 1 to the products title, and anything
        // else to null.
        String result = null;
        switch (position) {
            case 0:
                result = context.getResources().getString(R.string.textFragmentEnterListTitle);
                break;
            case 1:
                result = context.getResources().getString(R.string.textFragmentMyProductsTitle);
                break;
            default:
                break;
        }
        return result;
    }
}
