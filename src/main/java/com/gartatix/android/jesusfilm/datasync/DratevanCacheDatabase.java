/*
 * Keeps a local SQLite cache of API data: nested classes hold each table's column names and SQL,
 * and the outer helper opens the file, filling it from a bundled asset copy when needed. Every
 * open goes through the synchronized getDatabase, which gets a connection from SQLiteOpenHelper
 * and then overwrites the file with the asset and reopens it. It does this when onUpgrade flagged
 * an upgrade, when MediaComponents is empty, or when the stored version differs from
 * DATABASE_VERSION. During an upgrade the MediaAssets rows are parked in an attached temporary
 * database and inserted back after the swap. If the reopened asset carries another version, its
 * tables are recreated empty and a static flag stops an empty cache from causing further copies.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.gartatix.android.jesusfilm.database.DatabaseUtils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Local cache of data from the Dratevan API, seeded from a bundled copy of the database.
 * getDatabase replaces the file with that copy on first use and on upgrade, and keeps only the
 * MediaAssets rows across the upgrade.
 */
public class DratevanCacheDatabase extends SQLiteOpenHelper {
    /**
     * Local cache of data from the Dratevan API, seeded from a bundled copy of the database.
     */

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 152;
    /**
     * Serves both as the file name in the app's database directory and as the asset name that
     * getDatabase reads the bundled copy from, so the asset must keep this name.
     */
    public static final String DATABASE_NAME = "dratevan_cache.db";

    public static final String COLUMN_NAME_CONTAINS_COUNT_MEDIA_COMPONENT = "containsCountMediaComponent";
    public static final String COLUMN_NAME_CONTAINS_COUNT_MEDIA_LANGUAGE = "containsCountMediaLanguage";
    /**
     * metadataLanguageTags is part of several tables' UNIQUE keys, so one entity can hold one row
     * per tag set; timestamp is NOT NULL in most tables, so inserts there must supply it.
     */
    public static final String COLUMN_NAME_METADATA_LANGUAGE_TAGS = "metadataLanguageTags";
    public static final String COLUMN_NAME_TIMESTAMP = "timestamp";

    /**
     * Static, so every instance in the process shares it. Once it is set after a mismatched
     * bundled copy was wiped, an empty MediaComponents table alone no longer triggers another
     * copy; nothing in this class resets it.
     */
    private static boolean cacheDatabaseHasWrongVersion = false;
    /**
     * Last connection handed out; it is reused while it is open and writable enough for the
     * request, and replaced otherwise.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Set by onUpgrade while SQLiteOpenHelper opens the file, and read right after that open in
     * getDatabase to park and restore the MediaAssets rows; cleared when getDatabase finishes its
     * replacement.
     */
    private boolean upgrading = false;
    /**
     * Version the file had when onUpgrade or onDowngrade last ran; getDatabase zeroes it before
     * reopening the bundled copy, so a nonzero value afterwards means the copy itself had another
     * version.
     */
    private int previousOnDiskDatabaseVersion = 0;

    private static final Logger logger = LoggerFactory.getLogger(DratevanCacheDatabase.class);

    /**
     * The type and constraint fragments start with a space so they join column names directly,
     * e.g. "titleName" + TYPE_TEXT + CONSTRAINT_NOT_NULL gives "titleName TEXT NOT NULL".
     */
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INTEGER = " INTEGER";
    private static final String TYPE_REAL = " REAL";
    private static final String TYPE_BLOB = " BLOB";
    private static final String COMMA_SEP = ", ";
    /**
     * COLLATE NOCASE makes comparisons, ORDER BY and UNIQUE checks on those columns ignore ASCII
     * letter case, so "EN" and "en" count as the same tag.
     */
    private static final String SORT = " COLLATE NOCASE";
    private static final String CONSTRAINT_NOT_NULL = " NOT NULL";


    /**
     * Column names and SQL for the MediaComponents table, plus enums that translate the integer
     * codes stored in componentType and contentType.
     */
    public static class MediaComponents implements BaseColumns {

        protected static final String TABLE_NAME = "MediaComponents";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_COMPONENT_TYPE = "componentType";
        public static final String COLUMN_NAME_SUB_TYPE = "subType";
        public static final String COLUMN_NAME_CONTENT_TYPE = "contentType";
        public static final String COLUMN_NAME_TITLE_NAME = "titleName";
        public static final String COLUMN_NAME_LONG_DESCRIPTION = "longDescription";
        public static final String COLUMN_NAME_PRIMARY_LANGUAGE_ID = "primaryLanguageId";
        public static final String COLUMN_NAME_PRIMARY_LANGUAGE_NAME = "primaryLanguageName";
        public static final String COLUMN_NAME_IMAGE_URL_HD = "imageUrl_hd";
        public static final String COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_HIGH = "imageUrl_mobileCinematicHigh";
        public static final String COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_LOW = "imageUrl_mobileCinematicLow";
        public static final String COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_VERY_LOW = "imageUrl_mobileCinematicVeryLow";
        public static final String COLUMN_NAME_IMAGE_URL_BANNER440_250 = "imageUrl_banner440x250";
        public static final String COLUMN_NAME_IMAGE_URL_BANNER600_338 = "imageUrl_banner600x338";
        public static final String COLUMN_NAME_IMAGE_URL_BANNER880_412 = "imageUrl_banner880x412";
        public static final String COLUMN_NAME_IMAGE_URL_BANNER880_441 = "imageUrl_banner880x441";
        public static final String COLUMN_NAME_LENGTH_IN_MILLISECONDS = "lengthInMilliseconds";
        public static final String COLUMN_NAME_IS_DOWNLOADABLE = "isDownloadable";
        public static final String COLUMN_NAME_LANGUAGE_COUNT = "languageCount";
        public static final String COLUMN_NAME_APPROXIMATE_DOWNLOAD_HIGH_FILE_SIZE_IN_BYTES = "approximateDownloadHighFileSizeInBytes";
        public static final String COLUMN_NAME_APPROXIMATE_DOWNLOAD_LOW_FILE_SIZE_IN_BYTES = "approximateDownloadLowFileSizeInBytes";

