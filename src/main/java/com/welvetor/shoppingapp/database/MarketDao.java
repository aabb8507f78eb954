/*
 * Adds, renames, recolours and deletes rows of the Market table through one writable
 * SQLiteDatabase, opened from ShoppingDatabaseHelper on first use and reused until close(). Names
 * pass through FormatUtils.capitalize before they are stored, and the boolean methods report
 * whether at least one row was changed.
 */
package com.welvetor.shoppingapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valtalix.widget.FormatUtils;
import com.welvetor.shoppingapp.sqlite.ShoppingDatabaseHelper;
import com.welvetor.shoppingapp.models.Category;

public final class MarketDao {
	private ShoppingDatabaseHelper helper;
	private SQLiteDatabase database;
	public MarketDao (Context context){
		helper = new ShoppingDatabaseHelper(context);
	}
	/**
	 * Opening is deferred to the first call that touches the table, so constructing a MarketDao
	 * does not open the database.
	 */
	private SQLiteDatabase getDatabase(){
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
	 * The affected-row count is discarded, so an id with no row returns without any sign.
	 */
	public void updateColor(int id, int c){
		ContentValues values = new ContentValues();
		values.put("Color",c);
		String condition = "_id=" + id;
		getDatabase().update("Market", values, condition,null);		
	}
	public boolean deleteMarket(int id){
		String condition = "_id=" + id;
		return getDatabase().delete("Market",condition,null)>0;
	}
	public boolean updateName(int id, String name){
		ContentValues values = new ContentValues();
		values.put("Name", FormatUtils.capitalize(name));
		String condition = "_id=" + id;
		return getDatabase().update("Market", values, condition,null)>0;
	}
	public boolean insertMarket(Category category){
		ContentValues values = new ContentValues();
		values.put("Name", FormatUtils.capitalize(category.categoryName));
		// insert returns the new row id or -1 on failure, so the result is true only when a row
		// was stored.
		return getDatabase().insert("Market", null, values)>0;	
	}
}
