package com.valtalix.widget;

/**
 * The input view of a ValidationField. The values match the fieldType enum in attrs.xml.
 */
enum FieldType
{
	EditText(0),
	TextView(1);

	private final int value;

	FieldType(int value)
	{
		this.value= value;
	}

	/**
	 * An unknown value gives EditText.
	 */
	static FieldType fromValue(int value)
	{
		for( FieldType type : values() )
		{
			if( type.value == value )
				return type;
		}
		return EditText;
	}
}
