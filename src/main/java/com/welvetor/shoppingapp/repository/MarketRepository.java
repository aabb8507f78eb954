/*
 * Reads and writes shopping markets as Category objects, going through the app's content provider
 * and DAO classes. Lookups query MarketContract URIs and close each cursor before returning. Each
 * write opens a MarketDao or ProductHistoryDao for one operation and closes it afterwards.
 * addMarket relies on findMarketByName to reject a name already in use, and renaming or deleting a
 * market touches product history rows only once the market row itself has changed.
 */
package com.welvetor.shoppingapp.repository;

import android.content.Context;
import android.database.Cursor;

import com.welvetor.shoppingapp.database.MarketDao;
import com.welvetor.shoppingapp.database.ProductHistoryDao;
import com.welvetor.shoppingapp.data.MarketContract;
import com.welvetor.shoppingapp.exceptions.MarketExistsException;
import com.welvetor.shoppingapp.models.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Markets are carried in Category objects, with the market's Color column held in color.
 */
public final class MarketRepository {
    /**
     * The context supplies the content resolver for the queries and is handed to each DAO that the
     * writes create.
     */
    private Context context;

    public MarketRepository(Context c) { context = c; }

    private static String[] marketColumns = { "_id", "Name", "Color" };
    /**
     * Looks up the market whose _id equals marketId. Only the first row is read, and the result
     * is null when no row matches.
     */
    public final Category findMarketById(int marketId) {
        Category market = null;
        Cursor cursor = context.getContentResolver().query(MarketContract.marketUri, marketColumns, "_id=?", new String[]{ String.valueOf(marketId) }, null);
        if (cursor != null && cursor.moveToFirst()) {
            market = new Category();
            market.categoryId = marketId;
            market.categoryName = cursor.getString(cursor.getColumnIndex("Name"));
            market.color = cursor.getInt(cursor.getColumnIndex("Color"));
        }
        if (cursor != null) cursor.close();
        return market;
    }
    /**
     * Matches the name exactly and reads only the first row, so the result is null when no market
     * has this name; addMarket uses that null as its test for a free name.
     */
    public final Category findMarketByName(String marketName) {
        Category market = null;
        Cursor cursor = context.getContentResolver().query(MarketContract.marketUri, marketColumns, "Name=?", new String[]{ marketName }, null);
        if (cursor != null && cursor.moveToFirst()) {
            market = new Category();
            market.categoryId = cursor.getInt(cursor.getColumnIndex("_id"));
            market.categoryName = marketName;
            market.color = cursor.getInt(cursor.getColumnIndex("Color"));
        }
        if (cursor != null) cursor.close();
        return market;
    }
    public final List getMarkets() {
        Cursor cursor = context.getContentResolver().query(MarketContract.marketUri, marketColumns, "Name<>'a'", null, "Name ASC");
        return readMarkets(cursor);
    }
    /**
     * A null projection returns every column of the market-product URI, so readMarkets finds _id,
     * Name and Color by name among them.
     */
    public final List getMarketsWithProducts() {
        Cursor cursor = context.getContentResolver().query(MarketContract.getMarketProductUri(), null, null, null, "Market.Name ASC");
        return readMarkets(cursor);
    }
    /**
     * The duplicate check runs before any DAO is opened, so a taken name throws
     * MarketExistsException with nothing written. The check and the insert are two separate steps.
     */
    public final boolean addMarket(Category market) throws MarketExistsException {
        if (findMarketByName(market.categoryName) != null) throw new MarketExistsException();
        MarketDao dao = new MarketDao(context);
        boolean success = dao.insertMarket(market);
        dao.close();
        return success;
    }
    public final boolean renameMarket(int marketId, String newName) {
        boolean successful = false;
        MarketDao dao = new MarketDao(context);
        // Product history is touched only after the market row's name update reports success;
        // otherwise false is returned and history is left alone.
        if (dao.updateName(marketId, newName)) {
            ProductHistoryDao phDao = new ProductHistoryDao(context);
            phDao.reassignMarket(marketId, marketId);
            phDao.close();
            successful = true;
        }
        dao.close();
        return successful;
    }
    public final boolean deleteMarket(int marketId) {
        MarketDao dao = new MarketDao(context);
        boolean successful = dao.deleteMarket(marketId);
        // Product history rows are cleared of this market only when the market row was deleted, so
        // a failed delete leaves them pointing at it.
        if (successful) {
            ProductHistoryDao phDao = new ProductHistoryDao(context);
            phDao.clearMarket(marketId);
            phDao.close();
        }
        dao.close();
        return successful;
    }

    /**
     * Returns an empty list on a null or empty cursor, and closes the cursor.
     */
    private static List readMarkets(Cursor cursor) {
        List<Category> markets = new ArrayList<>();
        int idIndex, nameIndex, colorIndex;
        // Column indexes are looked up by name for every row, so the cursor's column order does
        // not matter.
        if (cursor != null && cursor.moveToFirst()) while (!cursor.isAfterLast()) {
            Category c = new Category();
            idIndex = cursor.getColumnIndex("_id");
            nameIndex = cursor.getColumnIndex("Name");
            colorIndex = cursor.getColumnIndex("Color");
            c.categoryId = cursor.getInt(idIndex);
            c.categoryName = cursor.getString(nameIndex);
            c.color = cursor.getInt(colorIndex);
            markets.add(c);
            cursor.moveToNext();
        }
        if (cursor != null) cursor.close();
        return markets;
    }
}
