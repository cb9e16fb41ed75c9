/*
 * Wraps a media component id string in the ResourceIdentifier base type and lets it travel through
 * an Android Parcel as that single string. The static factories return null for null input instead
 * of an instance, so callers get null rather than a wrapper around nothing.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Implemented as Parcelable.
 *
 * Specific instances of a {@link ResourceIdentifier}.
 */
public class MediaComponentId extends ResourceIdentifier<String> implements Parcelable
{
    /*----------------------------- Constructors -----------------------------*/

    private MediaComponentId(String mediaComponentId)
    {
        super(mediaComponentId);
    }

    public static MediaComponentId createFromStringFromWeb(String mediaComponentId)
    {
        if (mediaComponentId == null)
            return null;
        return new MediaComponentId(mediaComponentId);
    }

    public static MediaComponentId createFromStringFromWeb(JsonNode jsonNode)
    {
        if (jsonNode == null)
            return null;
        // asText returns the node's value as text, so a numeric JSON id also becomes a string.
        return new MediaComponentId(jsonNode.asText());
    }

    public static MediaComponentId deserializeFromJson(String serialized)
    {
        return createFromStringFromWeb(serialized);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only the wrapped string is written; CREATOR reads it back through the private
        // constructor, not through the null-returning factories.
        dest.writeString(this.resourceIdentifier);
    }

    public static final Creator<MediaComponentId> CREATOR = new Creator<MediaComponentId>()
    {
        @Override
        public MediaComponentId createFromParcel(Parcel in)
        {
            return new MediaComponentId(in.readString());
        }

        @Override
        public MediaComponentId[] newArray(int size)
        {
            return new MediaComponentId[size];
        }
    };

    /*----------------------------- Convenience overrides -----------------------------*/

    @Override
    public String toString()
    {
        return getAsStringForWeb();
    }
}
