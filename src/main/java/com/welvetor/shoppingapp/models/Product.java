/*
 * Carries a product between components as a Parcel. writeToParcel and the Parcel constructor
 * handle the nine fields in one fixed order, and CREATOR is the factory Android uses to rebuild
 * instances from a parcel.
 */
package com.welvetor.shoppingapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A List entry joined with its history row: id is the List _id, productId the history _id.
 */
public final class Product implements Parcelable {

    public static final Parcelable.Creator<Product> CREATOR = new ProductCreator();

    public int id;
    public int productId;
    public String name;
    public String photo;
    public String marketName;
    public int marketId;
    public String amount;
    public int unitId;
    public boolean committed;

    public Product() {
    }

    /**
     * The reads must follow the exact order and types of writeToParcel, or one field's value lands
     * in another.
     */
    Product(Parcel parcel) {
        id = parcel.readInt();
        productId = parcel.readInt();
        name = parcel.readString();
        photo = parcel.readString();
        marketName = parcel.readString();
        marketId = parcel.readInt();
        amount = parcel.readString();
        unitId = parcel.readInt();
        // The boolean travels as an int: 1 gives true and any other value gives false.
        committed = parcel.readInt() == 1;
    }

    @Override
    public int describeContents() {
        // The value is 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productId);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(marketName);
        dest.writeInt(marketId);
        dest.writeString(amount);
        dest.writeInt(unitId);
        dest.writeInt(committed ? 1 : 0);
    }

}
