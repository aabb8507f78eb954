package com.welvetor.shoppingapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A fragment to show a date picker widget
 */
public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), the same convention DatePickerDialog uses,
        // so it is passed unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }



    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {

        // Display the chosen date in the button
        AppCompatButton button = (AppCompatButton)getActivity().findViewById(R.id.btnTicketDate);
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        Locale locale = Locale.getDefault();
        Calendar calendar = Calendar.getInstance(locale);
        // month arrives zero-based from the dialog and is passed straight back to Calendar.set;
        // the time of day keeps the current time.
        calendar.set(year, month, day);
        String strSelectedDate = dateFormat.format(calendar.getTime());
        button.setText(strSelectedDate);

    }

}
