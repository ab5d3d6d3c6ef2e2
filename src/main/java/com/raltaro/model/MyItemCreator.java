package com.raltaro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.a.y;

/**
 * Creates MyItem instances from a Parcel.
 */
final class MyItemCreator implements Parcelable.Creator<MyItem> {

    @Override
    public MyItem createFromParcel(@y Parcel in) {
        return readItem(in);
    }

    /**
     * Each item is built by the MyItem(Parcel) constructor, which reads its fields from the
     * parcel.
     */
    public MyItem readItem(@y Parcel in) {
        return new MyItem(in);
    }

    @Override
    @y
    public MyItem[] newArray(int size) {
        return newItemArray(size);
    }

    /**
     * Returns an array of nulls of the requested size.
     */
    @y
    public MyItem[] newItemArray(int size) {
        return new MyItem[size];
    }
}