        /**
         * Both _id and the pair (mediaComponentId, metadataLanguageTags) replace on conflict, so
         * inserting component A again with the same tags deletes the old row and stores the new
         * one instead of failing. NOT NULL columns without a default must be present in every
         * insert.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE " + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_COMPONENT_TYPE + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_SUB_TYPE + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_CONTENT_TYPE + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_TITLE_NAME + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_LONG_DESCRIPTION + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_PRIMARY_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + " DEFAULT 529 " + COMMA_SEP +
                        COLUMN_NAME_IMAGE_URL_HD + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_LOW + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_HIGH + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_VERY_LOW + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_IMAGE_URL_BANNER440_250 + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_IMAGE_URL_BANNER600_338 + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_IMAGE_URL_BANNER880_412 + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_IMAGE_URL_BANNER880_441 + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_LENGTH_IN_MILLISECONDS + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_IS_DOWNLOADABLE + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_LANGUAGE_COUNT + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_APPROXIMATE_DOWNLOAD_HIGH_FILE_SIZE_IN_BYTES + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_APPROXIMATE_DOWNLOAD_LOW_FILE_SIZE_IN_BYTES + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_METADATA_LANGUAGE_TAGS +
                        ") ON CONFLICT REPLACE)" +
                        " ";
        /**
         * Run by deleteAndCreateDatabase; IF EXISTS keeps it from failing when the table is
         * already gone.
         */
        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Integer codes stored in componentType; getValue gives the code to write, and from maps a
         * stored code or a lowercase string back to a constant.
         */
        public enum ComponentType {
            Other(0),
            Content(1),
            Container(2);

            private final int value;

            /**
             * Filled once by the static block below, which runs after these fields are initialised
             * because static initialisers run in textual order.
             */
            private static final Map<Integer, ComponentType> valueToEntryTypeMap = new HashMap<>();
            private static final Map<String, ComponentType> stringToEntryTypeMap = new HashMap<>();

            static {
                for (ComponentType entryType : ComponentType.values()) {
                    valueToEntryTypeMap.put(entryType.getValue(), entryType);
                    // Keys are lowercase names such as "container"; from(String) does not
                    // lower-case its argument, so "Container" is not found and yields Other.
                    stringToEntryTypeMap.put(entryType.name().toLowerCase(), entryType);
                }
            }

            ComponentType(int i) {
                this.value = i;
            }

            public int getValue() {
                return this.value;
            }

            /**
             * Unknown codes fall back to Other: from(2) gives Container, while from(7) gives
             * Other.
             */
            public static ComponentType from(int i) {
                ComponentType entryType = valueToEntryTypeMap.get(i);
                if (entryType == null)
                    return ComponentType.Other;
                return entryType;
            }

            /**
             * A null argument also yields Other, because HashMap.get(null) finds no entry here.
             */
            public static ComponentType from(String componentType) {
                ComponentType entryType = stringToEntryTypeMap.get(componentType);
                if (entryType == null)
                    return ComponentType.Other;
                return entryType;
            }
        }

        /**
         * Same scheme as ComponentType for contentType, with codes 0, 1 and 2; from("video") gives
         * Video, while from("VIDEO") or an unknown code gives Other.
         */
        public enum ContentType {
            Other(0),
            None(1),
            Video(2);

            private final int value;

            private static final Map<Integer, ContentType> valueToEntryTypeMap = new HashMap<>();
            private static final Map<String, ContentType> stringToEntryTypeMap = new HashMap<>();

            static {
                for (ContentType entryType : ContentType.values()) {
                    valueToEntryTypeMap.put(entryType.getValue(), entryType);
                    stringToEntryTypeMap.put(entryType.name().toLowerCase(), entryType);
                }
            }

            ContentType(int i) {
                this.value = i;
            }

            public int getValue() {
                return this.value;
            }

            public static ContentType from(int i) {
                ContentType entryType = valueToEntryTypeMap.get(i);
                if (entryType == null)
                    return ContentType.Other;
                return entryType;
            }

            public static ContentType from(String contentType) {
                ContentType entryType = stringToEntryTypeMap.get(contentType);
                if (entryType == null)
                    return ContentType.Other;
                return entryType;
            }
        }
    }

    public static class MediaComponentLanguages implements BaseColumns {

        static final String TABLE_NAME = "MediaComponentLanguages";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";


