package com.welvetor.shoppingapp.productlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.widget.SlidingTabLayout;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.cross.ActionListener;
import com.welvetor.shoppingapp.cross.ShoppingPagerAdapter;

/**
 *
 * This class implements a fragment which controls the tab layout to navigate between the
 * shopping pages.
 */
public final class ShoppingPagerFragment extends Fragment implements ActionListener {

    private ShoppingPagerAdapter pagerAdapter;
    private ViewPager pager;
    private SlidingTabLayout tabs;
    private ActionListener pageListener = null;

    /**
     * This pager does not act on ActionListener callbacks.
     */
    @Override
    public void onItemAction(int count, String fragmentName) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * Create the pagerAdapter that will return a fragment for each page and bind it
         * to the sliding tabs.
         */
        tabs = (SlidingTabLayout) getView().findViewById(R.id.sliding_tabs);
        pager = (ViewPager) getView().findViewById(R.id.pagerDoShopping);

        // Pages are managed by this fragment's child manager, so they leave together with it.
        pagerAdapter = new ShoppingPagerAdapter(getChildFragmentManager(), getActivity());
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain sliding_tabs and pagerDoShopping, which onActivityCreated looks
        // up.
        return inflater.inflate(R.layout.fragment_do_shopping, container, false);
    }


}
