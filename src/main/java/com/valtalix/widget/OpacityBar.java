package com.valtalix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvetor.shoppingapp.R;

/**
 * Opacity slider for one color. The bar runs from transparent to the opaque base color, and
 * pointer positions are view pixels offset by haloRadius, so the track spans
 * haloRadius..haloRadius + barLength. It is the last bar of a ColorPicker, so it only sets the
 * picker's new color.
 */
public class OpacityBar
	extends View
{
	private Paint barPaint;
	private Shader gradientShader;
	private Paint pointerPaint;
	private Paint haloPaint;
	private int pointerPosition;

	private int barThickness;
	private int barLength;
	private float barLengthF;
	private int pointerRadius;
	private int haloRadius;
	private boolean horizontal;

	private boolean touching;

	private float step;

	private RectF bounds= new RectF();
	private float[] hsv= new float[3];

	private int color;
	private ColorPicker colorPicker= null;
	private int fullLength;

	public OpacityBar(Context context)
	{
		super(context);
		readStyleAttributes(null, 0);
	}
	public OpacityBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readStyleAttributes(attrs, 0);
	}
	public OpacityBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readStyleAttributes(attrs, defStyle);
	}

	private void readStyleAttributes(AttributeSet attrs, int defStyle)
	{
		final TypedArray ta= getContext().obtainStyledAttributes(attrs, StyleableAttrs.OPACITY_BAR, defStyle, 0);
		Resources res= getContext().getResources();
		barThickness= ta.getDimensionPixelSize(0, res.getDimensionPixelSize(R.dimen.bar_thickness));
		barLength= ta.getDimensionPixelSize(1, res.getDimensionPixelSize(R.dimen.bar_length));
		// fullLength keeps the styled length for onMeasure, because barLength is overwritten by
		// every measure and size change.
		fullLength= barLength;
		pointerRadius= ta.getDimensionPixelSize(2, res.getDimensionPixelSize(R.dimen.bar_pointer_radius));
		haloRadius= ta.getDimensionPixelSize(3, res.getDimensionPixelSize(R.dimen.bar_pointer_halo_radius));
		horizontal= ta.getBoolean(4, true);
		ta.recycle();

		barPaint= new Paint(Paint.ANTI_ALIAS_FLAG);

		// The pointer starts at the far end of the track, which is fully opaque.
		pointerPosition= barLength + haloRadius;

		haloPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		haloPaint.setColor(Color.BLACK);
		haloPaint.setAlpha(0x50);

		pointerPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		pointerPaint.setColor(0xff81ff00);

		// step turns a pixel offset into opacity. With barLength 255, step is 1, so an offset of
		// 100 gives alpha 100.
		step= 255f / barLength;
		barLengthF= barLength;
	}

	/**
	 * Clamps the track offset to 0..barLength and keeps the color from hsv.
	 */
	private void updateColorAt(int position)
	{
		int p= position - haloRadius;
		if( p < 0 )
			p= 0;
		else if( p > barLength )
			p= barLength;

		color= Color.HSVToColor(Math.round(p * step), hsv);
	}

	/**
	 * Opacity is expected in 0..255.
	 */
	private void setOpacity(int opacity)
	{
		pointerPosition= Math.round(barLengthF * opacity / 255f) + haloRadius;
		updateColorAt(pointerPosition);
		pointerPaint.setColor(color);
		if( colorPicker != null )
			colorPicker.setNewColor(color);
		invalidate();
	}

	public final void setColorPicker(ColorPicker picker)
	{
		colorPicker= picker;
	}

	/**
	 * Replaces the color in hsv but keeps pointerPosition, so the chosen opacity survives a color
	 * change.
	 */
	public final void setBaseColor(int color)
	{
		final int length= horizontal ? barLength + haloRadius : barThickness;
		final int thickness= horizontal ? barThickness : barLength + haloRadius;
		Color.colorToHSV(color, hsv);
		// The gradient starts at haloRadius so that transparent lines up with the start of bounds.
		gradientShader= new LinearGradient(haloRadius, 0, length, thickness, new int[] {Color.HSVToColor(0x00, hsv), Color.HSVToColor(0xFF, hsv)}, null, Shader.TileMode.CLAMP);
		barPaint.setShader(gradientShader);
		updateColorAt(pointerPosition);
		pointerPaint.setColor(this.color);
		if( colorPicker != null )
			colorPicker.setNewColor(this.color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The bar is drawn before the circles so the halo and pointer sit on top of it.
		canvas.drawRect(bounds, barPaint);

		int cX, cY;
		if( horizontal )
		{
			cX= pointerPosition;
			cY= haloRadius;
		}
		else
		{
			cX= haloRadius;
			cY= pointerPosition;
		}

		canvas.drawCircle(cX, cY, haloRadius, haloPaint);
		canvas.drawCircle(cX, cY, pointerRadius, pointerPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// One halo radius is added at each end so the pointer circle fits at both extremes.
		int desiredLength= haloRadius * 2 + fullLength;
		int measureSpec= horizontal ? widthMeasureSpec : heightMeasureSpec;
		int result;
		int specMode= MeasureSpec.getMode(measureSpec);
		int specSize= MeasureSpec.getSize(measureSpec);

		if( specMode == MeasureSpec.EXACTLY )
			result= specSize;
		else if( specMode == MeasureSpec.AT_MOST )
			result= Math.min(desiredLength, specSize);
		else
			result= desiredLength;

		// The track is what remains inside the halo margins.
		barLength= result - haloRadius * 2;

		if( !horizontal )
			setMeasuredDimension(haloRadius * 2, barLength + haloRadius * 2);
		else
			setMeasuredDimension(barLength + haloRadius * 2, haloRadius * 2);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// state must be the Bundle built by onSaveInstanceState.
		Bundle bundle= (Bundle)state;
		super.onRestoreInstanceState(bundle.getParcelable("parent"));
		// The base color goes first because setOpacity reads the color from hsv.
		setBaseColor(Color.HSVToColor(bundle.getFloatArray("color")));
		setOpacity(bundle.getInt("opacity"));
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		Parcelable parent= super.onSaveInstanceState();

		Bundle bundle= new Bundle();
		bundle.putParcelable("parent", parent);
		bundle.putFloatArray("color", hsv);
		bundle.putInt("opacity", Color.alpha(color));
		return bundle;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		int length;
		int thickness;
		if( horizontal )
		{
			length= barLength + haloRadius;
			thickness= barThickness;
			barLength= w - haloRadius * 2;
			bounds.set(haloRadius, haloRadius - barThickness / 2, barLength + haloRadius, haloRadius + barThickness / 2);
		}
		else
		{
			length= barThickness;
			thickness= barLength + haloRadius;
			barLength= h - haloRadius * 2;
			bounds.set(haloRadius - barThickness / 2, haloRadius, haloRadius + barThickness / 2, barLength + haloRadius);
		}

		// In layout preview no base color has been set, so a fixed color is used.
		if( isInEditMode() )
			Color.colorToHSV(0xff81ff00, hsv);
		gradientShader= new LinearGradient(haloRadius, 0, length, thickness, new int[] {Color.HSVToColor(0x00, hsv), Color.HSVToColor(0xFF, hsv)}, null, Shader.TileMode.CLAMP);
		barPaint.setShader(gradientShader);

		// These must be recomputed after barLength changes, or touches map to the wrong opacity.
		step= 255f / barLength;
		barLengthF= barLength;
		// The pointer is restored from the current color.
		if( !isInEditMode() )
			pointerPosition= Math.round(barLengthF * Color.alpha(color) / 255f) + haloRadius;
		else
			pointerPosition= barLength + haloRadius;
	}

	/**
	 * Moves the pointer to a position on the track, clamped to its ends, and passes the color on.
	 */
	private void moveTo(float position)
	{
		if( position < haloRadius )
			position= haloRadius;
		else if( position > haloRadius + barLength )
			position= haloRadius + barLength;
		pointerPosition= Math.round(position);
		updateColorAt(pointerPosition);
		pointerPaint.setColor(color);
		if( colorPicker != null )
			colorPicker.setNewColor(color);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Keeps a scrolling parent from taking over the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		float position= horizontal ? event.getX() : event.getY();

		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				touching= true;
				// A press outside the track only starts tracking.
				if( position >= haloRadius && position <= haloRadius + barLength )
					moveTo(position);
				break;
			case MotionEvent.ACTION_UP:
				touching= false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves only count after an ACTION_DOWN on this view.
				if( touching )
					moveTo(position);
				break;
		}
		// Always consumes the event so that later move and up events keep arriving.
		return true;
	}
}
