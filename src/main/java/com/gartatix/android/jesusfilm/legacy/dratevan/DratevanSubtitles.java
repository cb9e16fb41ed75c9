/*
 * A list of DratevanSubtitle entries that can be passed through an Android Parcel and converted to
 * and from a compact Smile (binary JSON) blob for a database column. Both public toBytes overloads
 * map their input into a two-field holder, mediaLanguageId and url, and share one private
 * serializer. fromBytes reverses this by reading the blob as a list of maps and rebuilding one
 * subtitle per map. Failures are logged rather than thrown: serializing falls back to an empty
 * byte array, and deserializing returns whatever entries were built before the error.
 */
package com.gartatix.android.jesusfilm.legacy.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.smile.SmileFactory;
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanSubtitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List of Dratevan subtitles.
 *
 * Handles serialization of subtitle data to and from Smile bytes for storage in the database.
 */
public class DratevanSubtitles extends ArrayList<DratevanSubtitle> implements Parcelable
{
    private static final Logger logger = LoggerFactory.getLogger(DratevanSubtitles.class);
    static final JsonPointer languageIdPointer = JsonPointer.compile( "/languageId" );
    static final JsonPointer urlPointer = JsonPointer.compile( "/url" );

    public DratevanSubtitles()
    {
    }

    public DratevanSubtitles( final Parcel in )
    {
        // Reads in the same element order and with the same per-element format that writeToParcel
        // writes.
        in.readTypedList( this, DratevanSubtitle.CREATOR );
    }

    @Override
    public void writeToParcel( final Parcel dest, final int flags )
    {
        dest.writeTypedList( this );
    }

    @Override
    public int describeContents()
    {
        // Zero declares that the parcel content holds no file descriptors.
        return 0;
    } // describeContents

    public static final Parcelable.Creator< DratevanSubtitles > CREATOR = new Parcelable.Creator< DratevanSubtitles >()
    {
        @Override
        public DratevanSubtitles createFromParcel( final Parcel source )
        {
            return new DratevanSubtitles( source );
        }

        @Override
        public DratevanSubtitles[] newArray( final int size )
        {
            return new DratevanSubtitles[ size ];
        }
    };

    /**
     * Convert Smile byte[] to DratevanSubtitles.
     *
     * @param bytes the bytes to read from
     *
     * @return DratevanSubtitles object
     */
    public static DratevanSubtitles fromBytes( final byte[] bytes )
    {
        // The anonymous subclass keeps the full generic type at runtime, so Jackson builds
        // HashMaps inside an ArrayList instead of guessing the collection type.
        final TypeReference< ArrayList< HashMap< String, Object > > > typeRef = new TypeReference< ArrayList< HashMap< String, Object > > >()
        {};

        SmileFactory smileFactory = new SmileFactory();
        ObjectMapper objectMapper = new ObjectMapper( smileFactory );
        DratevanSubtitles dratevanSubtitles = new DratevanSubtitles();
        // A null blob, for example a row with no subtitles column value, yields an empty list
        // rather than null.
        if ( bytes != null )
        {
            try
            {
                // The bytes are Smile, not JSON text. They must come from toBytes, whose keys are
                // the field names of DratevanSubtitleForSerialization.
                ArrayList< HashMap< String, Object > > subtitles = objectMapper.readValue( bytes, typeRef );
                for ( HashMap< String, Object > entry : subtitles )
                {
                    DratevanSubtitle dratevanSubtitle = new DratevanSubtitle();
                    // Keys other than "url" and "mediaLanguageId" are ignored. A subtitle whose
                    // map lacks one of them keeps that field at its default.
                    for ( Map.Entry< String , Object > mapEntry : entry.entrySet() )
                    {
                        if ( "url".equals( mapEntry.getKey() ) )
                        {
                            dratevanSubtitle.url = ( String ) mapEntry.getValue();
                        }
                        else if ( "mediaLanguageId".equals( mapEntry.getKey() ) )
                        {
                            // Small whole numbers come back from Smile as Integer, which the
                            // boxed-Integer factory accepts; a null value produces a null language
                            // id.
                            dratevanSubtitle.subtitleLanguageId = MediaLanguageId.createFromStringFromWeb( (Integer) mapEntry.getValue() );
                        }
                    }
                    dratevanSubtitles.add( dratevanSubtitle );
                }

            }
            catch ( IOException | NullPointerException exception )
            {
                logger.error( "Error parsing subtitles bytes from database", exception );
            }
        }
        return dratevanSubtitles;
    }

