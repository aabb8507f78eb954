/*
 * Edits the List table of shopping-list entries, each pointing at a product by ProductId with an
 * amount, a unit and a Committed flag. The connection is either passed to the second constructor
 * or opened lazily on first use, and close() closes whichever one the field holds.
 */
package com.welvetor.shoppingapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvetor.shoppingapp.sqlite.ShoppingDatabaseHelper;
import com.welvetor.shoppingapp.models.Product;

public final class ShoppingListDao {
	private ShoppingDatabaseHelper helper;	
	private SQLiteDatabase database;

	public ShoppingListDao(Context context){
		helper = new ShoppingDatabaseHelper(context);
	}
	public ShoppingListDao(Context context, SQLiteDatabase database) {// Reutiliza una conexion ya abierta a la base de datos
		helper = new ShoppingDatabaseHelper(context);
		this.database = database;
	}
	private SQLiteDatabase getDatabase() {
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
	public boolean deleteListItem(int id){
		String condition = "_id=" + id;
		return (getDatabase().delete("List", condition, null)>0);
	}
	public boolean insertListItem (Product product){
		ContentValues values = new ContentValues();
		values.put("ProductId", product.productId);	
		values.put("Amount",product.amount);	
		values.put("UnitId", product.unitId);	
		// The flag is stored as 1 or 0, and deleteCommitted matches on the value 1.
		values.put("Committed", product.committed?1:0);	
		long newRowId = getDatabase().insert("List",null,values);
		// The new row id is written back into product.id, so a row id of 7 lets later
		// updateListItem or deleteListItem calls address row 7 through that product.
		if (newRowId>0){
			product.id = (int)newRowId;
			return true;
		}else{
			return false;
		}
	}
	/**
	 * All checked-off entries are removed at once; true if at least one existed.
	 */
	public boolean deleteCommitted(){		
		String condition = "Committed=1";
		return getDatabase().delete("List", condition, null)>0;
	}
	/**
	 * Removing a product's List rows makes it match the ProductHistory searches again, since they
	 * exclude products that have a List row.
	 */
	public boolean deleteByProductId(int pId) {
		String condition = "ProductId=" + pId;
		return getDatabase().delete("List", condition, null)>0;
	}
	/**
	 * Only Amount and UnitId change; ProductId and Committed keep their stored values.
	 */
	public boolean updateListItem(Product p) {		
		ContentValues values = new ContentValues();
		values.put("Amount",p.amount);	
		values.put("UnitId", p.unitId);	
		String condition = "_id=" + p.id;
		return getDatabase().update("List", values, condition, null)>0;
	}
	/**
	 * commitItem and uncommitItem only flip the flag and ignore how many rows matched.
	 */
	public void commitItem(int id) {
		ContentValues values = new ContentValues();
		values.put("Committed",1);
		String condition = "_id=" + id;
		getDatabase().update("List", values, condition, null);
	}
	public void uncommitItem(int id) {
		ContentValues values = new ContentValues();
		values.put("Committed",0);
		String condition = "_id=" + id;
		getDatabase().update("List", values, condition, null);		
	}
}
