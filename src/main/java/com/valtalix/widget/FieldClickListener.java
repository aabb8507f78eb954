package com.valtalix.widget;

import android.view.View;

/**
 * Sits on the input view of a ValidationField and hands its clicks to the field's listener, with
 * the field as the clicked view.
 */
final class FieldClickListener
	implements View.OnClickListener
{
	private ValidationField field;

	FieldClickListener(ValidationField field)
	{
		this.field= field;
	}

	@Override
	public final void onClick(View v)
	{
		if( field.clickListener != null )
			field.clickListener.onClick(field);
	}
}