        /**
         * Pairs of media component ID and media language ID; the UNIQUE pair with ON CONFLICT
         * REPLACE keeps one row per pair, and a re-insert refreshes its timestamp.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_MEDIA_LANGUAGE_ID +
                        ") ON CONFLICT REPLACE)" +
                        " ";
        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static class MediaLanguages implements BaseColumns {

        static final String TABLE_NAME = "MediaLanguages";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
        public static final String COLUMN_NAME_PRIMARY_COUNTRY_ID = "primaryCountryId";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_NAME_NATIVE = "nameNative";
        public static final String COLUMN_NAME_ISO_3 = "iso3";
        public static final String COLUMN_NAME_BCP_47 = "bcp47";
        public static final String COLUMN_NAME_SPEAKER_COUNT = "speakerCount";
        public static final String COLUMN_NAME_AUDIO_PREVIEW_URL = "audioPreviewUrl";

        /**
         * Keyed by (mediaLanguageId, metadataLanguageTags). mediaLanguageId has no NOT NULL, and
         * SQLite treats NULLs as distinct in UNIQUE, so rows without an ID never replace each
         * other.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE " + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_PRIMARY_COUNTRY_ID + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_NAME + TYPE_TEXT + SORT + COMMA_SEP +
                        COLUMN_NAME_NAME_NATIVE + TYPE_TEXT + SORT + COMMA_SEP +
                        COLUMN_NAME_ISO_3 + TYPE_TEXT + SORT + COMMA_SEP +
                        COLUMN_NAME_BCP_47 + TYPE_TEXT + SORT + COMMA_SEP +
                        COLUMN_NAME_SPEAKER_COUNT + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_AUDIO_PREVIEW_URL + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + COMMA_SEP +
                        "UNIQUE (" + COLUMN_NAME_MEDIA_LANGUAGE_ID + COMMA_SEP +
                        COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE)" +
                        " ";
        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static class MediaCountries implements BaseColumns {
        static final String TABLE_NAME = "MediaCountries";
        public static final String COLUMN_NAME_COUNTRY_ID = "countryId";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_CONTINENT_NAME = "continentName";
        public static final String COLUMN_NAME_LANGUAGE_COUNT = "languageCount";
        public static final String COLUMN_NAME_POPULATION = "population";
        public static final String COLUMN_NAME_LATITUDE = "latitude";
        public static final String COLUMN_NAME_LONGITUDE = "longitude";

        /**
         * countryId is NOCASE, so the UNIQUE key (countryId, metadataLanguageTags) treats IDs that
         * differ only in letter case as the same country; latitude and longitude are required in
         * every insert.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE " + COMMA_SEP +
                        COLUMN_NAME_COUNTRY_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_NAME + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_CONTINENT_NAME + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_LANGUAGE_COUNT + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_POPULATION + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_LATITUDE + TYPE_REAL + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_LONGITUDE + TYPE_REAL + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + COMMA_SEP +
                        "UNIQUE (" + COLUMN_NAME_COUNTRY_ID + COMMA_SEP +
                        COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE)" +
                        " ";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static class MediaCountryLinksSpoken implements BaseColumns {

        public static final String TABLE_NAME = "MediaCountryLinksSpoken";
        public static final String COLUMN_NAME_PARENT_COUNTRY_ID = "parentCountryId";
        public static final String COLUMN_NAME_CHILD_LANGUAGE_ID = "childMediaLanguageIds";
        public static final String COLUMN_NAME_SPEAKER_COUNT = "speakerCount";

        /**
         * One row per (parentCountryId, childMediaLanguageIds) pair; re-inserting a pair replaces
         * its speakerCount and timestamp.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_PARENT_COUNTRY_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_CHILD_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_SPEAKER_COUNT + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" +
                        COLUMN_NAME_PARENT_COUNTRY_ID + COMMA_SEP + COLUMN_NAME_CHILD_LANGUAGE_ID +
                        ") ON CONFLICT REPLACE)" +
                        " ";
        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static class MediaCountryLinksSuggested implements BaseColumns {

        public static final String TABLE_NAME = "MediaCountryLinksSuggested";
        public static final String COLUMN_NAME_PARENT_COUNTRY_ID = "parentCountryId";
        public static final String COLUMN_NAME_CHILD_LANGUAGE_ID = "childMediaLanguageIds";
        public static final String COLUMN_NAME_LANGUAGE_RANK = "languageRank";

        /**
         * Same pair key as MediaCountryLinksSpoken; languageRank is NOT NULL, so every insert must
         * carry it.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_PARENT_COUNTRY_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_CHILD_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_LANGUAGE_RANK + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" +
                        COLUMN_NAME_PARENT_COUNTRY_ID + COMMA_SEP + COLUMN_NAME_CHILD_LANGUAGE_ID +
                        ") ON CONFLICT REPLACE)" +
                        " ";
        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static class MediaAssets implements BaseColumns {
        protected static final String TABLE_NAME = "MediaAssets";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
        public static final String COLUMN_NAME_REFERENCE_ID = "referenceId";
        public static final String COLUMN_NAME_API_SESSION_ID = "apiSessionId";
        public static final String COLUMN_NAME_DOWNLOAD_LOW_URL = "downloadLowUrl";
        public static final String COLUMN_NAME_DOWNLOAD_LOW_SIZE = "downloadLowSizeInBytes";
        public static final String COLUMN_NAME_DOWNLOAD_HIGH_URL = "downloadHighUrl";
        public static final String COLUMN_NAME_DOWNLOAD_HIGH_SIZE = "downloadHighSizeInBytes";
        public static final String COLUMN_NAME_STREAM_LOW_URL = "streamLowUrl";
        public static final String COLUMN_NAME_STREAM_MIDDLE_URL = "streamMiddleUrl";
        public static final String COLUMN_NAME_STREAM_HIGH_URL = "streamHighUrl";
        public static final String COLUMN_NAME_STREAM_HLS_URL = "streamHlsUrl";
        public static final String COLUMN_NAME_SUBTITLES = "subtitles";

        /**
         * Two independent REPLACE keys exist: referenceId alone, and (mediaComponentId,
         * mediaLanguageId). One insert can therefore remove two older rows, e.g. a new row
         * matching row A's referenceId and row B's component and language pair deletes both A and
         * B. These are the only rows getDatabase carries across an upgrade.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE " + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_REFERENCE_ID + TYPE_TEXT + " UNIQUE ON CONFLICT REPLACE " + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_API_SESSION_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_DOWNLOAD_LOW_URL + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_DOWNLOAD_LOW_SIZE + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_DOWNLOAD_HIGH_URL + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_DOWNLOAD_HIGH_SIZE + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_STREAM_LOW_URL + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_STREAM_MIDDLE_URL + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_STREAM_HIGH_URL + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_STREAM_HLS_URL + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_SUBTITLES + TYPE_BLOB + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_MEDIA_LANGUAGE_ID +
                        ") ON CONFLICT REPLACE)" +
                        " ";
        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static class MediaAssetIds implements BaseColumns {
        protected static final String TABLE_NAME = "MediaAssetIds";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
        public static final String COLUMN_NAME_REFERENCE_ID = "referenceId";

        /**
         * Has the same two REPLACE keys as MediaAssets but only the identifying columns;
         * getDatabase does not carry these rows across an upgrade.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE " + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_REFERENCE_ID + TYPE_TEXT + " UNIQUE ON CONFLICT REPLACE " + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_MEDIA_LANGUAGE_ID +
                        ") ON CONFLICT REPLACE)" +
                        " ";
        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static class MediaComponentLinks implements BaseColumns {

        static final String TABLE_NAME = "MediaComponentLinks";
        public static final String COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID = "parentMediaComponentId";
        public static final String COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID = "childMediaComponentId";
        public static final String COLUMN_NAME_SORT_INDEX = "sortIndex";

        /**
         * UNIQUE on (parentMediaComponentId, sortIndex) gives each parent one child per position,
         * so inserting another child at an occupied position replaces the earlier one; a child may
         * still appear under several parents.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_SORT_INDEX + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" +
                        COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_SORT_INDEX +
                        ") ON CONFLICT REPLACE)" +
                        " ";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * Index on the child column alone; the two composite indexes below serve lookups by parent
         * then child and by child then parent, and onCreate builds all three after the table.
         */
        public static final String SQL_CREATE_INDEX =
                "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Index ON " + TABLE_NAME + " (" +
                        COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID + ");";
        private static final String SQL_DELETE_INDEX =
                "DROP INDEX IF EXISTS " + TABLE_NAME + "_Child_Parent_Index";
        public static final String SQL_CREATE_PARENT_CHILD_INDEX =
                "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Parent_Child_Index ON " + TABLE_NAME + " (" +
                        COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID + COMMA_SEP +
                        COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID + ");";
        private static final String SQL_DELETE_PARENT_CHILD_INDEX =
                "DROP INDEX IF EXISTS " + TABLE_NAME + "_Index";
        public static final String SQL_CREATE_CHILD_PARENT_INDEX =
                "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Child_Parent_Index ON " + TABLE_NAME + " (" +
                        COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID + COMMA_SEP +
                        COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID + ");";
        private static final String SQL_DELETE_CHILD_PARENT_INDEX =
                "DROP INDEX IF EXISTS " + TABLE_NAME + "_Parent_Child_Index";

    }

