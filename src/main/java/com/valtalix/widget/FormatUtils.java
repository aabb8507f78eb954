package com.valtalix.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;
import android.preference.PreferenceManager;

import com.welvetor.shoppingapp.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtils
{
	private int[] values;

	private FormatUtils()
	{}

	/**
	 * Returns the 0-based Calendar month of a MEDIUM-style date in the default locale, or -1 if it
	 * does not parse.
	 */
	public static int parseMonthIndex(String month)
	{
		int rMonth= -1;
		try
		{
			final Date date= SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.getDefault()).parse(month);
			final Calendar c= Calendar.getInstance();
			c.setTime(date);
			rMonth= c.get(Calendar.MONTH);
		}
		catch( ParseException pex )
		{
		}
		return rMonth;
	}

	public static String formatMeasure(Context context, int pos, String value)
	{
		final String[] measures= context.getResources().getStringArray(R.array.measure_array);
		// Position 0 yields an empty string. A position past the array throws.
		return pos > 0 ? pluralize(measures[pos], value) : "";
	}

	public static String readExifOrientation(File image)
	{
		String o= null;
		try
		{
			// Null when the file cannot be read or has no orientation tag.
			o= new ExifInterface(image.getAbsolutePath()).getAttribute("Orientation");
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		return o;
	}

	public static String reformatDate(String date, int formatStyle, String pattern)
	{
		final DateFormat format= SimpleDateFormat.getDateInstance(formatStyle, Locale.getDefault());
		// Stays null if the date does not parse in the given style.
		String newDate= null;
		try
		{
			final Date toReformat= format.parse(date);
			newDate= new SimpleDateFormat(pattern, Locale.getDefault()).format(toReformat);
		}
		catch( ParseException e )
		{
			e.printStackTrace();
		}
		return newDate;
	}

	/**
	 * A value of exactly 1 drops the last letter of words ending "os". Other numbers add a suffix.
	 * Non-numeric values leave the measure unchanged.
	 */
	private static String pluralize(String measure, String value)
	{
		try
		{
			float v= Float.parseFloat(value);
			if( v == 1f )
			{
				if( measure.endsWith("os") )
				{
					measure= measure.substring(0, measure.length() - 1);
				}
			}
			else
			{
				// Once "s" is added the word no longer ends in "d", so at most one suffix is
				// added.
				if( measure.endsWith("e") )
					measure= measure.concat("s");
				if( measure.endsWith("d") )
					measure= measure.concat("es");
			}
		}
		catch( NumberFormatException e )
		{
		}
		return measure;
	}

	public static void migrateBudgetTable(SQLiteDatabase db, int oldVersion)
	{
		// Rename, copy and drop rebuilds the table, because SQLite's ALTER TABLE cannot redefine
		// columns. _id is not copied, so rows get new ids.
		if( oldVersion < 5 )
		{
			db.execSQL("ALTER TABLE Budget RENAME TO Budget_old;");
			db.execSQL("CREATE TABLE Budget(_id INTEGER PRIMARY KEY AUTOINCREMENT, Month INTEGER, Available REAL, Target REAL, WithDrawn REAL, Wallet REAL, LWithDrawn REAL, LWallet REAL);");
			db.execSQL("INSERT INTO Budget(Month,Available,Target,WithDrawn,Wallet,LWithDrawn,LWallet) SELECT Month,Available,Target,WithDrawn,Wallet,LWithDrawn,LWallet FROM Budget_old;");
			db.execSQL("DROP TABLE IF EXISTS Budget_old");
		}
	}

	public static boolean shouldShowProductsNotSet(Context context)
	{
		// False when the preference was never saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefShowProductsNotSet", false);
	}

	public static String capitalize(String line)
	{
		// An empty string comes back unchanged. Null throws.
		return line.length() == 0 ? line : line.substring(0, 1).toUpperCase(Locale.getDefault()) + line.substring(1);
	}

	/**
	 * Cyclic get index of a value in the <b>ringed</b> array.
	 *
	 * @param index
	 * 		the index of the {@link #values} array to be queried, &gt;= 0. If the supplied
	 * 		{@code index} is &gt;= {@code array.length()} then
	 * 		values
	 * 		will
	 * 		automatically round around to the number of positions available
	 *
	 * @return the value stored in the {@code values} array at the supplied {@code index},
	 * 	modulo the array's length.
	 *
	 * @throws ArrayIndexOutOfBoundsException
	 * 		if you supplied a negative value for
	 *        {@code index}
	 */
	public int getCyclic(int index)
	{
		// With a length of 3, index 7 reads values[1].
		return values[index % values.length];
	}

	void setValues(int... values)
	{
		this.values= values;
	}
}
