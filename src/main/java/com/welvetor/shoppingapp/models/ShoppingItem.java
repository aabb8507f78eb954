package com.welvetor.shoppingapp.models;

/**
 * Nothing is checked; strings may be null and quantity any int.
 */
public final class ShoppingItem {

    public int itemId;
    
    public String name;
    
    public String unit;
    
    public int quantity;
    
    public String note;
    
}
