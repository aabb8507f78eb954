/*
 * Rebuilds Product objects from a Parcel, and makes Product arrays, for Android's
 * Parcelable.Creator contract.
 */
package com.welvetor.shoppingapp.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductCreator implements Parcelable.Creator<Product> {
    
    @Override
    public final Product createFromParcel(Parcel parcel)
    {
        return new Product(parcel);
    }
    
    @Override
    public final Product[] newArray(int size)
    {
        // Array slots start null until filled.
        return new Product[size];
    }
    
}
