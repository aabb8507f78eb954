package com.welvetor.shoppingapp.models;

/**
 * A market. Nothing here rejects duplicate names or colour values.
 */
public final class Category {
    
    public int categoryId;
    public String categoryName;
    public int color;
    
}
