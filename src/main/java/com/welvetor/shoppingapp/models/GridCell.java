package com.welvetor.shoppingapp.models;

/**
 * One month's budget row. Plain mutable holder; nothing here checks the amounts.
 */
public final class GridCell {

    public int id;
    public int month;
    public float available;
    public float target;
    public float withdrawn;
    public float wallet;
    
}
