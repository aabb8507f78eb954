package com.valtalix.widget;

import android.view.View;

/**
 * Tap on the action of a SnackBar: runs the callback, then hides the bar.
 */
final class ActionClickListener
	implements View.OnClickListener
{
	private SnackBar snackBar;

	ActionClickListener(SnackBar snackBar)
	{
		this.snackBar= snackBar;
	}

	@Override
	public final void onClick(View v)
	{
		// The callback runs first, because hide() clears the action id and payload it reads.
		if( snackBar.callback != null )
			snackBar.callback.onActionClick();
		snackBar.hide();
	}
}
