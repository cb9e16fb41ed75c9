package com.gartatix.android.jesusfilm.legacy.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Data type for {@link MediaLanguageId} as used by the Dratevan web database.
 */



public class MediaLanguageId extends ResourceIdentifier<Integer> implements Parcelable {

    /**
     * The int is stored boxed as the Integer resource identifier.
     */
    private MediaLanguageId(int languageId ) {
        super( languageId );
    }

    /**
     * Create MediaLanguageId from a JSON node.
     */
    public static MediaLanguageId createFromStringFromWeb(JsonNode resourceIdentifierJson) {
        if ( resourceIdentifierJson == null ) {
            return null;
        }

        // asInt also accepts numeric text; for example, a text node "529" gives 529. Non-numeric
        // content gives 0 rather than an error.
        return new MediaLanguageId( resourceIdentifierJson.asInt() );
    }

    /**
     * Create MediaLanguageId from a boxed Integer; returns null for null input.
     */
    public static MediaLanguageId createFromStringFromWeb(Integer resourceIdentifierJson) {
        // Null input gives null. The int overload below always returns an instance.
        if ( resourceIdentifierJson != null ) {
            return createFromStringFromWeb(resourceIdentifierJson.intValue());
        } else {
            return null;
        }
    }

    public static MediaLanguageId createFromStringFromWeb(int resourceIdentifierJson) {
        return new MediaLanguageId( resourceIdentifierJson );
    }

    /**
     * Creates a new MediaLanguageId object from its serialized string form, which is parsed as an integer.
     * Returns null for null input.
     */
    public static MediaLanguageId deserializeFromJson(String resourceIdentifierJson) {
        if ( resourceIdentifierJson == null ) {
            return null;
        } else {
            // The string must be a decimal integer; for example, "529" gives 529. Other text
            // throws NumberFormatException.
            return createFromStringFromWeb(Integer.parseInt(resourceIdentifierJson));
        }
    }

    public int getAsIntForSerialization() {
        // Unboxes the stored Integer; used when writing subtitle blobs.
        return resourceIdentifier.intValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags ) {
        // Written as an int, so CREATOR must read it back with readInt.
        dest.writeInt( resourceIdentifier );
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Factory for creating an object from a parcel.
     */
    public static final Parcelable.Creator<MediaLanguageId> CREATOR = new Creator<MediaLanguageId>() {

        @Override
        public MediaLanguageId createFromParcel( Parcel in ) {
            return new MediaLanguageId( in.readInt() );
        }

        @Override
        public MediaLanguageId[] newArray( int size ) {
            return new MediaLanguageId[ size ];
        }
    };

    /**
     * Convenience method to get as a String for the web.  See {@link ResourceIdentifier#getAsStringForWeb()}
     */
    @Override
    public String toString() {
        return getAsStringForWeb();
    }
}
