/*
 * Describes how a browse list looks: an item style plus resource ids for the column count, item
 * side padding and top and bottom padding. It travels as a Parcelable in fragment arguments.
 */
package com.gartatix.android.jesusfilm.browse;

import android.os.Parcel;
import android.os.Parcelable;

public class ListStyle implements Parcelable {
    public enum ItemStyle {
        Card,
        List
    }

    public ItemStyle itemStyle;
    public int numColumnsRes;
    public int itemSidePaddingRes;
    public int topAndBottomPaddingRes;

    /**
     * The constructor takes the top and bottom padding before the side padding, which is the
     * reverse of the field order, so check the argument order at call sites.
     */
    public ListStyle(ItemStyle itemStyle, int numColumnsRes, int topAndBottomPaddingRes, int itemSidePaddingRes) {
        this.itemStyle = itemStyle;
        this.numColumnsRes = numColumnsRes;
        this.topAndBottomPaddingRes = topAndBottomPaddingRes;
        this.itemSidePaddingRes = itemSidePaddingRes;
    }

    protected ListStyle(Parcel in) {
        // The style is stored as its ordinal, so reordering the enum changes how parcels are read
        // back; for example, Card is 0. The other fields are read back in the order writeToParcel
        // writes them.
        itemStyle = ItemStyle.values()[in.readInt()];
        numColumnsRes = in.readInt();
        topAndBottomPaddingRes = in.readInt();
        itemSidePaddingRes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemStyle.ordinal());
        dest.writeInt(numColumnsRes);
        dest.writeInt(topAndBottomPaddingRes);
        dest.writeInt(itemSidePaddingRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListStyle> CREATOR = new Creator<ListStyle>() {
        @Override
        public ListStyle createFromParcel(Parcel in) {
            return new ListStyle(in);
        }

        @Override
        public ListStyle[] newArray(int size) {
            return new ListStyle[size];
        }
    };

}
