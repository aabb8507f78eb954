package com.valtalix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap or a drawable resource cropped to a circle in the middle of the padded area.
 * Taps reach performClick through CircleGestureListener.
 */
public class CircleView
	extends View
{
	private Bitmap bitmap;
	/**
	 * 0 means no drawable resource, and bitmap is drawn as is.
	 */
	private int drawableRes= 0;
	/**
	 * The image that is drawn: bitmap, or drawableRes rendered at the view's size.
	 */
	private Bitmap image;

	private Paint paint;
	private Matrix matrix;
	private GestureDetector gestureDetector;

	public CircleView(Context context)
	{
		super(context);
		init();
	}
	public CircleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	public CircleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		paint= new Paint(Paint.ANTI_ALIAS_FLAG);
		matrix= new Matrix();
		gestureDetector= new GestureDetector(getContext(), new CircleGestureListener(this));
	}

	/**
	 * A null bitmap, which BitmapFactory gives for a missing file, draws nothing.
	 */
	public final void setBitmap(Bitmap bitmap)
	{
		this.bitmap= bitmap;
		drawableRes= 0;
		updateShader();
	}

	public final void setDrawableResource(int resid)
	{
		bitmap= null;
		drawableRes= resid;
		updateShader();
	}

	private int contentWidth()
	{
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int contentHeight()
	{
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * Scales the image to cover the padded area, centred. Before the first layout the size is 0
	 * and onSizeChanged calls this again.
	 */
	private void updateShader()
	{
		final int w= contentWidth();
		final int h= contentHeight();
		image= bitmap;
		if( drawableRes != 0 && w > 0 && h > 0 )
		{
			final Drawable drawable= AppCompatResources.getDrawable(getContext(), drawableRes);
			image= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(new Canvas(image));
		}

		if( image == null || w <= 0 || h <= 0 )
		{
			paint.setShader(null);
		}
		else
		{
			final BitmapShader shader= new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// Centre crop: the larger scale fills both sides, and the overflow is split evenly.
			final float scale= Math.max((float)w / image.getWidth(), (float)h / image.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate(getPaddingLeft() + (w - image.getWidth() * scale) / 2f, getPaddingTop() + (h - image.getHeight() * scale) / 2f);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		updateShader();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if( paint.getShader() == null )
			return;
		final int w= contentWidth();
		final int h= contentHeight();
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}
}
