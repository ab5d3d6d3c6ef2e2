/*
 * Fixed tile data for an asymmetric grid, with a Parcel round trip. writeToParcel writes the four
 * fields in a fixed order, and the Parcel constructor reads them back in that order, so the two
 * must always change together.
 */
package com.raltaro.model;

import android.os.Parcel;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/**
 * One tile of the main grid: its spans on the 6-column grid, its position in the list and its
 * picture.
 */
public class MyItem implements AsymmetricItem {

    public static final MyItemCreator CREATOR = new MyItemCreator();

    private int columnSpan;
    private int rowSpan;
    private int position;
    private String picture;

    public MyItem(int columnSpan, int rowSpan, int position, String picture) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
        this.picture = picture;
    }

    /**
     * Reads must mirror writeToParcel exactly: three ints (column span, row span, position), then
     * the picture string. Any mismatch shifts every later field.
     */
    public MyItem(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        position = in.readInt();
        picture = in.readString();
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
        dest.writeString(picture);
    }
}
