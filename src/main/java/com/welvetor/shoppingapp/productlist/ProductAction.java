package com.welvetor.shoppingapp.productlist;

/**
 * The one action a ProductDialog offers for its product.
 */
public enum ProductAction {
    Add,
    Remove
}