    /**
     * Convert Json returned by Dratevan to byte[] to be used as 'blob' when storing in db.
     *
     * @param dratevanSubtitleData the Json representation of subtitle data
     *
     * @return a byte[]
     */
    public static byte[] toBytes( final JsonNode dratevanSubtitleData )
    {
        ArrayList<DratevanSubtitleForSerialization> serializedSubtitles = new ArrayList<>();
        if ( dratevanSubtitleData != null )
        {
            // elements() iterates array items, so the expected input is an array of subtitle
            // objects; a node with no elements produces an empty list.
            final Iterator< JsonNode > dratevanSubtitlesIterator = dratevanSubtitleData.elements();
            while( dratevanSubtitlesIterator.hasNext() )
            {
                final JsonNode dratevanSubtitleEntry = dratevanSubtitlesIterator.next();
                DratevanSubtitleForSerialization serializedSubtitle = new DratevanSubtitleForSerialization();
                // at() reports an absent key as a missing node, so missing keys leave the holder's
                // defaults in place: 0 for the language id and null for the url.
                JsonNode languageId = dratevanSubtitleEntry.at( languageIdPointer );
                if ( languageId != null && languageId.isMissingNode() == false )
                {
                    // intValue() gives 0 for a non-numeric node, so a languageId given as text,
                    // for example, is stored as 0.
                    serializedSubtitle.mediaLanguageId = languageId.intValue();
                }
                JsonNode url = dratevanSubtitleEntry.at( urlPointer );
                if ( url != null && url.isMissingNode() == false )
                {
                    serializedSubtitle.url = url.textValue();
                }

                serializedSubtitles.add( serializedSubtitle );
            }
        }
        return toBytes( serializedSubtitles );
    }

    /**
     * Convert DratevanSubtitles to byte[] to be used as 'blob' when storing in db.
     *
     * @param dratevanSubtitles a {@link DratevanSubtitles} object
     *
     * @return a byte[]
     */
    public static byte[] toBytes( final DratevanSubtitles dratevanSubtitles )
    {
        ArrayList<DratevanSubtitleForSerialization> serializedSubtitles = new ArrayList<>();
        // Each entry must have a non-null subtitleLanguageId, because its int value is read
        // unconditionally.
        for( DratevanSubtitle dratevanSubtitle : dratevanSubtitles )
        {
            DratevanSubtitleForSerialization serializedSubtitle = new DratevanSubtitleForSerialization();
            serializedSubtitle.url = dratevanSubtitle.url;
            serializedSubtitle.mediaLanguageId = dratevanSubtitle.subtitleLanguageId.getAsIntForSerialization();
            serializedSubtitles.add( serializedSubtitle );
        }
        return toBytes( serializedSubtitles );
    }

    /**
     * Actually do serialization of ArrayList of DratevanSubtitleForSerialization to Smile byte[];
     * returns an empty array on failure.
     */
    private static byte[] toBytes( final ArrayList<DratevanSubtitleForSerialization> serializedSubtitles )
    {
        SmileFactory smileFactory = new SmileFactory();
        ObjectMapper objectMapper = new ObjectMapper( smileFactory );
        try
        {
            // Jackson serializes the holder's public fields, so the blob keys are
            // "mediaLanguageId" and "url". These match the keys that fromBytes looks for.
            return objectMapper.writeValueAsBytes( serializedSubtitles );
        }
        catch ( JsonProcessingException exception )
        {
            logger.error("Error Serializing DratevanSubtitles", exception);
        }
        return new byte[0];
    }

    /**
     * Helper class for serialization of subtitle data
     */
    private static class DratevanSubtitleForSerialization
    {
        /**
         * Both fields are public, so Jackson can read them without getters.
         */
        public int      mediaLanguageId;
        public String   url;
    }
}
