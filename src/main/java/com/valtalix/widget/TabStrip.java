package com.valtalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The horizontal row of tabs inside a SlidingTabLayout.
 */
final class TabStrip
	extends LinearLayout
{
	/**
	 * attrs are the tab layout's own, so they are not applied here: the strip must not take the
	 * layout's id or background.
	 */
	TabStrip(Context context, AttributeSet attrs)
	{
		super(context);
		setOrientation(HORIZONTAL);
	}
}