    public static class MediaComponentStudyQuestions implements BaseColumns {

        static final String TABLE_NAME = "MediaComponentStudyQuestions";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_STUDY_QUESTION = "studyQuestion";

        /**
         * Has no UNIQUE constraint, so repeating an insert stores a duplicate question row.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_STUDY_QUESTION + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL +
                        ") ";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * Serves lookups by component and language tags together, or by component alone through
         * the leading column.
         */
        private static final String SQL_CREATE_INDEX =
                "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Index ON " + TABLE_NAME + " (" +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
                        COLUMN_NAME_METADATA_LANGUAGE_TAGS +
                        ");";
        private static final String SQL_DELETE_INDEX =
                "DROP INDEX IF EXISTS " + TABLE_NAME + "_Index";

    }

    public static class MediaComponentBibleCitations implements BaseColumns {

        static final String TABLE_NAME = "MediaComponentBibleCitations";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_OSIS_BIBLE_BOOK = "osisBibleBook";
        public static final String COLUMN_NAME_CHAPTER_START = "chapterStart";
        public static final String COLUMN_NAME_VERSE_START = "verseStart";
        public static final String COLUMN_NAME_CHAPTER_END = "chapterEnd";
        public static final String COLUMN_NAME_VERSE_END = "verseEnd";

        /**
         * Has no UNIQUE constraint, and the chapter and verse bounds are nullable, so a row can
         * hold the book with no chapter or verse.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_OSIS_BIBLE_BOOK + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_CHAPTER_START + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_VERSE_START + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_CHAPTER_END + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_VERSE_END + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL +
                        ") ";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * Index for fetching all citations of one media component.
         */
        private static final String SQL_CREATE_INDEX =
                "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Index ON " + TABLE_NAME + " (" +
                        COLUMN_NAME_MEDIA_COMPONENT_ID +
                        ");";
        private static final String SQL_DELETE_INDEX =
                "DROP INDEX IF EXISTS " + TABLE_NAME + "_Index";

    }

