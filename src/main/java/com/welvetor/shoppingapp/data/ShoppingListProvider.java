/*
 * Serves read-only cursors over the shopping database to content resolvers. A static UriMatcher
 * maps each request path to an integer code, and query and getType switch on that code. Unknown
 * paths throw UnsupportedOperationException. Most codes run a SQL join of the List, ProductHistory
 * and Market tables through SQLiteQueryBuilder, while the search suggestion path hands the work to
 * ProductHistoryDao. The database helper is created in onCreate and must exist before any query
 * runs.
 */
package com.welvetor.shoppingapp.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvetor.shoppingapp.database.ProductHistoryDao;
import com.welvetor.shoppingapp.sqlite.ShoppingDatabaseHelper;

public class ShoppingListProvider extends ContentProvider {
    private static final String TAG = ShoppingListProvider.class.getSimpleName();

    private ShoppingDatabaseHelper dbHelper;

    /**
     * Codes are grouped by hundreds per table family, so 200 and 201 are both product history
     * paths and 400 and 401 are both market paths.
     */
    private static final int LIST = 100;
    private static final int PRODUCT_HISTORY = 200;
    private static final int PRODUCT_HISTORY_SEARCH_QUERY = 201;
    private static final int BUDGET = 300;
    private static final int MARKET = 400;
    private static final int MARKET_PRODUCT = 401;

    private static final UriMatcher uriMatcher;
    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The product path maps to LIST, so product URIs return shopping list rows joined with
        // their product and market.
        uriMatcher.addURI("com.welvetor.shoppingapp", "product", LIST);
        uriMatcher.addURI("com.welvetor.shoppingapp", "product_history", PRODUCT_HISTORY);
        // The star matches exactly one segment, so .../product_history/search_suggest_query/milk
        // yields code 201 with the search text milk, while an extra trailing segment would not
        // match.
        uriMatcher.addURI("com.welvetor.shoppingapp", "product_history/search_suggest_query/*", PRODUCT_HISTORY_SEARCH_QUERY);
        uriMatcher.addURI("com.welvetor.shoppingapp", "budget", BUDGET);
        uriMatcher.addURI("com.welvetor.shoppingapp", "market", MARKET);
        uriMatcher.addURI("com.welvetor.shoppingapp", "market/product", MARKET_PRODUCT);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database itself is opened by getReadableDatabase on
        // each query.
        dbHelper = new ShoppingDatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor retCursor;
        switch (uriMatcher.match(uri)) {
            case PRODUCT_HISTORY: {
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                // Left joins keep every history product, including ones not on the list or with no
                // market, and fill the List and Market columns of those rows with nulls.
                queryBuilder.setTables("ProductHistory " +
                        "LEFT JOIN " +
                        "List " +
                        "ON ProductHistory._id=List.ProductId " +
                        "LEFT JOIN " +
                        "Market " +
                        "ON ProductHistory.MarketId=Market._id");
                retCursor = queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }
            case PRODUCT_HISTORY_SEARCH_QUERY: {
                String searchQuery = ProductHistoryContract.extractSearchQuery(uri);
                ProductHistoryDao productHistoryDao = new ProductHistoryDao(getContext());
                // The URI's projection, selection and sort order are not passed on; the DAO builds
                // the suggestion cursor from the search text alone.
                retCursor = productHistoryDao.searchSuggestions(searchQuery);
                break;
            }
            case BUDGET: {
                retCursor = dbHelper.getReadableDatabase().query("Budget", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }
            case MARKET: {
                retCursor = dbHelper.getReadableDatabase().query("Market", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }
            case MARKET_PRODUCT: {
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                // Inner joins drop markets that have no history product on the list, so only
                // markets with listed products come back.
                queryBuilder.setTables("Market " +
                        "INNER JOIN " +
                        "ProductHistory " +
                        "ON Market._id=ProductHistory.MarketId " +
                        "INNER JOIN " +
                        "List " +
                        "ON ProductHistory._id=List.ProductId");
                // The caller's projection, selection and arguments are not used here; only the
                // market id, name and color come back, and only the sort order is taken from the
                // caller.
                String[] marketProjection = new String[] {"Market._id", "Market.Name", "Market.Color"};
                // Grouped by market so each market with listed products appears once
                retCursor = queryBuilder.query(dbHelper.getReadableDatabase(), marketProjection, null, null, marketProjection[0] + "," + marketProjection[1] + "," + marketProjection[2], null, sortOrder);
                break;
            }
            case LIST: {
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                // A list row appears only when it has a matching history product, while the market
                // left join still returns items without a market, with null market columns.
                queryBuilder.setTables("List " +
                        "INNER JOIN " +
                        "ProductHistory " +
                        "ON List.ProductId=ProductHistory._id " +
                        "LEFT JOIN " +
                        "Market " +
                        "ON ProductHistory.MarketId=Market._id");
                retCursor = queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }
            default:
                // Paths the matcher does not know, such as the bare authority, end here.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return retCursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        String retVal;
        // Each code gives a cursor.dir type because each path returns a set of rows; the search
        // path reuses the history type and market/product reuses the market type, because their
        // rows come from those tables.
        switch (uriMatcher.match(uri)) {
            case LIST:
                retVal = "vnd.android.cursor.dir/vnd.com.welvetor.shoppingapp.product";
                break;
            case PRODUCT_HISTORY:
                retVal = "vnd.android.cursor.dir/vnd.com.welvetor.shoppingapp.product_history";
                break;
            case PRODUCT_HISTORY_SEARCH_QUERY:
                retVal = "vnd.android.cursor.dir/vnd.com.welvetor.shoppingapp.product_history";
                break;
            case BUDGET:
                retVal = "vnd.android.cursor.dir/vnd.com.welvetor.shoppingapp.budget";
                break;
            case MARKET:
                retVal = "vnd.android.cursor.dir/vnd.com.welvetor.shoppingapp.market";
                break;
            case MARKET_PRODUCT:
                retVal = "vnd.android.cursor.dir/vnd.com.welvetor.shoppingapp.market";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return retVal;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
