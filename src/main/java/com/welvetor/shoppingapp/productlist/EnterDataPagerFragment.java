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
import com.welvetor.shoppingapp.cross.ProductsPagerAdapter;

/**
 *
 * This class implements a fragment which controls the tab layout to navigate between the
 * data entry pages.
 */
public final class EnterDataPagerFragment extends Fragment implements ActionListener {

    private ProductsPagerAdapter pagerAdapter;
    private ViewPager pager;
    private SlidingTabLayout tabs;
    private ActionListener pageListener = null;

    /**
     * This pager does not act on ActionListener callbacks.
     */
    @Override
    public void onItemAction(int count, String fragmentName) {

    }

    /**
     * Passes the given product name to the fragment on the first page.
     */
    public void passToFirstPage(String productName) {
        // Callable only after onActivityCreated, because pagerAdapter is null before then. The
        // first page of ProductsPagerAdapter must be an EnterListFragment, or the cast fails.
        EnterListFragment fragment = (EnterListFragment) pagerAdapter.getItem(0);
        fragment.selectProduct(productName);
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * Create the pagerAdapter that will return a fragment for each page and bind it
         * to the sliding tabs.
         */
        tabs = (SlidingTabLayout) getView().findViewById(R.id.sliding_tabs);
        pager = (ViewPager) getView().findViewById(R.id.pagerEnterData);

        // Pages are managed by this fragment's child manager, so they leave together with it.
        pagerAdapter = new ProductsPagerAdapter(getChildFragmentManager(), getActivity());
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain sliding_tabs and pagerEnterData, which onActivityCreated looks
        // up.
        return inflater.inflate(R.layout.fragment_enter_data, container, false);
    }


}
