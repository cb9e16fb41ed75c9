/*
 * Wraps an integer language identifier in a typed value. Instances come from static factories that
 * accept a JSON node, a boxed or primitive int, or a numeric string, or from the parcel creator.
 * The id is parcelled as a plain int.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;

public class MediaLanguageId extends ResourceIdentifier<Integer> implements Parcelable {

    private MediaLanguageId(int resourceIdentifier) {
        super(resourceIdentifier);
    }

    public static MediaLanguageId createFromStringFromWeb(JsonNode json) {
        if (json == null) return null;
        // Jackson's asInt yields 0 for a node that cannot be read as a number, so such input gives
        // an id of 0 rather than null.
        return new MediaLanguageId(json.asInt());
    }

    /**
     * A null boxed id returns null; otherwise this defers to the primitive overload.
     */
    public static MediaLanguageId createFromStringFromWeb(Integer id) {
        if (id != null) {
            return createFromStringFromWeb(id.intValue());
        } else {
            return null;
        }
    }

    public static MediaLanguageId createFromStringFromWeb(int id) {
        return new MediaLanguageId(id);
    }

    public static MediaLanguageId deserializeFromJson(String json) {
        if (json == null) {
            return null;
        }

        // Parses the text as a decimal int, so "529" gives id 529. Non-numeric text throws
        // NumberFormatException.
        return createFromStringFromWeb(Integer.parseInt(json));
    }

    public int getAsIntForSerialization() {
        return this.resourceIdentifier.intValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Auto-unboxes the stored Integer, and CREATOR reads it back with readInt.
        dest.writeInt(resourceIdentifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaLanguageId> CREATOR = new Creator<MediaLanguageId>() {
        @Override
        public MediaLanguageId createFromParcel(Parcel in) {
            return new MediaLanguageId(in.readInt());
        }

        @Override
        public MediaLanguageId[] newArray(int size) {
            return new MediaLanguageId[size];
        }
    };

    @Override
    public String toString() {
        // Returns the inherited web string form instead of the reflective field dump used by the
        // base class.
        return getAsStringForWeb();
    }
}