    public static class Taxonomies implements BaseColumns {
        static final String TABLE_NAME = "Taxonomies";
        public static final String COLUMN_NAME_TAXONOMY = "taxonomy";
        public static final String COLUMN_NAME_TERM = "term";
        public static final String COLUMN_NAME_LABEL = "label";

        /**
         * One label per (taxonomy, term, metadataLanguageTags); all three are NOCASE, so keys
         * differing only in letter case replace each other.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE " + COMMA_SEP +
                        COLUMN_NAME_TAXONOMY + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_TERM + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_LABEL + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + COMMA_SEP +
                        "UNIQUE (" + COLUMN_NAME_TAXONOMY + COMMA_SEP + COLUMN_NAME_TERM + COMMA_SEP +
                        COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE)" +
                        " ";
        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static class Resources implements BaseColumns {
        static final String TABLE_NAME = "Resources";
        public static final String COLUMN_NAME_TYPE = "Type";

    }

    public static class HttpCacheHeaders implements BaseColumns {
        static final String TABLE_NAME = "HttpCacheHeaders";
        public static final String COLUMN_NAME_URL = "Url";
        public static final String COLUMN_NAME_ETAG = "ETag";
        public static final String COLUMN_NAME_LAST_MODIFIED = "LastModified";

        /**
         * Url is UNIQUE with REPLACE, so each URL keeps only its latest ETag and LastModified
         * values, both stored as text.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_URL + TYPE_TEXT + CONSTRAINT_NOT_NULL + " UNIQUE ON CONFLICT REPLACE " + COMMA_SEP +
                        COLUMN_NAME_ETAG + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_LAST_MODIFIED + TYPE_TEXT + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT +
                        ") ";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static class Properties implements BaseColumns {
        static final String TABLE_NAME = "Properties";
        public static final String COLUMN_NAME_LAST_UPDATE_TIME = "LastUpdateTime";
        public static final String COLUMN_NAME_LAST_CHECK_TIME = "LastCheckTime";

        /**
         * forceOneRow defaults to 1 and the CHECK allows only 1, so with UNIQUE the table holds at
         * most one row; a second plain INSERT fails on UNIQUE (default ABORT), so later changes
         * must be UPDATEs.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_LAST_UPDATE_TIME + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_LAST_CHECK_TIME + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "forceOneRow DEFAULT 1 UNIQUE NOT NULL CHECK ((forceOneRow = 1))); ";
        /**
         * System.currentTimeMillis() is evaluated once, when the class is initialised, so every
         * onCreate in the same process writes that same fixed time as the seed row's timestamp.
         */
        private static final String CREATE_SINGLE_ROW =
                "INSERT INTO " + TABLE_NAME + "(" +
                        COLUMN_NAME_LAST_UPDATE_TIME + COMMA_SEP +
                        COLUMN_NAME_LAST_CHECK_TIME + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + ") " +
                        "VALUES (NULL, NULL, " + System.currentTimeMillis() + ");";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static class WifiBoxMediaAssets implements BaseColumns {
        static final String TABLE_NAME = "WifiBoxMediaAssets";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
        public static final String COLUMN_NAME_MEDIA_URL = "mediaUrl";
        public static final String COLUMN_NAME_FILE_SIZE = "fileSizeInBytes";
        public static final String COLUMN_NAME_ORDER_INDEX = "orderIndex";
        public static final String COLUMN_NAME_TIMESTAMP = "timestamp";

        /**
         * One URL per (mediaComponentId, mediaLanguageId); here mediaLanguageId is TEXT, unlike
         * the INTEGER column of the same name in MediaAssets.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_MEDIA_URL + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_FILE_SIZE + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_ORDER_INDEX + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_MEDIA_LANGUAGE_ID +
                        ") ON CONFLICT REPLACE)" +
                        " ";
        /**
         * Leads with orderIndex, which fits reading entries in order.
         */
        public static final String SQL_CREATE_SORT_ORDER_INDEX =
                "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Sort_Order_Index ON " + TABLE_NAME + " (" +
                        COLUMN_NAME_ORDER_INDEX + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + ");";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
        private static final String SQL_DELETE_SORT_ORDER_INDEX =
                "DROP INDEX IF EXISTS " + TABLE_NAME + "_Child_Parent_Index";

    }

