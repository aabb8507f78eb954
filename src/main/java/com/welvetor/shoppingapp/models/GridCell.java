package com.welvetor.shoppingapp.models;

/**
 * Plain mutable holder; nothing here keeps left ≤ right or top ≤ bottom.
 */
public final class GridCell {

    public int rowIndex;
    public int columnIndex;
    public float left;
    public float top;
    public float right;
    public float bottom;
    
}
