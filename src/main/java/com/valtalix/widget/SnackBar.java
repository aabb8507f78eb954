/*
 * Bar that shows a message on the left and an action label on the right, and starts out hidden.
 * showMessage fills in the message, shows the bar and starts a one-second animation whose end goes
 * to an end listener; hide clears the action id and payload and stops the animation. The callback
 * and the dismissed flag are package-visible, and the action label gets a click listener built
 * with this bar.
 */
package com.valtalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetor.shoppingapp.R;

public class SnackBar
	extends RelativeLayout
{
	private static final String TAG= SnackBar.class.getSimpleName();

	private TextView messageView;
	private TextView actionView;
	/**
	 * -1 means no action id, and hide resets it to that value.
	 */
	private int actionId;

	private String message;
	SnackBarCallback callback;
	/**
	 * Set only by dismissPermanently and cleared by each showMessage.
	 */
	boolean dismissed= false;
	private Context context;
	private Object payload= null;

	public SnackBar(Context context)
	{
		this(context, null);
	}

	public SnackBar(Context context, AttributeSet attrs)
	{
		super(context, attrs, R.attr.snackBarStyle);
		this.context= context;
		actionId= -1;

		final TypedArray ta= context.obtainStyledAttributes(attrs, StyleableAttrs.SNACK_BAR, 0, 0);
		try
		{
			// Styled attribute 0 supplies the action label's text and may be null.
			message= ta.getString(0);
		}
		finally
		{
			ta.recycle();
		}

		// A bar built in code has no layout attributes: it spans the width of its parent.
		setLayoutParams(attrs != null ? new RelativeLayout.LayoutParams(context, attrs) : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		setVisibility(GONE);
		messageView= new TextView(context, null, R.attr.snackBarText);
		RelativeLayout.LayoutParams alignParentLeft= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		alignParentLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		messageView.setLayoutParams(alignParentLeft);
		messageView.setGravity(Gravity.CENTER);
		addView(messageView);

		actionView= new TextView(context, null, R.attr.snackBarAction);
		final RelativeLayout.LayoutParams alignParentRight= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		alignParentRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		actionView.setLayoutParams(alignParentRight);
		// 40dp of left padding keeps the action label apart from the message.
		actionView.setPadding((int)(getResources().getDisplayMetrics().density * 40f), 0, 0, 0);
		actionView.setGravity(Gravity.CENTER);
		Log.v(TAG, String.valueOf(message));
		actionView.setText(message);
		actionView.setOnClickListener(new ActionClickListener(this));
		addView(actionView);
	}

	public final int getActionId()
	{
		return actionId;
	}

	public final void setActionId(int id)
	{
		actionId= id;
	}

	public final void setCallback(SnackBarCallback callback)
	{
		this.callback= callback;
	}

	public final void setPayload(Object payload)
	{
		this.payload= payload;
	}

	public final Object getPayload()
	{
		return payload;
	}

	public final void showMessage(int resid)
	{
		dismissed= false;
		messageView.setText(resid);
		setVisibility(VISIBLE);
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
		{
			// Alpha is already 1, so the 1000 ms animation changes nothing visible; its end is
			// reported to AnimatorEndListener.
			setAlpha(1.0f);
			animate().setDuration(1000).setInterpolator(new AccelerateInterpolator()).alpha(1.0f).setListener(new AnimatorEndListener(this)).start();
		}
		else
		{
			// Before Ice Cream Sandwich, a view animation loaded from resources is used, and its
			// end goes to AnimationEndListener.
			final Animation animation= AnimationUtils.loadAnimation(context, R.anim.snackbar);
			animation.setAnimationListener(new AnimationEndListener(this));
			startAnimation(animation);
		}
	}

	public final void hide()
	{
		setVisibility(GONE);
		// Clears the action id and payload, so they must be set again for each message.
		actionId= -1;
		payload= null;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			animate().cancel();
		else
			clearAnimation();
	}

	public final void dismissPermanently()
	{
		// Works like hide but also sets dismissed, which only the next showMessage clears.
		dismissed= true;
		hide();
	}
}
