/*
 * Parcelable creator for MyItem: createFromParcel delegates to readItem, which passes the parcel
 * to the MyItem constructor, and newArray delegates to newItemArray, which allocates an array of
 * nulls of the given size.
 */
package com.raltaro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Creates MyItem instances from a Parcel.
 */
final class MyItemCreator implements Parcelable.Creator<MyItem> {

    @Override
    public MyItem createFromParcel(@NonNull Parcel in) {
        return readItem(in);
    }

    public MyItem readItem(@NonNull Parcel in) {
        return new MyItem(in);
    }

    @Override
    @NonNull
    public MyItem[] newArray(int size) {
        return newItemArray(size);
    }

    @NonNull
    public MyItem[] newItemArray(int size) {
        return new MyItem[size];
    }
}
