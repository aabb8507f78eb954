package com.welvetor.shoppingapp;

import com.welvetor.shoppingapp.models.Product;

/**
 * What ProductActivity is editing. A null product means no product is set, and the save and hide
 * buttons then only close the screen.
 */
final class ProductOptions {
    public Product product;
}
