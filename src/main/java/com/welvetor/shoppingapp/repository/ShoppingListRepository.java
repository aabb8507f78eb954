/*
 * Manages the shopping list: it reads list rows joined with their product history and market
 * through the content provider, and changes them through ShoppingListDao and ProductHistoryDao.
 * Every read goes through readListItems, which turns rows into Product objects and closes the
 * cursor. Adding an item first checks for an uncommitted entry with the same name, then links it
 * to an existing history row or creates a new one. Updating an item writes the history row before
 * the list row. The other repositories are created on demand to resolve market names and to handle
 * history photos.
 */
package com.welvetor.shoppingapp.repository;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.welvetor.shoppingapp.database.ProductHistoryDao;
import com.welvetor.shoppingapp.database.ShoppingListDao;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.exceptions.StorageException;
import com.welvetor.shoppingapp.models.Category;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.models.ShoppingItem;

import java.util.ArrayList;
import java.util.List;

public final class ShoppingListRepository {
    private Context context;
    /**
     * The joined market name is aliased to MarketName so readListItems can read it apart from the
     * ProductHistory Name column.
     */
    private static String[] listColumns =       { "List._id", "ProductId",
            "ProductHistory.Name", "ProductHistory.Photo",
            "Amount", "UnitId", "Market.Name AS MarketName", "Committed" };

    public ShoppingListRepository(Context c) { context = c; }

    public final List getAllListItems() {
        Cursor c = context.getContentResolver().query(ProductContract.productUri, listColumns, null, null, "ProductHistory.Name ASC");
        return readListItems(c);
    }
    public final List getPendingItemsForMarket(int marketId) {
        // Committed is compared with the string "0" for pending items and "1" for committed ones;
        // this variant keeps only items whose history row has the given market.
        Cursor cursor = context.getContentResolver().query(ProductContract.productUri, listColumns, "List.Committed=? AND ProductHistory.MarketId=?", new String[]{ "0", String.valueOf(marketId) }, "ProductHistory.Name ASC");
        return readListItems(cursor);
    }
    public final List getPendingItemsForMarketOrAny(int marketId) {
        // Unlike getPendingItemsForMarket, this also includes items whose history row has no
        // market, that is, a null MarketId.
        Cursor cursor = context.getContentResolver().query(ProductContract.productUri, listColumns, "List.Committed=? AND (ProductHistory.MarketId=? OR ProductHistory.MarketId IS NULL)", new String[]{ "0", String.valueOf(marketId) }, "ProductHistory.Name ASC");
        return readListItems(cursor);
    }
    public final List getPendingItems() {
        Cursor cursor = context.getContentResolver().query(ProductContract.productUri, listColumns, "List.Committed=?", new String[]{ "0" }, "ProductHistory.Name ASC");
        return readListItems(cursor);
    }
    public final List getCommittedItems() {
        Cursor cursor = context.getContentResolver().query(ProductContract.productUri, listColumns, "List.Committed=?", new String[]{ "1" }, "ProductHistory.Name ASC");
        return readListItems(cursor);
    }

    /**
     * Only committed entries are deleted; pending items stay on the list.
     */
    public final void clearList() {
        ShoppingListDao dao = new ShoppingListDao(context);
        dao.deleteCommitted();
        dao.close();
    }
    /**
     * These methods act on the list row's own id (Product.id), not on the history id held in
     * productId.
     */
    public final void commitListItem(Product p) {
        ShoppingListDao dao = new ShoppingListDao(context);
        dao.commitItem(p.id);
        dao.close();
    }
    public final void cancelListItem(Product p) {
        ShoppingListDao dao = new ShoppingListDao(context);
        dao.uncommitItem(p.id);
        dao.close();
    }
    public final void uncommitListItem(Product p) {
        ShoppingListDao dao = new ShoppingListDao(context);
        dao.uncommitItem(p.id);
        dao.close();
    }
    public final void removeFromList(Product p) {
        ShoppingListDao dao = new ShoppingListDao(context);
        dao.deleteListItem(p.id);
        dao.close();
    }