    /**
     * Copies one JSON value into cv under fieldName, picking the ContentValues overload from the
     * node's JSON type and numeric kind.
     */
    public static void addValueForField(ContentValues cv, String fieldName, JsonNode node) {
        // node must be non-null, because getNodeType on null throws NullPointerException.
        JsonNodeType fieldType = node.getNodeType();
        // Types without a case here (ARRAY, OBJECT, MISSING, POJO) add nothing, so cv gets no
        // entry for fieldName.
        switch (fieldType) {
            case BINARY:
                try {
                    // On an IOException the error is only logged and no entry is added.
                    cv.put(fieldName, node.binaryValue());
                } catch (IOException e) {
                    logger.error("Error accessing binary content for node: {}", node);
                }
                break;
            case BOOLEAN:
                // SQLite has no boolean type, so true is stored as 1 and false as 0, matching
                // INTEGER columns such as isDownloadable.
                int booleanValueInt = (node.booleanValue()) ? 1 : 0;
                cv.put(fieldName, booleanValueInt);
                break;
            case NULL:
                cv.putNull(fieldName);
                break;
            case NUMBER:
                // FLOAT, BIG_DECIMAL, BIG_INTEGER and DOUBLE are all stored as a double; a
                // BIG_DECIMAL of 12.50 is put as 12.5.
                switch (node.numberType()) {
                    case FLOAT:
                        cv.put(fieldName, node.doubleValue());
                        break;
                    case BIG_DECIMAL:
                        cv.put(fieldName, node.doubleValue());
                        break;
                    case BIG_INTEGER:
                        cv.put(fieldName, node.doubleValue());
                        break;
                    case DOUBLE:
                        cv.put(fieldName, node.doubleValue());
                        break;
                    // INT and LONG keep exact integer values; a size of 4000000000 does not fit in
                    // an int, so Jackson reports it as LONG and it is put as a long.
                    case INT:
                        cv.put(fieldName, node.intValue());
                        break;
                    case LONG:
                        cv.put(fieldName, node.longValue());
                        break;
                }
                break;
            case STRING:
                // textValue gives the string's content without JSON quotes.
                cv.put(fieldName, node.textValue());
                break;
        }
    }

