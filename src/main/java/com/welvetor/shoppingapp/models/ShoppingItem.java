package com.welvetor.shoppingapp.models;

/**
 * A product history row. Nothing is checked; strings may be null and marketId any int.
 */
public final class ShoppingItem {

    public int itemId;
    
    public String name;
    
    public String marketName;
    
    public int marketId;
    
    public String photo;
    
}
