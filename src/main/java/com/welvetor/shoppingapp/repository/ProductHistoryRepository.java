/*
 * Reads product history entries through the content provider, maps each row to a ShoppingItem, and
 * changes entries through ProductHistoryDao or ShoppingListDao. Reads select one row by id, one
 * row by name and market, or every row whose List._id is null, and they close each cursor before
 * returning. Each write opens a DAO for one call and closes it. The photo methods delete a picture
 * file from the app's external Pictures directory only after the matching history row was deleted
 * or updated, except when the item has no stored row.
 */
package com.welvetor.shoppingapp.repository;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.welvetor.shoppingapp.database.ProductHistoryDao;
import com.welvetor.shoppingapp.database.ShoppingListDao;
import com.welvetor.shoppingapp.data.ProductHistoryContract;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.models.ShoppingItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * History rows are carried in ShoppingItem objects: itemId is the history _id, name is the product
 * name, photo is the photo file name, marketId is the MarketId and marketName is the market's name.
 */
public final class ProductHistoryRepository {
    private Context context;

    public ProductHistoryRepository(Context c) { context = c; }

    /**
     * Aliasing the history _id as ProductHistory_id and Market.Name as MarketName lets the getters
     * read each by its own name, apart from the ProductHistory Name column.
     */
    private static String[] productHistoryColumns = { "ProductHistory._id AS ProductHistory_id",
            "ProductHistory.Name", "ProductHistory.MarketId",
            "Market.Name AS MarketName", "ProductHistory.Photo" };

    /**
     * Returns null when no history row has this id; only the first row is read.
     */
    public final ShoppingItem getProductHistory(int productId) {
        ShoppingItem item = null;
        Cursor cursor = context.getContentResolver().query(ProductHistoryContract.productHistoryUri, productHistoryColumns, "ProductHistory._id=?", new String[]{ String.valueOf(productId) }, null);
        if (cursor != null && cursor.moveToFirst()) {
            item = new ShoppingItem();
            item.itemId = cursor.getInt(cursor.getColumnIndex("ProductHistory_id"));
            item.name = cursor.getString(cursor.getColumnIndex("Name"));
            item.photo = cursor.getString(cursor.getColumnIndex("Photo"));
            item.marketId = cursor.getInt(cursor.getColumnIndex("MarketId"));
            item.marketName = cursor.getString(cursor.getColumnIndex("MarketName"));
        }
        if (cursor != null) cursor.close();
        return item;
    }
    public final ShoppingItem findProductHistory(String productName, int marketId) {
        ShoppingItem item = null;
        String query = "ProductHistory.Name=?";
        String[] queryArgs;
        // A marketId of 0 drops the market condition, so the first history row with this name in
        // any market is returned. For example, ("Milk", 0) matches Milk whatever its MarketId,
        // while ("Milk", 3) needs MarketId 3.
        if (marketId == 0) queryArgs = new String[]{ productName };
        else {
            query += " AND ProductHistory.MarketId=?";
            queryArgs = new String[]{ productName, String.valueOf(marketId) };
        }
        Cursor cursor = context.getContentResolver().query(ProductHistoryContract.productHistoryUri, productHistoryColumns, query, queryArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            item = new ShoppingItem();
            item.itemId = cursor.getInt(cursor.getColumnIndex("ProductHistory_id"));
            item.name = cursor.getString(cursor.getColumnIndex("Name"));
            item.photo = cursor.getString(cursor.getColumnIndex("Photo"));
            item.marketId = cursor.getInt(cursor.getColumnIndex("MarketId"));
            item.marketName = cursor.getString(cursor.getColumnIndex("MarketName"));
        }
        if (cursor != null) cursor.close();
        return item;
    }
    public final List getUnlistedProductHistory() {
        List<ShoppingItem> items = new ArrayList<>();
        // Only rows whose List._id is null are selected, ordered by product name; the list is
        // empty on a null or empty cursor.
        Cursor cursor = context.getContentResolver().query(ProductHistoryContract.productHistoryUri, productHistoryColumns, "List._id IS NULL", null, "ProductHistory.Name");
        if (cursor != null && cursor.moveToFirst()) while (!cursor.isAfterLast()) {
            ShoppingItem item = new ShoppingItem();
            item.itemId = cursor.getInt(cursor.getColumnIndex("ProductHistory_id"));
            item.name = cursor.getString(cursor.getColumnIndex("Name"));
            item.photo = cursor.getString(cursor.getColumnIndex("Photo"));
            item.marketId = cursor.getInt(cursor.getColumnIndex("MarketId"));
            item.marketName = cursor.getString(cursor.getColumnIndex("MarketName"));
            items.add(item);
            cursor.moveToNext();
        }
        if (cursor != null) cursor.close();
        return items;
    }

    public final void updateMarketId(ShoppingItem item, int marketId) {
        // The item passed in is changed in place before the DAO writes it, so the caller sees the
        // new market id even if the update fails.
        item.marketId = marketId;
        ProductHistoryDao dao = new ProductHistoryDao(context);
        dao.updateProductHistory(item);
        dao.close();
    }

    public final boolean addToShoppingList(ShoppingItem item) {
        // The new list entry takes the history id as its productId and starts uncommitted; amount
        // and unit are left at the Product defaults.
        Product p = new Product();
        p.productId = item.itemId;
        p.name = item.name;
        p.committed = false;
        ShoppingListDao dao = new ShoppingListDao(context);
        boolean success = dao.insertListItem(p);
        dao.close();
        return success;
    }

    public final void deletePhotoFile(ShoppingItem p) {
        ProductHistoryDao dao = new ProductHistoryDao(context);
        // The photo file is deleted only after the history row is deleted, and only when the item
        // names a photo; the item object keeps its photo field.
        if (dao.deleteProductHistory(p.itemId)) {
            if (p.photo != null) {
                File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + p.photo);
                f.delete();
            }
        }
        dao.close();
    }
    public final void replacePhoto(ShoppingItem p) {
        String oldPhoto = p.photo;
        // The photo field is cleared before the update, so the row is written with no photo, and
        // the item keeps that null whatever happens next.
        p.photo = null;
        if (p.itemId != 0) {
            ProductHistoryDao dao = new ProductHistoryDao(context);
            // For a stored row the old file is deleted only when the update succeeds, so a failed
            // update leaves the file on disk while the item's photo field is already null.
            if (dao.updateProductHistory(p)) {
                File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + oldPhoto);
                f.delete();
            }
            dao.close();
        }
        else {
            // An itemId of 0 means there is no stored row to update, so only the old file is
            // deleted.
            File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + oldPhoto);
            f.delete();
        }
    }
}
