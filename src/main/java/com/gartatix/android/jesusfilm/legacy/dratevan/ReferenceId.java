package com.gartatix.android.jesusfilm.legacy.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Data type for {@link ReferenceId}.
 */

public class ReferenceId extends ResourceIdentifier<String> implements Parcelable {

    /**
     * Instances come only from the static factories or from a parcel.
     */
    private ReferenceId( String mediaComponentIdString ) {
        super( mediaComponentIdString );
    }

    /**
     * Create ReferenceId from a JsonNode.
     */
    public static ReferenceId createFromStringFromWeb(JsonNode resourceIdentifierJson) {
        // Only Java null gives null. A JSON null node gives the string "null" through asText.
        if ( resourceIdentifierJson == null ) {
            return null;
        }

        return new ReferenceId( resourceIdentifierJson.asText() );
    }

    /**
     * Create ReferenceId from a String.
     */
    public static ReferenceId createFromStringFromWeb(String resourceIdentifierJson) {
        if ( resourceIdentifierJson == null ) {
            return null;
        }

        return new ReferenceId( resourceIdentifierJson );
    }

    /**
     * Creates a new ReferenceId object from its serialized string form.
     *
     * Note that this method is exactly the same thing as calling {@link #createFromStringFromWeb(String)}.
     */
    public static ReferenceId deserializeFromJson(String resourceIdentifierJson) {
        // Null in gives null out, just as in createFromStringFromWeb(String).
        return createFromStringFromWeb(resourceIdentifierJson);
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
    public static final Parcelable.Creator<ReferenceId> CREATOR = new Creator<ReferenceId>() {

        @Override
        public ReferenceId createFromParcel( Parcel in ) {
            return new ReferenceId( in.readString() );
        }

        @Override
        public ReferenceId[] newArray( int size ) {
            return new ReferenceId[ size ];
        }
    };
}
