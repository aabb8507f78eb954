package com.valtalix.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the showMessage animation from API 14: hides the bar unless it was dismissed meanwhile.
 */
final class AnimatorEndListener
	extends AnimatorListenerAdapter
{
	private SnackBar snackBar;

	AnimatorEndListener(SnackBar snackBar)
	{
		this.snackBar= snackBar;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		if( !snackBar.dismissed )
			snackBar.hide();
	}
}
