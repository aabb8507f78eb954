/*
 * Maintains the ProductHistory table of products entered before, with inserts, updates, deletion,
 * lookup of an id by name and market, and two LIKE searches that return open cursors. Both
 * searches left-join List and keep only products with no List row, so products already on the
 * shopping list are left out. The latest search cursor is kept in a field and is closed by close()
 * together with the database and helper. Market links are stored as NULL for no market, and
 * reassignMarket or clearMarket move or drop them in bulk.
 */
package com.welvetor.shoppingapp.database;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtalix.widget.FormatUtils;
import com.welvetor.shoppingapp.sqlite.ShoppingDatabaseHelper;
import com.welvetor.shoppingapp.models.ShoppingItem;

public final class ProductHistoryDao {
	private ShoppingDatabaseHelper helper;
	private SQLiteDatabase database;
	private Cursor cursor;
	public ProductHistoryDao (Context context){
		helper = new ShoppingDatabaseHelper(context);
	}
	private SQLiteDatabase getDatabase(){
		// Unlike the other DAOs, this reopens the connection when it has been closed, not only
		// when none exists yet.
		if(database==null || !database.isOpen()){
			database = helper.getWritableDatabase();
		}
		return database;
	}
	public int insertProductHistory(ShoppingItem hist){
		ContentValues values = new ContentValues();
		values.put("Name", hist.name);
		if(hist.photo != null){
			values.put("Photo", hist.photo);
		}else{
			values.putNull("Photo");
		}
		// A marketId of 0 means no market, so the column is left out of the inserted row.
		if(hist.marketId!=0){
			values.put("MarketId", hist.marketId);	
		}
		long id = getDatabase().insert("ProductHistory", null, values);		
		// A failed insert returns -1, which the cast keeps as -1.
		return (int)id;
	}
	public int findProductId(String productName, int marketId){
		String cmd = "SELECT _id" + 
				" FROM ProductHistory" + 
				" WHERE Name=?";
		// With marketId 0 the name is matched in any market, and the first matching row's id is
		// returned.
		if(marketId!=0){
			cmd = cmd + " AND MarketId=" + marketId;
		}
		// String.valueOf turns a null name into the text "null" rather than a null argument.
		Cursor tmpCursor = getDatabase().rawQuery(cmd,new String[]{String.valueOf(productName)});
		if(tmpCursor==null){
			return 0;
		}
		// 0 is returned both for a null cursor and for no match.
		if(tmpCursor.getCount()==0){
			tmpCursor.close();
			return 0;
		}
		int id = 0;
		if(tmpCursor.moveToFirst()){
			id = tmpCursor.getInt(0);
		}
		tmpCursor.close();
		return id;
	}
	public Cursor searchProducts(String productName){
		StringBuilder b = new StringBuilder();
		b.append("SELECT ProductHistory._id,");
		b.append("ProductHistory.Name,");
		b.append("ProductHistory.MarketId,");
		b.append("Market.Name AS MarketName");
		b.append(" FROM ProductHistory");
		// Products referenced by a List row get a non-null List._id here and are then dropped by
		// the IS NULL test below.
		b.append(" LEFT JOIN List ON ProductHistory._id");
		b.append("=List.ProductId");
		// The left join keeps products without a market, whose MarketName is then NULL.
		b.append(" LEFT JOIN Market ON ProductHistory.MarketId");
		b.append("=Market._id");
		b.append(" WHERE ProductHistory.Name");
		b.append(" LIKE ?");
		b.append(" AND List._id IS NULL");
		b.append(" ORDER BY ProductHistory.Name");
		// The term is wrapped in percent signs, so "mil" becomes "%mil%" and matches "Milk"
		// anywhere in the name.
		cursor = getDatabase().rawQuery(b.toString(), new String[]{"%" + productName + "%"});
		return cursor;
	}
	public void close(){
		if(cursor!=null){
			cursor.close();
		}
		if(database!=null){
			database.close();
		}
		if(helper!=null){
			helper.close();
		}
	}
	/**
	 * Every product pointing at oldMarket is moved to newMarket in one update.
	 */
	public void reassignMarket(int oldMarket, int newMarket){
		ContentValues values = new ContentValues();
		values.put("MarketId", newMarket);
		String condition = "MarketId=" + oldMarket;
		getDatabase().update("ProductHistory", values, condition, null);
	}
	public boolean deleteProductHistory(int id){
		String condition = "_id=" + id;
		return getDatabase().delete("ProductHistory", condition, null)>0;
	}
	public Cursor searchSuggestions(String productName){
		StringBuilder b = new StringBuilder();
		b.append("SELECT ProductHistory._id,");
		// The aliases are the SearchManager suggestion column names, so a suggestion consumer
		// reads the product name as the first text line and the product _id as the intent data.
		b.append("ProductHistory.Name").append(" AS ").append(SearchManager.SUGGEST_COLUMN_TEXT_1).append(",");
		b.append("ProductHistory._id");
		b.append(" AS ").append(SearchManager.SUGGEST_COLUMN_INTENT_DATA);
		b.append(" FROM ProductHistory");
		b.append(" LEFT JOIN List ON ProductHistory._id");
		b.append("=List.ProductId");
		b.append(" WHERE ProductHistory.Name");
		b.append(" LIKE ?");
		b.append(" AND List._id IS NULL");
		b.append(" ORDER BY ProductHistory.Name");
		cursor = getDatabase().rawQuery(b.toString(), new String[]{"%" + productName + "%"});
		return cursor;
	}
	/**
	 * Products of the given market are left without one, as a stored marketId of 0 would leave
	 * them in updateProductHistory.
	 */
	public void clearMarket(int marketId){
		ContentValues values = new ContentValues();
		values.putNull("MarketId");
		String condition = "MarketId=" + marketId;
		getDatabase().update("ProductHistory", values, condition, null);
	}
	public boolean updateProductHistory(ShoppingItem hist){
		ContentValues values = new ContentValues();
		// A value of 0 is stored as NULL. A null name leaves Name unchanged, while a null photo
		// clears Photo.
		if(hist.marketId!=0){
			values.put("MarketId", hist.marketId);
		}else{
			values.putNull("MarketId");
		}
		if(hist.name!=null){
			values.put("Name", FormatUtils.capitalize(hist.name));
		}
		if(hist.photo!=null){
			values.put("Photo", hist.photo);
		}else{
			values.putNull("Photo");
		}
		// itemId picks the row; the result is false when no row has that id.
		String condition = "_id=" + hist.itemId;
		return getDatabase().update("ProductHistory", values, condition, null)>0;
	}
}
