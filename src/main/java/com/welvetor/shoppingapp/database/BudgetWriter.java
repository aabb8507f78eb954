/*
 * Writes rows of the Budget table through one writable database that is opened the first time any
 * method needs it. insertBudget, updateBudget and deleteBudget return whether a row was affected,
 * while addTicket changes the total in place and returns nothing. close releases both the database
 * and the helper that opened it.
 */
package com.welvetor.shoppingapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvetor.shoppingapp.sqlite.ShoppingDatabaseHelper;

public final class BudgetWriter {
	private ShoppingDatabaseHelper helper;
	private SQLiteDatabase database;
	public BudgetWriter(Context context){
		helper = new ShoppingDatabaseHelper(context);
	}
	public SQLiteDatabase getDatabase(){
		// The database is opened on first use rather than in the constructor, so creating a writer
		// does no disk work.
		if(database==null){
			database = helper.getWritableDatabase();
		}
		return database;
	}
	public void close(){
		if(database!=null){
			database.close();
		}
		if(helper!=null){
			helper.close();
		}
	}
	/**
	 * A new month starts with nothing withdrawn and an empty wallet.
	 */
	public boolean insertBudget(int month, float available, float target){
		ContentValues values = budgetValues(month, available, target);
		values.put("WithDrawn", 0f);
		values.put("Wallet", 0f);
		values.put("LWithDrawn", 0f);
		values.put("LWallet", 0f);
		// insert returns the new row id, or -1 on failure, so a result greater than 0 means a row
		// was written.
		return getDatabase().insert("Budget", null, values)>0;
	}
	public boolean updateBudget(int id, int month, float available, float target){
		// True only when a row with this _id changed, so an unknown id gives false.
		return getDatabase().update("Budget", budgetValues(month, available, target), "_id=?", new String[]{String.valueOf(id)})>0;
	}
	public boolean deleteBudget(int id){
		return getDatabase().delete("Budget", "_id=?", new String[]{String.valueOf(id)})>0;
	}
	/**
	 * Adds the ticket's amount to what has been withdrawn from the budget of its month.
	 */
	public void addTicket(String date, float amount, int budgetId){
		// The sum is done in SQL from the stored value: for example, a WithDrawn of 12.5 plus an
		// amount of 3 gives 15.5. An unknown budgetId changes no row.
		getDatabase().execSQL("UPDATE Budget SET WithDrawn=WithDrawn+? WHERE _id=?", new Object[]{amount, budgetId});
	}
	/**
	 * Both insert and update use these values, so an update leaves WithDrawn, Wallet and their L
	 * columns as they were.
	 */
	private static ContentValues budgetValues(int month, float available, float target){
		ContentValues values = new ContentValues();
		values.put("Month", month);
		values.put("Available", available);
		values.put("Target", target);
		return values;
	}
}
