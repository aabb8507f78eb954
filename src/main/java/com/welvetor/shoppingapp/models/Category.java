package com.welvetor.shoppingapp.models;

/**
 * Nothing here rejects duplicate or negative sortOrder values.
 */
public final class Category {
    
    public int categoryId;
    public String categoryName;
    public int sortOrder;
    
}