    public final void addToList(Product product, boolean allowDuplicates) throws StorageException {
        String productName = product.name;
        int marketId = product.marketId;
        String query = "ProductHistory.Name=? AND List.Committed=?";
        String[] queryArgs = { productName, "0" };
        // A marketId of 0 leaves the market out of the duplicate check, so an uncommitted entry
        // with the same name in any market counts as found.
        if (marketId != 0) {
            query += " AND ProductHistory.MarketId=?";
            queryArgs = new String[]{ productName, "0", String.valueOf(marketId) };
        }
        Cursor c = context.getContentResolver().query(ProductContract.productUri, listColumns, query, queryArgs, null);
        boolean found = c != null && c.getCount() > 0;
        if (c != null) c.close();
        // An uncommitted entry for the same product is rejected unless duplicates are allowed
        if (!allowDuplicates && found) throw new StorageException();
        ProductHistoryDao phDao = new ProductHistoryDao(context);
        ShoppingListDao lDao = new ShoppingListDao(context);
        int productHistoryId;
        // A result of 0 from findProductId is treated as no history row for this name and market.
        // When a row exists, the new list row is linked to that history id.
        if ((productHistoryId = phDao.findProductId(product.name, product.marketId)) != 0) {
            product.productId = productHistoryId;
            lDao.insertListItem(product);
        }
        else {
            ShoppingItem item = new ShoppingItem();
            item.name = product.name;
            item.photo = product.photo;
            item.marketName = product.marketName;
            // Without a market name, or with one that no market has, the new history row is saved
            // with no market id set on the item.
            if (product.marketName != null) {
                Category market = new MarketRepository(context).findMarketByName(item.marketName);
                if (market != null) item.marketId = market.categoryId;
            }
            // The id returned for the new history row becomes the list row's productId, so the
            // history insert has to come before the list insert.
            product.productId = phDao.insertProductHistory(item);
            lDao.insertListItem(product);
        }
        phDao.close();
        lDao.close();
    }
    public final void updateListItem(Product product) {
        ProductHistoryDao phDao = new ProductHistoryDao(context);
        ShoppingListDao lDao = new ShoppingListDao(context);
        ProductHistoryRepository repo = new ProductHistoryRepository(context);
        // Nothing is written when no history row matches the name and market id.
        ShoppingItem phItem = repo.findProductHistory(product.name, product.marketId);
        if (phItem != null) {
            phItem.photo = product.photo;
            // TextUtils.equals treats two nulls as equal, so the market is looked up only when the
            // name really changed. If no market has the new name, the history row gets the new
            // name but keeps its old market id.
            if (!TextUtils.equals(phItem.marketName, product.marketName)) {
                phItem.marketName = product.marketName;
                MarketRepository mRepo = new MarketRepository(context);
                Category market = mRepo.findMarketByName(product.marketName);
                if (market != null) phItem.marketId = market.categoryId;
            }
            // The list row is updated only after the history row update succeeds.
            if (phDao.updateProductHistory(phItem)) lDao.updateListItem(product);
        }
        phDao.close();
        lDao.close();
    }
    /**
     * Deletes every list entry for the given history id, committed or not.
     */
    public final void removeProductItems(int productId) {
        ShoppingListDao dao = new ShoppingListDao(context);
        dao.deleteByProductId(productId);
        dao.close();
    }
    public final void updateProductHistory(Product p) {
        ShoppingItem item = new ShoppingItem();
        item.itemId = p.productId;
        item.photo = p.photo;
        item.name = p.name;
        item.marketId = p.marketId;
        item.marketName = p.marketName;
        ProductHistoryRepository repo = new ProductHistoryRepository(context);
        // replacePhoto clears the item's photo and deletes the old file; when productId is not 0
        // it first writes the history row without a photo. Clearing p.photo afterwards keeps the
        // caller's Product in step with that.
        repo.replacePhoto(item);
        p.photo = null;
    }

    /**
     * Returns an empty list on a null or empty cursor, and closes the cursor. A Committed value of 1 maps to true and any
     * other value to false. Amount is read as a string.
     */
    private static List readListItems(Cursor cursor) {
        List<Product> list = new ArrayList<>();
        int idIndex, productIdIndex, nameIndex, photoIndex, amountIndex, unitIndex, marketIndex, committedIndex;
        // Column indexes are looked up by name for each row, so the order of the projection does
        // not matter here.
        if (cursor != null && cursor.moveToFirst()) while (!cursor.isAfterLast()) {
            Product p = new Product();
            idIndex = cursor.getColumnIndex("_id");
            productIdIndex = cursor.getColumnIndex("ProductId");
            nameIndex = cursor.getColumnIndex("Name");
            photoIndex = cursor.getColumnIndex("Photo");
            amountIndex = cursor.getColumnIndex("Amount");
            unitIndex = cursor.getColumnIndex("UnitId");
            marketIndex = cursor.getColumnIndex("MarketName");
            committedIndex = cursor.getColumnIndex("Committed");
            p.id = cursor.getInt(idIndex);
            p.productId = cursor.getInt(productIdIndex);
            p.name = cursor.getString(nameIndex);
            p.photo = cursor.getString(photoIndex);
            p.marketName = cursor.getString(marketIndex);
            p.amount = cursor.getString(amountIndex);
            p.unitId = cursor.getInt(unitIndex);
            p.committed = cursor.getInt(committedIndex) == 1;
            list.add(p);
            cursor.moveToNext();
        }
        if (cursor != null) cursor.close();
        return list;
    }
}
