/*
 * Vertical pair of an input view above an error line; the input is either an editable
 * AppCompatEditText or a plain TextView, depending on the field type attribute. The two- and
 * three-argument constructors read attributes before building children, because buildChildViews
 * relies on the type, hint, input type, background, layout offset and error appearance set there.
 * Text, enabled state, alpha, animation and click handling all go to the input view; error text
 * goes to the error view.
 */
package com.valtalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.shoppingapp.R;

public class ValidationField
	extends LinearLayout
{
	/**
	 * Listener passed to setOnClickListener, kept here while the input view gets a
	 * FieldClickListener built with this field.
	 */
	public View.OnClickListener clickListener;
    private View inputView;
    private TextView errorView;
	private FieldType fieldType;
    private String hint;
    private int inputType;
    private int backgroundRes;
    /**
     * Pixels taken off a fixed layout height for the input view, read from the appearance style.
     */
    private int layoutOffset;
    /**
     * Text appearance for the error line; 0 means the style attribute is used instead.
     */
    private int appearanceRes= 0;

    /**
     * Reads no attributes and builds no child views, so inputView and errorView stay null.
     */
    public ValidationField(Context context)
    {
        super(context);
    }

    public ValidationField(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readStyleAttributes(attrs, 0);
        buildChildViews(attrs);
    }

    public ValidationField(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
		readStyleAttributes(attrs, defStyleAttr);
        buildChildViews(attrs);
    }

    private void buildChildViews(AttributeSet attrs)
    {
        int layoutHeight;
        int gravity;
        // Reads this field's own layout_height and layout_gravity so the TextView variant can
        // match them.
        final TypedArray ta= getContext().obtainStyledAttributes(attrs, new int[]
        {android.R.attr.layout_height, android.R.attr.layout_width, android.R.attr.layout_gravity});
        try
        {
            layoutHeight= ta.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			gravity= ta.getInteger(2, Gravity.CENTER);
        }
        finally
        {
            ta.recycle();
        }
        // Only fixed heights are offset: e.g. a 48 px height with an offset of 8 gives 40 px,
        // while WRAP_CONTENT and MATCH_PARENT pass through unchanged.
        if( layoutHeight != ViewGroup.LayoutParams.WRAP_CONTENT && layoutHeight != ViewGroup.LayoutParams.MATCH_PARENT )
        {
            layoutHeight-= layoutOffset;
        }

        // The EditText variant gets only the hint and input type; height, gravity and background
        // apply only to the TextView variant, which shows the hint as its text.
        if( fieldType == FieldType.EditText )
        {
            inputView= new AppCompatEditText(getContext());
            ((AppCompatEditText)inputView).setHint(hint);
            ((AppCompatEditText)inputView).setInputType(inputType);
        }
        else
        {
            inputView= new TextView(getContext());
            ((TextView)inputView).setGravity(gravity);
            ( (TextView)inputView ).setText(hint);
            ViewGroup.LayoutParams lp= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
            inputView.setLayoutParams(lp);
            if( backgroundRes != 0 )
            {
                inputView.setBackgroundResource(backgroundRes);
            }
        }
        addView(inputView);

        // The four-argument TextView constructor needs Lollipop, so earlier versions always use
        // the style attribute.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP )
            errorView= new TextView(getContext(), attrs, R.attr.textValidationAppearance);
        else
        {
            if( appearanceRes == 0 )
                errorView= new TextView(getContext(), attrs, R.attr.textValidationAppearance);
            else
                errorView= new TextView(getContext(), attrs, 0, appearanceRes);
        }
        errorView.setGravity(Gravity.LEFT);
        if( fieldType == FieldType.EditText )
        {
            // Only the EditText variant indents the error line, by 5dp.
            errorView.setPadding((int)(getResources().getDisplayMetrics().density * 5), 0, 0, 0);
        }
        addView(errorView);
    }

    private void readStyleAttributes(AttributeSet attrs, int defStyleAttr)
    {
        setOrientation(LinearLayout.VERTICAL);
        TypedArray ta= getContext().obtainStyledAttributes(attrs, StyleableAttrs.VALIDATION_FIELD, defStyleAttr, 0);
        try
        {
			final int fieldTypeValue= ta.getInteger(4, -1);
            hint= ta.getString(3);
            // The default input type is text with sentence capitalization; a missing field type
            // means EditText.
            inputType= ta.getInteger(0, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            if( fieldTypeValue == -1 )
				fieldType= FieldType.EditText;
            else
				fieldType= FieldType.fromValue(fieldTypeValue);
            backgroundRes= ta.getResourceId(2, 0);
            // This local shadows the field: it holds the appearance style id, while the field
            // receives the text appearance read from inside that style.
            final int appearanceRes= ta.getResourceId(1, -1);
            if( appearanceRes != -1 )
            {
                // Recycled before ta is reassigned, so the finally block recycles whichever array
                // is current.
                ta.recycle();
                ta= getContext().getTheme().obtainStyledAttributes(appearanceRes, StyleableAttrs.VALIDATION_APPEARANCE);
                this.appearanceRes= ta.getResourceId(0, this.appearanceRes);
                layoutOffset= ta.getLayoutDimension(1, 0);
            }
        }
        finally
        {
            ta.recycle();
        }
    }

    public final String getText()
    {
        if( fieldType == FieldType.EditText )
            return ((AppCompatEditText)inputView).getText().toString();
        else
            return ((TextView)inputView).getText().toString();
    }

    public final void setErrorResource(int resid)
    {
        errorView.setText(resid);
    }

    public final void setText(CharSequence text)
    {
        if( fieldType == FieldType.EditText )
            ((AppCompatEditText)inputView).setText(text);
        else
            ((TextView)inputView).setText(text);
    }

    public final void setError(String error)
    {
        errorView.setText(error);
    }

    /**
     * Animations run on the input view, not on the whole field.
     */
    @Override
    public ViewPropertyAnimator animate()
    {
        return inputView.animate();
    }

    /**
     * Works only for the EditText variant; a TextView field throws UnsupportedOperationException.
     */
    public final boolean isEmpty()
    {
        if( fieldType == FieldType.EditText )
        {
            return TextUtils.isEmpty(getText());
        }
        else
        {
            throw new UnsupportedOperationException("Unsupported in TextView");
        }
    }

    /**
     * Only the input view fades, and only from Honeycomb; the error line keeps its alpha.
     */
    @Override
    public void setAlpha(float alpha)
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
            inputView.setAlpha(alpha);
    }

    /**
     * Enables or disables only the input view; the layout's own enabled state stays unchanged.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        inputView.setEnabled(enabled);
    }

    /**
     * The layout itself gets no listener; only the input view reacts to clicks.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
        clickListener= l;
        inputView.setOnClickListener(new FieldClickListener(this));
    }
}
