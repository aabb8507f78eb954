package com.valtalix.widget;

/**
 * The action of a SnackBar, called when its action text is tapped.
 */
public interface SnackBarCallback
{
	void onActionClick();
}
