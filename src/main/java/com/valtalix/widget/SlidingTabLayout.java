/*
 * Horizontal strip of text tabs, one per page of a ViewPager, that scrolls to keep the current
 * page's tab in view. Styling is read once in the constructor, optionally through a nested text
 * appearance style that also supplies padding, background color and height. setViewPager rebuilds
 * the tabs from the adapter and wires two listeners: tab clicks select the matching page, and when
 * paging settles the strip scrolls to the current tab.
 */
package com.valtalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.shoppingapp.R;

/**
 * Tab strip for a {@link ViewPager}: call {@link #setViewPager} to build one tab per page.
 */
public class SlidingTabLayout
	extends HorizontalScrollView
{
	private static final String TAG= SlidingTabLayout.class.getSimpleName();

	/**
	 * Holds the tab views in adapter order, so a tab's child index is its page index.
	 */
	final TabStrip tabStrip;

	private int scrollOffset;
	ViewPager viewPager;
	/**
	 * Resource id of the nested appearance style, -1 when none is declared.
	 */
	private int tabTextAppearance= -1;
	private int tabTextAppearanceRes= -1;
	private AttributeSet attributes;
	private int tabPaddingLeft= 0;
	private int tabPaddingRight= 0;
	private int tabPaddingBottom= 0;
	private int tabBackground= 0;
	/**
	 * In raw pixels; replaced by the appearance's dimension, or by 0 if the appearance omits it.
	 */
	private int tabHeight= 48;

	public SlidingTabLayout(Context context)
	{
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.attr.slidingTabLayoutStyle);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Save for later
		attributes= attrs;

		// Load attributes
		TypedArray ta= context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.SLIDING_TAB_LAYOUT, defStyle, 0);
		try
		{
			tabTextAppearance= ta.getResourceId(0, -1);
			// The outer array is recycled before ta is reassigned, so the finally block recycles
			// whichever array is current.
			if( tabTextAppearance != -1 )
			{
				// There is text appearance declared. get the attributes.
				ta.recycle();
				ta= context.getTheme().obtainStyledAttributes(tabTextAppearance, StyleableAttrs.SLIDING_TAB_APPEARANCE);
				tabTextAppearanceRes= ta.getResourceId(1, tabTextAppearanceRes);
				tabPaddingLeft= (int)ta.getDimension(2, 0);
				tabPaddingRight= (int)ta.getDimension(3, 0);
				tabPaddingBottom= (int)ta.getDimension(4, 0);
				tabBackground= ta.getColor(0, 0);
				tabHeight= (int)ta.getDimension(5, 0);
			}
		}
		finally
		{
			ta.recycle();
		}

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		// 24dp, the gap left before the selected tab when scrolling; for example 48 px at density
		// 2.
		scrollOffset= (int)(24 * getResources().getDisplayMetrics().density);

		tabStrip= new TabStrip(context, attrs);
		addView(tabStrip, LayoutParams.MATCH_PARENT, tabHeight);
	}

	final void scrollToTab(int tabIndex, int positionOffset)
	{
		final int tabStripChildCount= tabStrip.getChildCount();
		// Ignores calls made before any tabs exist or with an out-of-range index.
		if( tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount )
			return;

		View selectedChild= tabStrip.getChildAt(tabIndex);
		if( selectedChild != null )
		{
			int targetScrollX= selectedChild.getLeft() + positionOffset;

			// The first tab with no offset scrolls flush to 0; any other target is backed off by
			// scrollOffset, e.g. a tab at left 300 with a 48 px offset gives scroll 252.
			if( tabIndex > 0 || positionOffset > 0 )
			{
				// If we're not at the first child and are mid-scroll, make sure we obey the
				// offset
				targetScrollX-= scrollOffset;
			}

			scrollTo(targetScrollX, 0);
		}
	}

	public final void setViewPager(ViewPager view)
	{
		// Old tabs are always cleared; a null pager leaves the strip empty and unwired.
		tabStrip.removeAllViews();
		viewPager= view;
		if( view != null )
		{
			// setOnPageChangeListener replaces any listener already set on the pager.
			viewPager.setOnPageChangeListener(new PageChangeListener());

			final PagerAdapter adapter= viewPager.getAdapter();
			final OnClickListener tabClickListener= new TabClickListener();

			setBackgroundColor(tabBackground);

			for( int i= 0; i < adapter.getCount(); i++ )
			{
				TextView tabView;
				// Picks the tab's style source by API level: the four-argument TextView
				// constructor that takes a style resource exists only from Lollipop, so earlier
				// versions fall back to the style attribute.
				if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
				{
					if( tabTextAppearanceRes != -1 )
						tabView= new TextView(getContext(), attributes, R.attr.slidingTabViewTextAppearance);
					else
						tabView= new TextView(getContext(), attributes, R.attr.slidingTabViewTextAppearance);
				}
				else
				{
					final Context ctx= getContext();
					if( tabTextAppearanceRes != -1 )
					{
						if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
							tabView= new TextView(ctx, attributes, 0, tabTextAppearanceRes);
						else
							tabView= new TextView(ctx, attributes, R.attr.slidingTabViewTextAppearance);
					}
					else
						tabView= new TextView(ctx, attributes, R.attr.slidingTabViewTextAppearance);
				}

				// Zero width with weight 1 makes all tabs share the strip width equally.
				tabView.setLayoutParams(new LinearLayout.LayoutParams(0, tabHeight, 1f));
				tabView.setGravity(Gravity.CENTER);

				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
				{
					@SuppressWarnings("deprecation")
					final TypedValue outValue= new TypedValue();
					final Context context= getContext();
					// Resolves the theme's selectable background so tabs show press feedback.
					context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
					tabView.setBackgroundResource(outValue.resourceId);
				}

				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
					tabView.setAllCaps(true);

				tabView.setPadding(tabPaddingLeft, 0, tabPaddingRight, tabPaddingBottom);

				tabView.setText(adapter.getPageTitle(i));

				tabView.setOnClickListener(tabClickListener);
				tabStrip.addView(tabView);
			}
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Brings the current tab into view on attach when the pager is not on its first page.
		if( viewPager != null )
			scrollToTab(viewPager.getCurrentItem(), 0);
	}

	private class PageChangeListener
		implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
			// Scrolls only once paging has settled, so drags and flings do not move the strip in
			// mid-gesture.
			if( state == ViewPager.SCROLL_STATE_IDLE )
			{
				scrollToTab(viewPager.getCurrentItem(), 0);
			}
		}
	}

	private class TabClickListener
		implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Finds the clicked view's page by identity, because tab index equals page index.
			for( int i= 0; i < tabStrip.getChildCount(); i++ )
			{
				if( v == tabStrip.getChildAt(i) )
				{
					viewPager.setCurrentItem(i);
					return;
				}
			}
		}
	}
}
