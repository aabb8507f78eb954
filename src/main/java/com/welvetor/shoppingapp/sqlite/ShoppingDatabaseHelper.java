/*
 * Opens shopping.db at version 5. On first open it creates four tables, and when it finds an older
 * file it hands the migration to FormatUtils.migrateBudgetTable. SQLiteOpenHelper calls onCreate
 * or onUpgrade from getWritableDatabase or getReadableDatabase, not from the constructor.
 */
package com.welvetor.shoppingapp.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valtalix.widget.FormatUtils;

/**
 * Creates the shopping database. Version 5 rebuilt the Budget table, see
 * FormatUtils.migrateBudgetTable.
 */
public final class ShoppingDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "shopping.db";
	private static final int DATABASE_VERSION = 5;

	public ShoppingDatabaseHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL("CREATE TABLE ProductHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Photo TEXT, MarketId INTEGER);");
		// ProductId refers to a ProductHistory _id, and Committed is an integer flag.
		db.execSQL("CREATE TABLE List(_id INTEGER PRIMARY KEY AUTOINCREMENT, ProductId INTEGER, Amount TEXT, UnitId INTEGER, Committed INTEGER);");
		db.execSQL("CREATE TABLE Market(_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Color INTEGER);");
		db.execSQL("CREATE TABLE Budget(_id INTEGER PRIMARY KEY AUTOINCREMENT, Month INTEGER, Available REAL, Target REAL, WithDrawn REAL, Wallet REAL, LWithDrawn REAL, LWallet REAL);");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		// Only oldVersion is passed on, since newVersion is always DATABASE_VERSION here.
		FormatUtils.migrateBudgetTable(db, oldVersion);
	}
}
