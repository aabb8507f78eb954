package com.valtalix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvetor.shoppingapp.R;

/**
 * Hue wheel with a pointer, and a centre circle whose left half shows the old color and whose
 * right half shows the new one. The wheel's hue goes through the saturation bar, then the
 * opacity bar (the linked bar), and the last of them sets the new color.
 */
public class ColorPicker
	extends View
{
	/**
	 * Hues 0, 60, ... 360 clockwise from the right, as SweepGradient spreads them.
	 */
	private static final int[] HUES= {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

	private Paint wheelPaint;
	private Paint pointerPaint;
	private Paint haloPaint;
	private Paint oldColorPaint;
	private Paint newColorPaint;

	private int wheelThickness;
	private int wheelRadius;
	private int preferredWheelRadius;
	private int centerRadius;
	private int pointerRadius;
	private int haloRadius;

	private RectF centerBounds= new RectF();

	/**
	 * Angle of the pointer in radians, clockwise from the right, which is also the hue.
	 */
	private float angle= 0f;
	private boolean touching;

	/**
	 * The wheel color at angle, at full saturation and value.
	 */
	private int color= Color.RED;
	private int oldColor= 0;
	private int newColor= Color.RED;

	private SaturationBar saturationBar= null;
	private OpacityBar opacityBar= null;

	public ColorPicker(Context context)
	{
		super(context);
		init();
	}
	public ColorPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	public ColorPicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		final Resources res= getContext().getResources();
		wheelThickness= res.getDimensionPixelSize(R.dimen.color_wheel_thickness);
		preferredWheelRadius= res.getDimensionPixelSize(R.dimen.color_wheel_radius);
		wheelRadius= preferredWheelRadius;
		centerRadius= res.getDimensionPixelSize(R.dimen.color_center_radius);
		pointerRadius= res.getDimensionPixelSize(R.dimen.color_pointer_radius);
		haloRadius= res.getDimensionPixelSize(R.dimen.color_pointer_halo_radius);

		wheelPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		wheelPaint.setShader(new SweepGradient(0, 0, HUES, null));
		wheelPaint.setStyle(Paint.Style.STROKE);
		wheelPaint.setStrokeWidth(wheelThickness);

		haloPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		haloPaint.setColor(Color.BLACK);
		haloPaint.setAlpha(0x50);

		pointerPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		pointerPaint.setColor(color);

		oldColorPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		oldColorPaint.setColor(oldColor);

		newColorPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		newColorPaint.setColor(newColor);
	}

	/**
	 * The chosen color: the wheel's hue through the saturation and opacity bars.
	 */
	public final int getColor()
	{
		return newColor;
	}

	/**
	 * Shows color in the left half of the centre and moves the wheel to its hue.
	 */
	public final void setOldColor(int color)
	{
		oldColor= color;
		oldColorPaint.setColor(color);
		final float[] hsv= new float[3];
		Color.colorToHSV(color, hsv);
		setAngle((float)Math.toRadians(hsv[0]));
	}

	public final void setNewColor(int color)
	{
		newColor= color;
		newColorPaint.setColor(color);
		invalidate();
	}

	public final void addSaturationBar(SaturationBar bar)
	{
		saturationBar= bar;
		bar.setColorPicker(this);
		bar.setBaseColor(color);
	}

	public final void addOpacityBar(OpacityBar bar)
	{
		opacityBar= bar;
		bar.setColorPicker(this);
		bar.setBaseColor(saturationBar != null ? newColor : color);
	}

	/**
	 * True when an opacity bar follows the saturation bar.
	 */
	public final boolean hasLinkedBar()
	{
		return opacityBar != null;
	}

	/**
	 * Passes the saturation bar's color on to the opacity bar, if any.
	 */
	public final void changeLinkedBarColor(int color)
	{
		if( opacityBar != null )
			opacityBar.setBaseColor(color);
	}

	/**
	 * Moves the pointer and hands its hue to the first bar, or straight to the new color.
	 */
	private void setAngle(float angle)
	{
		this.angle= angle;
		float degrees= (float)Math.toDegrees(angle);
		if( degrees < 0 )
			degrees+= 360f;
		color= Color.HSVToColor(new float[] {degrees, 1f, 1f});
		pointerPaint.setColor(color);
		if( saturationBar != null )
			saturationBar.setBaseColor(color);
		else if( opacityBar != null )
			opacityBar.setBaseColor(color);
		else
			setNewColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The halo may stick out of the wheel by its radius on every side.
		final int desired= 2 * (preferredWheelRadius + haloRadius);
		final int width= resolveSize(desired, widthMeasureSpec);
		final int height= resolveSize(desired, heightMeasureSpec);
		final int size= Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		wheelRadius= Math.min(w, h) / 2 - haloRadius;
		centerBounds.set(-centerRadius, -centerRadius, centerRadius, centerRadius);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The origin moves to the centre, where the gradient and the angle start.
		canvas.translate(getWidth() / 2f, getHeight() / 2f);
		canvas.drawCircle(0, 0, wheelRadius, wheelPaint);

		final float x= (float)(wheelRadius * Math.cos(angle));
		final float y= (float)(wheelRadius * Math.sin(angle));
		canvas.drawCircle(x, y, haloRadius, haloPaint);
		canvas.drawCircle(x, y, pointerRadius, pointerPaint);

		canvas.drawArc(centerBounds, 90, 180, true, oldColorPaint);
		canvas.drawArc(centerBounds, 270, 180, true, newColorPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final float x= event.getX() - getWidth() / 2f;
		final float y= event.getY() - getHeight() / 2f;

		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				// Only a press on the ring, halo included, starts a drag.
				final double distance= Math.sqrt(x * x + y * y);
				if( distance < wheelRadius - wheelThickness / 2 - haloRadius || distance > wheelRadius + haloRadius )
					return super.onTouchEvent(event);
				touching= true;
				getParent().requestDisallowInterceptTouchEvent(true);
				setAngle((float)Math.atan2(y, x));
				break;
			case MotionEvent.ACTION_MOVE:
				if( !touching )
					return super.onTouchEvent(event);
				setAngle((float)Math.atan2(y, x));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if( !touching )
					return super.onTouchEvent(event);
				touching= false;
				break;
		}
		return true;
	}
}
