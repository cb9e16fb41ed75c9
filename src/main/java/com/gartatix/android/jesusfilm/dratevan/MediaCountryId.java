/*
 * Wraps a country identifier string in a typed value so it can be told apart from other identifier
 * kinds. Instances are created only through static factories, which map a null input to a null id,
 * or through the parcel creator.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.gartatix.common.Util;

public class MediaCountryId extends ResourceIdentifier<String> implements Parcelable {

    private MediaCountryId(String resourceIdentifier) {
        super(resourceIdentifier);
    }

    /**
     * Takes the node's text form via asText, so a numeric node becomes its decimal text.
     */
    public static MediaCountryId createFromStringFromWeb(JsonNode json) {
        if (json == null) return null;
        return new MediaCountryId(json.asText());
    }

    public static MediaCountryId createFromStringFromWeb(String id) {
        if (id == null) return null;
        return new MediaCountryId(id);
    }

    /**
     * Uses the given string as the id itself, without any JSON parsing.
     */
    public static MediaCountryId deserializeFromJson(String json) {
        return createFromStringFromWeb(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the raw string is parcelled, and CREATOR rebuilds the id from that single string.
        dest.writeString(resourceIdentifier);
    }

    @Override
    public String getAsStringForWeb() {
        return Util.toString(this.resourceIdentifier);
    }

    @Override
    public String serializeToJson() {
        return getAsStringForWeb();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaCountryId> CREATOR = new Creator<MediaCountryId>() {
        @Override
        public MediaCountryId createFromParcel(Parcel in) {
            return new MediaCountryId(in.readString());
        }

        @Override
        public MediaCountryId[] newArray(int size) {
            return new MediaCountryId[size];
        }
    };
}
