/*
 * Wraps a playlist identifier string in a typed value. Instances come from static factories that
 * return null for null input, or from the parcel creator, which rebuilds the id from the single
 * parcelled string.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.gartatix.common.Util;

public class PlaylistId extends ResourceIdentifier<String> implements Parcelable {

    private PlaylistId(String resourceIdentifier) {
        super(resourceIdentifier);
    }

    /**
     * Uses the node's text form via asText.
     */
    public static PlaylistId createFromStringFromWeb(JsonNode json) {
        if (json == null) return null;
        return new PlaylistId(json.asText());
    }

    public static PlaylistId createFromStringFromWeb(String id) {
        if (id == null) return null;
        return new PlaylistId(id);
    }

    /**
     * Treats the given string as the id itself; no JSON parsing happens.
     */
    public static PlaylistId deserializeFromJson(String json) {
        return createFromStringFromWeb(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceIdentifier);
    }

    @Override
    public String getAsStringForWeb() {
        // Has the same body as the base class method: the raw id passed through Util.toString.
        return Util.toString(this.resourceIdentifier);
    }

    @Override
    public String serializeToJson() {
        // Uses the web string as the JSON form, so both forms are identical.
        return getAsStringForWeb();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaylistId> CREATOR = new Creator<PlaylistId>() {
        @Override
        public PlaylistId createFromParcel(Parcel in) {
            return new PlaylistId(in.readString());
        }

        @Override
        public PlaylistId[] newArray(int size) {
            return new PlaylistId[size];
        }
    };
}
