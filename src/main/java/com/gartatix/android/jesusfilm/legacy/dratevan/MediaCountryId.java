package com.gartatix.android.jesusfilm.legacy.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.gartatix.android.jesusfilm.util.Util;

/**
 * Country identifier kept as a string. Unlike the other identifiers, its web and JSON forms go
 * through Util.toString.
 */
public class MediaCountryId extends ResourceIdentifier<String> implements Parcelable {

    /**
     * Instances come only from the static factories or from a parcel.
     */
    private MediaCountryId(String countryCode) {
        super( countryCode );
    }

    /**
     * Create MediaCountryId from a JSON node.
     */
    public static MediaCountryId createFromStringFromWeb(JsonNode resourceIdentifierJson) {
        // Only Java null gives null. A JSON null node gives the string "null" through asText.
        if ( resourceIdentifierJson == null ) {
            return null;
        }

        return new MediaCountryId( resourceIdentifierJson.asText() );
    }

    /**
     * Create MediaCountryId from a String; returns null for null input.
     */
    public static MediaCountryId createFromStringFromWeb(String resourceIdentifierJson) {
        if ( resourceIdentifierJson == null ) {
            return null;
        }

        return new MediaCountryId( resourceIdentifierJson );
    }

    /**
     * Creates a new MediaCountryId object from its serialized string form.
     *
     * Note that this method is exactly the same thing as calling {@link #createFromStringFromWeb(String)}.
     */
    public static MediaCountryId deserializeFromJson(String resourceIdentifierJson) {
        return createFromStringFromWeb(resourceIdentifierJson);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags ) {
        // The single string written here is read back by CREATOR with readString.
        dest.writeString( resourceIdentifier );
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Factory for creating an object from a parcel.
     */
    public static final Parcelable.Creator<MediaCountryId> CREATOR = new Creator<MediaCountryId>() {

        @Override
        public MediaCountryId createFromParcel(Parcel in ) {
            return new MediaCountryId( in.readString() );
        }

        @Override
        public MediaCountryId[] newArray(int size ) {
            return new MediaCountryId[ size ];
        }
    };

    /**
     * Convenience method to get as a String for the web.  See {@link ResourceIdentifier#getAsStringForWeb()}
     */
    @Override
    public String getAsStringForWeb() {
        return Util.toString(resourceIdentifier);
    }

    @Override
    public String serializeToJson() {
        // Same value as the web form, so the serialized and web representations cannot drift
        // apart.
        return getAsStringForWeb();
    }
}
