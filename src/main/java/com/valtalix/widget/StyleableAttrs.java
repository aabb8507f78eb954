package com.valtalix.widget;

import com.welvetor.shoppingapp.R;

/**
 * Attribute arrays for obtainStyledAttributes. A widget reads each value by its position here,
 * and the ids must ascend, which attrs.xml gives by declaring them in this order.
 */
final class StyleableAttrs
{
	/**
	 * Thickness, length, pointer radius, halo radius, horizontal.
	 */
	static final int[] SATURATION_BAR= {R.attr.sliderThickness, R.attr.sliderLength, R.attr.sliderPointerRadius, R.attr.sliderPointerHaloRadius, R.attr.sliderHorizontal};

	/**
	 * Same attributes and positions as SATURATION_BAR.
	 */
	static final int[] OPACITY_BAR= {R.attr.sliderThickness, R.attr.sliderLength, R.attr.sliderPointerRadius, R.attr.sliderPointerHaloRadius, R.attr.sliderHorizontal};

	/**
	 * The action label.
	 */
	static final int[] SNACK_BAR= {R.attr.snackBarActionLabel};

	/**
	 * The tab appearance style, which is read with SLIDING_TAB_APPEARANCE.
	 */
	static final int[] SLIDING_TAB_LAYOUT= {R.attr.slidingTabAppearance};

	/**
	 * Background color, tab text style, left, right and bottom padding, height.
	 */
	static final int[] SLIDING_TAB_APPEARANCE= {R.attr.slidingTabBackground, R.attr.slidingTabTextStyle, R.attr.slidingTabPaddingLeft, R.attr.slidingTabPaddingRight, R.attr.slidingTabPaddingBottom, R.attr.slidingTabHeight};

	/**
	 * Input type, appearance style (read with VALIDATION_APPEARANCE), background, hint, field type.
	 */
	static final int[] VALIDATION_FIELD= {R.attr.fieldInputType, R.attr.fieldAppearance, R.attr.fieldBackground, R.attr.fieldHint, R.attr.fieldType};

	/**
	 * Error text style, layout offset.
	 */
	static final int[] VALIDATION_APPEARANCE= {R.attr.fieldErrorTextStyle, R.attr.fieldLayoutOffset};

	private StyleableAttrs()
	{}
}
