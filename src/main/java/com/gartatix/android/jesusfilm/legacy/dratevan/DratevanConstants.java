package com.gartatix.android.jesusfilm.legacy.dratevan;

/**
 * Constants for types of media components in the Dratevan database
 */
public class DratevanConstants
{
    /**
     * Constants identifying different types of Dratevan video assets--media components
     */

    public class Type
    {
        /**
         * Dratevan value used to define a Feature Film.
         */
        public static final String FEATUREFILM = "featureFilm";
        /**
         * Dratevan value used to define a Short Film.
         */
        public static final String SHORTFILM   = "shortFilm";
        /**
         * Dratevan value used to define a Series.
         */
        public static final String SERIES      = "series";
        /**
         * Dratevan value used to define a Collection.
         */
        public static final String COLLECTION  = "collection";
        /**
         * Dratevan value used to define a Series Episode.
         */
        public static final String EPISODE     = "EPISODE";
        /**
         * Dratevan value used to define a Video Segment.
         */
        public static final String SEGMENT     = "SEGMENT";
        /**
         * Dratevan value used to define a Clip Header.
         */
        public static final String CLIP_HEADER = "TYPE_CLIP_HEADER";
    }
}
