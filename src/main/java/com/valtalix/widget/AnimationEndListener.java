package com.valtalix.widget;

import android.view.animation.Animation;

/**
 * End of the showMessage animation before API 14: hides the bar unless it was dismissed meanwhile.
 */
final class AnimationEndListener
	implements Animation.AnimationListener
{
	private SnackBar snackBar;

	AnimationEndListener(SnackBar snackBar)
	{
		this.snackBar= snackBar;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		if( !snackBar.dismissed )
			snackBar.hide();
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
