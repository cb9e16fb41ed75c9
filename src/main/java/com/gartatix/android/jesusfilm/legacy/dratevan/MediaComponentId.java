package com.gartatix.android.jesusfilm.legacy.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Data type for {@link MediaComponentId}
 */

public class MediaComponentId extends ResourceIdentifier<String> implements Parcelable {

    /**
     * Instances come only from the static factories or from a parcel.
     */
    private MediaComponentId(String mediaComponentIdString ) {
        super( mediaComponentIdString );
    }

    /**
     * Create MediaComponentId from a JSON node (which is a string from the Dratevan web database.).
     */
    public static MediaComponentId createFromStringFromWeb(JsonNode resourceIdentifierJson) {
        // Only Java null gives null. A JSON null node is a different case, since asText gives the
        // string "null" for it.
        if ( resourceIdentifierJson == null ) {
            return null;
        }

        return new MediaComponentId( resourceIdentifierJson.asText() );
    }

    /**
     * Create MediaComponentId from a String; returns null for null input.
     */
    public static MediaComponentId createFromStringFromWeb(String resourceIdentifierJson) {
        if ( resourceIdentifierJson == null ) {
            return null;
        }

        return new MediaComponentId( resourceIdentifierJson );
    }

    /**
     * Creates a new MediaComponentId object from its serialized string form.
     *
     * Note that this method is exactly the same thing as calling {@link #createFromStringFromWeb(String)}.
     */
    public static MediaComponentId deserializeFromJson(String resourceIdentifierJson) {
        return createFromStringFromWeb(resourceIdentifierJson);
    }

    @Override
    public String serializeToJson() {
        // The plain web form, which deserializeFromJson reads back unchanged.
        return getAsStringForWeb();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Only the string is written. CREATOR reads it back with readString in the same order.
        dest.writeString( resourceIdentifier );
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Factory for creating an object from a parcel.
     */
    public static final Parcelable.Creator<MediaComponentId> CREATOR = new Creator<MediaComponentId>() {

        @Override
        public MediaComponentId createFromParcel( Parcel in ) {
            return new MediaComponentId( in.readString() );
        }

        @Override
        public MediaComponentId[] newArray( int size ) {
            return new MediaComponentId[ size ];
        }
    };

    /**
     * Convenience method to get as a String for the web.  See {@link ResourceIdentifier#getAsStringForWeb()}
     */
    @Override
    public String toString() {
        // String concatenation and logging therefore print the web form of the identifier.
        return getAsStringForWeb();
    }
}
