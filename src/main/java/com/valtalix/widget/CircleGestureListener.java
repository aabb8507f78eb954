/*
 * Forwards each completed single tap as a click on the CircleView it was built with, and claims
 * every down event so the gesture keeps being tracked.
 */
package com.valtalix.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CircleGestureListener
	extends GestureDetector.SimpleOnGestureListener
{
	private CircleView circleView;

	@Override
	public final boolean onDown(MotionEvent e)
	{
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{
		circleView.performClick();
		return true;
	}

	CircleGestureListener(CircleView circleView)
	{
		super();
		this.circleView= circleView;
	}
}