    /**
     * Used in getDatabase for the database path, the bundled asset and the temporary transfer
     * file.
     */
    Context context;
    public DratevanCacheDatabase(Context context) {
        // SQLiteOpenHelper opens an absolute path given as its name as-is; DATABASE_VERSION
        // decides which of onCreate, onUpgrade or onDowngrade it calls.
        super(context, getDatabasePathAndName(context).getAbsolutePath(), null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * getDatabase writes the bundled copy to this same path.
     */
    public static File getDatabasePathAndName(Context context) {
        return context.getDatabasePath(DATABASE_NAME);
    }

    /**
     * These override the helper's public getters so every caller passes through getDatabase and
     * its replacement checks.
     */
    public SQLiteDatabase getWritableDatabase() {
        return getDatabase(true);
    }

    public SQLiteDatabase getReadableDatabase() {
        return getDatabase(false);
    }

    /**
     * Calls the superclass getters directly, because calling this class's overrides would re-enter
     * getDatabase; this open is what triggers onCreate, onUpgrade or onDowngrade.
     */
    private SQLiteDatabase getDatabaseInternal(boolean writable) {
        if (writable)
            return super.getWritableDatabase();
        else
            return super.getReadableDatabase();
    }

    /**
     * Synchronized on the helper, so two callers cannot both run the replacement. The steps are
     * open, decide, park MediaAssets if upgrading, copy the asset, reopen, and restore the parked
     * rows.
     */
    private synchronized SQLiteDatabase getDatabase(boolean writable) {

        // A read-only cached connection is not returned for a writable request; control falls
        // through and opens a new one.
        if (mDatabase != null) {

            if (!mDatabase.isOpen()) {

                // A closed connection is dropped so a fresh one is opened below.
                mDatabase = null;

            } else if (!writable || !mDatabase.isReadOnly()) {

                // The database is already opened and in mode we need.
                return mDatabase;
            }
        }

        // Opening here may run onUpgrade, which sets upgrading and previousOnDiskDatabaseVersion
        // for the checks below.
        SQLiteDatabase sqLiteDatabase = getDatabaseInternal(writable);
        // A count of zero or less marks the cache as empty, which leads to a copy of the bundled
        // asset unless the static wrong-version flag is already set.
        boolean shouldLoadCachedDatabase = (DatabaseUtils.queryNumEntries(sqLiteDatabase, DratevanCacheDatabase.MediaComponents.TABLE_NAME) <= 0);

        // 1. Update/replace database if this is an upgrade
        // 2. If the database currently contains nothing, load the cached data
        // 3. If the Database is the wrong version
        if (upgrading ||
            (shouldLoadCachedDatabase && !getCacheDatabaseHasOldVersion()) ||
            (sqLiteDatabase.getVersion() != DATABASE_VERSION)
        ) {
            // The temp file sits next to the cache in the app's database directory and is shared
            // by the park and restore steps below.
            String transferDatabasePath = context.getDatabasePath("Transfer_MediaAssets_Temp.db").getAbsolutePath();

            if(upgrading) {
                // Creates the temp database file if needed; the handle is closed at once because
                // the file is used only through ATTACH on the cache connection.
                SQLiteDatabase transferDatabase = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(transferDatabasePath), null);
                transferDatabase.close();

                // Keep the MediaAssets in a separate temp database while the cache is replaced
                sqLiteDatabase.execSQL("ATTACH DATABASE \'" + transferDatabasePath + "\' AS transfer;");
                // CREATE TABLE ... AS below has no IF NOT EXISTS, so a table left over from an
                // earlier run is dropped first.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS transfer.MediaAssetsTransfer;");
                // Copies every MediaAssets row and column, including _id; a table created this way
                // carries no constraints.
                sqLiteDatabase.execSQL("CREATE TABLE transfer.MediaAssetsTransfer AS SELECT * FROM MediaAssets;");
                logger.info("Loaded MediaAssets into Transfer Database");
            }

            // Stays null if the bundled database cannot be copied
            sqLiteDatabase = null;

            // Replace the database file with the bundled copy and reopen it
            try {
                // Closes the helper's connection so the file can be overwritten; the attachment
                // ends with that connection, while the parked table stays in the temp file.
                super.close();

                File cacheDatabaseDestinationFile = getDatabasePathAndName(context);
                // Overwrites the cache file with the asset named DATABASE_NAME; an IOException
                // here jumps to the catch with sqLiteDatabase still null.
                FileUtils.copyInputStreamToFile(context.getAssets().open(DATABASE_NAME), cacheDatabaseDestinationFile);

                // Zeroed so only a callback during the reopen below can set it; if the asset
                // stores 151 while DATABASE_VERSION is 152, the reopen calls onUpgrade, which sets
                // this to 151 and upgrading to true.
                previousOnDiskDatabaseVersion = 0;
                sqLiteDatabase = getDatabaseInternal(writable);

                // A nonzero value means the bundled copy did not match DATABASE_VERSION, so the
                // asset's stored version must equal DATABASE_VERSION or the copy is emptied here.
                if(previousOnDiskDatabaseVersion != 0 && previousOnDiskDatabaseVersion != DATABASE_VERSION) {
                    logger.error("!!! Dratevan Cache Database Version is old!!! Database should be {}, but is {}", DATABASE_VERSION, previousOnDiskDatabaseVersion);
                    // Leaves the same schema with no rows; clearing upgrading skips the restore
                    // below, so the parked rows stay in the temp file.
                    deleteAndCreateDatabase(sqLiteDatabase);
                    upgrading = false;
                    // Keeps the now empty cache from being treated as needing another copy on
                    // later calls from any instance.
                    setCacheDatabaseHasWrongVersion(true);
                }

                // If this is an Upgrade, then transfer the MediaAssets to the new Database
                if(upgrading){
                    // SQLite refuses ATTACH inside a transaction, so any transaction still open on
                    // the new connection is committed and ended first.
                    if(sqLiteDatabase.inTransaction()) {
                        sqLiteDatabase.setTransactionSuccessful();
                        sqLiteDatabase.endTransaction();
                    }
                    sqLiteDatabase.execSQL("ATTACH DATABASE \'" + transferDatabasePath +"\' AS transfer;");
                    // _id is left out, so restored rows get new ids. A parked row whose
                    // referenceId, or whose component and language pair, matches a bundled row
                    // replaces it through the REPLACE constraints: a bundled and a parked row both
                    // with referenceId r1 end as one row with the parked values.
                    sqLiteDatabase.execSQL("INSERT INTO " + MediaAssets.TABLE_NAME +
                            "(" + MediaAssets.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_MEDIA_LANGUAGE_ID + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_REFERENCE_ID + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_API_SESSION_ID + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_SIZE + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_SIZE + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_STREAM_LOW_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_STREAM_MIDDLE_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_STREAM_HIGH_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_STREAM_HLS_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_SUBTITLES + "," +
                            COLUMN_NAME_TIMESTAMP + ") \n" +
                            "SELECT " + MediaAssets.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_MEDIA_LANGUAGE_ID + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_REFERENCE_ID + COMMA_SEP + "\n" +
                            MediaAssets.COLUMN_NAME_API_SESSION_ID + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_SIZE + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_URL + COMMA_SEP + "\n" +
                            MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_SIZE + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_STREAM_LOW_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_STREAM_MIDDLE_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_STREAM_HIGH_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_STREAM_HLS_URL + COMMA_SEP +
                            MediaAssets.COLUMN_NAME_SUBTITLES + "," +
                            COLUMN_NAME_TIMESTAMP + " \n" +
                            "FROM transfer." + MediaAssets.TABLE_NAME + "Transfer;");

                    // Detached before the delete so the file is no longer open on this connection;
                    // a failed delete is only logged, and the DROP at the next upgrade clears a
                    // leftover table.
                    sqLiteDatabase.execSQL("DETACH DATABASE transfer;");
                    File transferDatabaseFile = new File(transferDatabasePath);
                    boolean deleteSuccessful = transferDatabaseFile.delete();
                    if(!deleteSuccessful){
                        logger.warn("Unable to delete Transfer Database {}", transferDatabasePath);
                    }
                    logger.info("Loaded MediaAssets from transfer Database to new Database.");
                }
            } catch (IOException e) {
                // By now the helper is already closed and sqLiteDatabase is null, so mDatabase
                // becomes null and the caller receives null; the next call opens afresh.
                logger.error("Unable to load precached Dratevan database", e);
            }
            // Cleared on both the success and the failure path, so a later call repeats the
            // transfer only if onUpgrade fires again.
            upgrading = false;
        }

        // Write-ahead logging is enabled on each newly stored connection; a null result is passed
        // through to the caller.
        mDatabase = sqLiteDatabase;
        if(mDatabase != null) {
            mDatabase.enableWriteAheadLogging();
        }

        return mDatabase;
    }

    /**
     * Both accessors use the static field, so the value spans all instances.
     */
    private void setCacheDatabaseHasWrongVersion(boolean hasWrongVersion){
        cacheDatabaseHasWrongVersion = hasWrongVersion;
    }

    private boolean getCacheDatabaseHasOldVersion(){
        return cacheDatabaseHasWrongVersion;
    }

    /**
     * Runs when SQLiteOpenHelper opens a file with version 0, and from deleteAndCreateDatabase.
     * Each table is created before its indexes, and Properties before its seed row; IF NOT EXISTS
     * lets it run on a file that already has some tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MediaComponents.SQL_CREATE);
        db.execSQL(MediaComponentLanguages.SQL_CREATE);
        db.execSQL(MediaLanguages.SQL_CREATE);
        db.execSQL(MediaCountries.SQL_CREATE);
        db.execSQL(MediaCountryLinksSpoken.SQL_CREATE);
        db.execSQL(MediaCountryLinksSuggested.SQL_CREATE);
        db.execSQL(MediaAssets.SQL_CREATE);
        db.execSQL(MediaAssetIds.SQL_CREATE);
        db.execSQL(MediaComponentLinks.SQL_CREATE);
        db.execSQL(MediaComponentLinks.SQL_CREATE_INDEX);
        db.execSQL(MediaComponentLinks.SQL_CREATE_CHILD_PARENT_INDEX);
        db.execSQL(MediaComponentLinks.SQL_CREATE_PARENT_CHILD_INDEX);
        db.execSQL(MediaComponentStudyQuestions.SQL_CREATE);
        db.execSQL(MediaComponentStudyQuestions.SQL_CREATE_INDEX);
        db.execSQL(MediaComponentBibleCitations.SQL_CREATE);
        db.execSQL(MediaComponentBibleCitations.SQL_CREATE_INDEX);
        db.execSQL(Taxonomies.SQL_CREATE);
        db.execSQL(HttpCacheHeaders.SQL_CREATE);
        db.execSQL(Properties.SQL_CREATE);
        // Seeds the one row that the CHECK and UNIQUE on Properties allow; running it again on the
        // same table fails on UNIQUE.
        db.execSQL(Properties.CREATE_SINGLE_ROW);
        db.execSQL(WifiBoxMediaAssets.SQL_CREATE);
        db.execSQL(WifiBoxMediaAssets.SQL_CREATE_SORT_ORDER_INDEX);
    }

    /**
     * Called while a file stored with a lower version is opened, both for the existing cache file
     * and for the bundled copy that getDatabase reopens.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only flags the upgrade; getDatabase replaces the database with the bundled copy
        // and carries the MediaAssets over
        upgrading = true;
        // getDatabase reads this after reopening the bundled copy to detect a version mismatch.
        previousOnDiskDatabaseVersion = oldVersion;
    }

    /**
     * Unlike onUpgrade, this acts at once, because SQLiteOpenHelper's default onDowngrade throws.
     * A file stored as 160 opened with DATABASE_VERSION 152 is emptied here, and the empty
     * MediaComponents table then makes getDatabase copy the asset unless the wrong-version flag is
     * set.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        deleteAndCreateDatabase(db);
        // getDatabase zeroes it before reopening the asset, so a value kept from this first open
        // does not count as an asset mismatch.
        previousOnDiskDatabaseVersion = oldVersion;
    }

    /**
     * Drops every table listed here and rebuilds them through onCreate inside one transaction, so
     * a failing statement rolls back everything and leaves the old tables in place. When
     * onDowngrade calls it, the transaction nests inside the helper's own.
     */
    public void deleteAndCreateDatabase(SQLiteDatabase db){
        db.beginTransaction();
        try {
            db.execSQL(MediaComponents.SQL_DELETE_ENTRIES);
            db.execSQL(MediaComponentLanguages.SQL_DELETE_ENTRIES);
            db.execSQL(MediaLanguages.SQL_DELETE_ENTRIES);
            db.execSQL(MediaCountries.SQL_DELETE_ENTRIES);
            db.execSQL(MediaCountryLinksSpoken.SQL_DELETE_ENTRIES);
            db.execSQL(MediaCountryLinksSuggested.SQL_DELETE_ENTRIES);
            // MediaAssets rows are lost here; only the upgrade path in getDatabase parks and
            // restores them.
            db.execSQL(MediaAssets.SQL_DELETE_ENTRIES);
            db.execSQL(MediaAssetIds.SQL_DELETE_ENTRIES);
            db.execSQL(MediaComponentLinks.SQL_DELETE_ENTRIES);
            db.execSQL(MediaComponentLinks.SQL_DELETE_CHILD_PARENT_INDEX);
            db.execSQL(MediaComponentLinks.SQL_DELETE_PARENT_CHILD_INDEX);
            db.execSQL(MediaComponentLinks.SQL_DELETE_INDEX);
            db.execSQL(MediaComponentStudyQuestions.SQL_DELETE_ENTRIES);
            db.execSQL(MediaComponentStudyQuestions.SQL_DELETE_INDEX);
            db.execSQL(MediaComponentBibleCitations.SQL_DELETE_ENTRIES);
            db.execSQL(MediaComponentBibleCitations.SQL_DELETE_INDEX);
            db.execSQL(Taxonomies.SQL_DELETE_ENTRIES);
            db.execSQL(HttpCacheHeaders.SQL_DELETE_ENTRIES);
            db.execSQL(Properties.SQL_DELETE_ENTRIES);
            db.execSQL(WifiBoxMediaAssets.SQL_DELETE_ENTRIES);
            db.execSQL(WifiBoxMediaAssets.SQL_DELETE_SORT_ORDER_INDEX);

            // onCreate runs inside the same transaction, so the new schema and the Properties seed
            // row commit together with the drops.
            onCreate(db);

            db.setTransactionSuccessful();
        } finally {
            // If any execSQL above throws, setTransactionSuccessful is skipped and endTransaction
            // rolls back.
            db.endTransaction();
        }

    }

}
