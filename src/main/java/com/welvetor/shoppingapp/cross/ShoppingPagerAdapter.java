/*
 * Supplies the two pages of a shopping pager: position 0 holds the shopping-list fragment and
 * position 1 the basket fragment, each given the hosting context as its ActionListener, with a
 * localised title per page.
 */
package com.welvetor.shoppingapp.cross;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.productlist.BasketFragment;
import com.welvetor.shoppingapp.productlist.ShoppingListFragment;

/**
 * The Class ShoppingPagerAdapter.
 */
public final class ShoppingPagerAdapter extends FragmentStatePagerAdapter {

    /** The context. */
    private Context context;

    /**
     * Instantiates a new shopping pager adapter.
     * 
     * @param fragmentManager
     *            the fragment manager
     * @param c
     *            the context
     */
    public ShoppingPagerAdapter(FragmentManager fragmentManager, Context c) {
        super(fragmentManager);
        // The context is used for title strings and is also cast to ActionListener for each page,
        // so the host must implement that interface or getItem throws a ClassCastException.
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
                ShoppingListFragment shoppingListFragment = new ShoppingListFragment();
                // Each call creates a new fragment, so its listener must be set here before the
                // pager uses it.
                shoppingListFragment.setListener((ActionListener) context);
                f = shoppingListFragment;
                break;
            case 1:
                BasketFragment basketFragment = new BasketFragment();
                basketFragment.setListener((ActionListener) context);
                f = basketFragment;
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
        // Mirrors getItem: 0 maps to the shopping-list title, 1 to the basket title, and anything
        // else to null.
        String result = null;
        switch (position) {
            case 0:
                result = context.getResources().getString(R.string.textFragmentShoppingListTitle);
                break;
            case 1:
                result = context.getResources().getString(R.string.textFragmentBasketTitle);
                break;
            default:
                break;
        }
        return result;
    }
}
