/*
 * Lets the user pick a saturation for a fixed hue by sliding a pointer along a white-to-base-color
 * gradient bar, either horizontal or vertical. Pointer positions are pixels that include a
 * haloRadius inset, and updateColorAt maps them to a saturation through step (one over barLength),
 * with value fixed at 1. onMeasure and onSizeChanged recompute barLength, the bounds and the
 * shader, so setBaseColor, setSaturation and touches all read the current size. When
 * setSaturation, setBaseColor or a drag changes the selected color, a ColorPicker, if set, is
 * given it; a touch-down alone does not notify it.
 */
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

public class SaturationBar
	extends View
{
	private Paint barPaint;
	private Shader gradientShader;
	private Paint pointerPaint;
	private Paint haloPaint;
	/**
	 * Pointer center in pixels along the bar axis, including the haloRadius inset; barLength +
	 * haloRadius means full saturation.
	 */
	private int pointerPosition;

	private int barThickness;
	private int barLength;
	private float barLengthF;
	private int pointerRadius;
	private int haloRadius;
	private boolean horizontal;

	private boolean touching;

	/**
	 * Saturation per pixel, 1 / barLength; refreshed whenever barLength changes.
	 */
	private float step;

	private RectF bounds= new RectF();
	/**
	 * HSV of the base color: updateColorAt uses only its hue, while the full triple sets the
	 * gradient end, the past-the-end drag color and the saved state.
	 */
	private float[] hsv= new float[3];

	/**
	 * Currently selected color, derived from the pointer position.
	 */
	private int color;
	private ColorPicker colorPicker= null;
	/**
	 * Bar length from the attributes, kept apart from barLength because measuring and resizing
	 * overwrite barLength.
	 */
	private int fullLength;

	public SaturationBar(Context context)
	{
		super(context);
		readStyleAttributes(null, 0);
	}
	public SaturationBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readStyleAttributes(attrs, 0);
	}
	public SaturationBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readStyleAttributes(attrs, defStyle);
	}

	private void readStyleAttributes(AttributeSet attrs, int defStyle)
	{
		final TypedArray ta= getContext().obtainStyledAttributes(attrs, StyleableAttrs.SATURATION_BAR, defStyle, 0);
		Resources res= getContext().getResources();
		// Styleable indices 0 to 4 are thickness, length, pointer radius, halo radius and
		// orientation, each falling back to a dimension resource or to true.
		barThickness= ta.getDimensionPixelSize(0, res.getDimensionPixelSize(R.dimen.bar_thickness));
		barLength= ta.getDimensionPixelSize(1, res.getDimensionPixelSize(R.dimen.bar_length));
		fullLength= barLength;
		pointerRadius= ta.getDimensionPixelSize(2, res.getDimensionPixelSize(R.dimen.bar_pointer_radius));
		haloRadius= ta.getDimensionPixelSize(3, res.getDimensionPixelSize(R.dimen.bar_pointer_halo_radius));
		horizontal= ta.getBoolean(4, true);
		ta.recycle();

		barPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setShader(gradientShader);

		// The pointer starts at the far end, which is full saturation.
		pointerPosition= barLength + haloRadius;

		haloPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		haloPaint.setColor(Color.BLACK);
		haloPaint.setAlpha(0x50);

		pointerPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		pointerPaint.setColor(0xff81ff00);

		step= 1f / barLength;
		barLengthF= barLength;
	}

	/**
	 * Example: with haloRadius 10 and barLength 200, position 110 gives p 100 and saturation 100 *
	 * 0.005 = 0.5; positions below 10 or above 210 clamp to 0 or 1.
	 */
	private void updateColorAt(int position)
	{
		int p= position - haloRadius;
		if( p < 0 )
			p= 0;
		else if( p > barLength )
			p= barLength;

		color= Color.HSVToColor(new float[] {hsv[0], p * step, 1f});
	}

	public final void setSaturation(float saturation)
	{
		// Inverse of updateColorAt: saturation 0.5 on a 200 px bar with halo 10 puts the pointer
		// at 110.
		pointerPosition= Math.round(barLengthF * saturation) + haloRadius;
		updateColorAt(pointerPosition);
		pointerPaint.setColor(color);
		if( colorPicker != null )
		{
			colorPicker.setNewColor(color);
			colorPicker.changeLinkedBarColor(color);
		}
		invalidate();
	}

	public final void setColorPicker(ColorPicker picker)
	{
		colorPicker= picker;
	}

	public final void setBaseColor(int color)
	{
		final int length= horizontal ? barLength + haloRadius : barThickness;
		final int thickness= horizontal ? barThickness : barLength + haloRadius;
		Color.colorToHSV(color, hsv);
		gradientShader= new LinearGradient(haloRadius, 0, length, thickness, new int[] {Color.WHITE, color}, null, Shader.TileMode.CLAMP);
		barPaint.setShader(gradientShader);
		// Keeps the pointer where it is and recolors it with the new hue at the same saturation.
		updateColorAt(pointerPosition);
		pointerPaint.setColor(this.color);
		if( colorPicker != null )
		{
			colorPicker.setNewColor(this.color);
			// Unlike setSaturation, this updates the linked bar only when the picker reports one.
			if (colorPicker.hasLinkedBar())
				colorPicker.changeLinkedBarColor(this.color);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Draws the bar first, then the halo and pointer on top of it, both centered haloRadius in
		// from the bar's cross edge.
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
		// Adds a halo radius at each end of fullLength so the pointer circle fits at both ends.
		int desiredLength= haloRadius * 2 + fullLength;
		int measureSpec= horizontal ? widthMeasureSpec : heightMeasureSpec;
		int result= desiredLength;
		int specMode= MeasureSpec.getMode(measureSpec);
		int specSize= MeasureSpec.getSize(measureSpec);

		if( specMode == MeasureSpec.EXACTLY )
		{
			// We were told how big to be
			result= specSize;
		}
		else if( specMode == MeasureSpec.AT_MOST )
		{
			// The child can be as large as it wants up to the specified size.
			result= Math.min(desiredLength, specSize);
		}
		else
		{
			// The child can be as large as it wants
			result= desiredLength;
		}

		// barLength becomes whatever length the parent allows, minus both halo insets; the
		// thickness is always two halo radii.
		barLength= result - haloRadius * 2;

		if( !horizontal )
			setMeasuredDimension(haloRadius * 2, barLength + haloRadius * 2);
		else
			setMeasuredDimension(barLength + haloRadius * 2, haloRadius * 2);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// Order matters: setBaseColor restores the hue first, so setSaturation then rebuilds the
		// saved color with the right hue.
		Bundle bundle= (Bundle)state;
		super.onRestoreInstanceState(bundle.getParcelable("parent"));
		setBaseColor(Color.HSVToColor(bundle.getFloatArray("color")));
		setSaturation(bundle.getFloat("saturation"));
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		Parcelable parent= super.onSaveInstanceState();

		Bundle bundle= new Bundle();
		bundle.putParcelable("parent", parent);
		// Saves the base color's HSV rather than the selected color, and stores the selected
		// color's saturation separately.
		bundle.putFloatArray("color", hsv);

		float[] hsvColor= new float[3];
		Color.colorToHSV(color, hsvColor);
		bundle.putFloat("saturation", hsvColor[1]);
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
			// length and thickness are taken from barLength before the new size replaces it.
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

		// In the layout editor a fixed preview color replaces the base color.
		if( isInEditMode() )
		{
			gradientShader= new LinearGradient(haloRadius, 0, length, thickness, new int[] {Color.WHITE, 0xff81ff00}, null, Shader.TileMode.CLAMP);
			Color.colorToHSV(0xff81ff00, hsv);
		}
		else
		{
			gradientShader= new LinearGradient(haloRadius, 0, length, thickness, new int[] {Color.WHITE, Color.HSVToColor(0xFF, hsv)}, null, Shader.TileMode.CLAMP);
		}
		barPaint.setShader(gradientShader);

		step= 1f / barLength;
		barLengthF= barLength;
		float[] hsvColor= new float[3];
		Color.colorToHSV(color, hsvColor);
		// Places the pointer from the selected color's saturation, so it stays at the same
		// fraction of the resized bar.
		if( !isInEditMode() )
			pointerPosition= Math.round(barLengthF * hsvColor[1] + haloRadius);
		else
			pointerPosition= barLength + haloRadius;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Stops a scrolling parent from taking over the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		float position= horizontal ? event.getX() : event.getY();

		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				// A touch-down moves the pointer but does not notify the picker; only moves do.
				touching= true;
				if( position >= haloRadius && position <= haloRadius + barLength )
				{
					pointerPosition= Math.round(position);
					updateColorAt(Math.round(position));
					pointerPaint.setColor(color);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				touching= false;
				break;
			case MotionEvent.ACTION_MOVE:
				if( touching )
				{
					if( position >= haloRadius && position <= haloRadius + barLength )
					{
						pointerPosition= Math.round(position);
						updateColorAt(Math.round(position));
						pointerPaint.setColor(color);
						if( colorPicker != null )
						{
							colorPicker.setNewColor(color);
							colorPicker.changeLinkedBarColor(color);
						}
						invalidate();
					}
					else if( position < haloRadius )
					{
						// Dragging before the start pins the pointer there with white, which is
						// saturation 0.
						pointerPosition= haloRadius;
						color= Color.WHITE;
						pointerPaint.setColor(color);
						if( colorPicker != null )
						{
							colorPicker.setNewColor(color);
							colorPicker.changeLinkedBarColor(color);
						}
						invalidate();
					}
					else if( position > haloRadius + barLength )
					{
						// Dragging past the end pins the pointer there with the base color rebuilt
						// from hsv.
						pointerPosition= haloRadius + barLength;
						color= Color.HSVToColor(hsv);
						pointerPaint.setColor(color);
						if( colorPicker != null )
						{
							colorPicker.setNewColor(color);
							colorPicker.changeLinkedBarColor(color);
						}
						invalidate();
					}
				}
				break;
		}
		// Every event is consumed, including those outside the bar.
		return true;
	}
}
