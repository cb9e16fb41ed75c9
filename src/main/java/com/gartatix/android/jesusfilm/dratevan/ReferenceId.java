/*
 * Wraps a reference identifier string in a typed value that can be parcelled. Instances come from
 * null-tolerant static factories or from the parcel creator. Web and JSON string forms are
 * inherited unchanged from the base identifier.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;

public class ReferenceId extends ResourceIdentifier<String> implements Parcelable {

    private ReferenceId(String resourceIdentifier) {
        super(resourceIdentifier);
    }

    /**
     * Uses the node's text form; a null node returns null.
     */
    public static ReferenceId createFromStringFromWeb(JsonNode json) {
        if (json == null) return null;
        return new ReferenceId(json.asText());
    }

    public static ReferenceId createFromStringFromWeb(String id) {
        if (id == null) return null;
        return new ReferenceId(id);
    }

    /**
     * Uses the string as the id itself without parsing.
     */
    public static ReferenceId deserializeFromJson(String json) {
        return createFromStringFromWeb(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the raw string is parcelled, and CREATOR reads it back into a new id.
        dest.writeString(resourceIdentifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReferenceId> CREATOR = new Creator<ReferenceId>() {
        @Override
        public ReferenceId createFromParcel(Parcel in) {
            return new ReferenceId(in.readString());
        }

        @Override
        public ReferenceId[] newArray(int size) {
            return new ReferenceId[size];
        }
    };
}
