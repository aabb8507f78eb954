/*
 * Exercises three helpers of com.valtalix.widget under Robolectric, each test building its input
 * the way a caller would and checking one result. The date test formats a day with the default
 * locale's SHORT style and expects reformatDate to read it with that same style. The SnackBar is
 * built from a context alone. The ValidationField is set up as a text view through an attribute
 * set.
 */
package com.valtalix.widget;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.welvetor.shoppingapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** The widgets and helpers of com.valtalix.widget used the ways their callers may use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void reformatDateReadsTheStyleItIsGiven() {
        // The input comes from the runtime default locale, so the expected output holds only if
        // reformatDate reads the SHORT pattern of that same locale.
        String date = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
                .format(new GregorianCalendar(2026, Calendar.MARCH, 5).getTime());
        assertEquals("2026-03-05", FormatUtils.reformatDate(date, DateFormat.SHORT, "yyyy-MM-dd"));
    }

    @Test
    public void aSnackBarBuiltInCodeSpansItsParent() {
        // No parent and no layout params are given, so the MATCH_PARENT width must be set by the
        // SnackBar itself.
        SnackBar bar = new SnackBar(RuntimeEnvironment.getApplication());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bar.getLayoutParams().width);
    }

    @Test
    public void aTextViewFieldHandsBackStyledTextAsPlainText() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.fieldType, "textView").build();
        ValidationField field = new ValidationField(RuntimeEnvironment.getApplication(), attrs);
        // A SpannableString goes in and an equals check on a String comes out, so getText must
        // hand back plain text, not the span object.
        field.setText(new SpannableString("May"));
        assertEquals("May", field.getText());
    }
}
