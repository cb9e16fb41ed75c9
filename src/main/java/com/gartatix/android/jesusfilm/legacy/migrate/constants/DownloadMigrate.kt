/*
 * Holds the column names and compile-time SQL for the legacy Downloads table, used to create or
 * drop it; the statement text is assembled from the shared fragments in DbConstants.
 */
package com.gartatix.android.jesusfilm.legacy.migrate.constants

object DownloadMigrate{
    const val TABLE_NAME = "Downloads"
    const val COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId"
    const val COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId"
    const val COLUMN_NAME_DOWNLOAD_URL = "downloadUrl"
    const val COLUMN_NAME_DOWNLOAD_STATUS = "downloadStatus"
    const val COLUMN_NAME_PROGRESS_IN_PERCENT = "progressInPercent"
    const val COLUMN_NAME_SIZE_IN_BYTES = "sizeInBytes"
    const val COLUMN_NAME_FILE_PATH = "filePath"
    const val COLUMN_NAME_EXTERNAL_FILES_DIRS_INDEX_OF_FILE = "externalFilesDirsIndexOfFile"
    const val COLUMN_NAME_SESSION_ID = "sessionId"
    const val COLUMN_NAME_DRATEVAN_SUBTITLES = "dratevanSubtitles"
    const val COLUMN_NAME_TIMESTAMP = "timestamp"
    /**
     * Inserting a row whose mediaComponentId and mediaLanguageId pair already exists replaces the
     * old row instead of failing, and a repeated _id does the same; the hidden part expands to
     * "hidden INTEGER NOT NULL DEFAULT 0 , ", so a row inserted without that column reads 0.
     */
    const val SQL_CREATE =
        "CREATE TABLE $TABLE_NAME ($_ID INTEGER PRIMARY KEY ON CONFLICT REPLACE $COMMA_SEP" +
                "$COLUMN_NAME_MEDIA_COMPONENT_ID$TYPE_TEXT$COMMA_SEP" +
                "$COLUMN_NAME_MEDIA_LANGUAGE_ID$TYPE_INTEGER$COMMA_SEP" +
                "$COLUMN_NAME_DOWNLOAD_URL$TYPE_TEXT$COMMA_SEP" +
                "$COLUMN_NAME_DOWNLOAD_STATUS$TYPE_INTEGER$COMMA_SEP" +
                "$COLUMN_NAME_PROGRESS_IN_PERCENT$TYPE_LONG$COMMA_SEP" +
                "$COLUMN_NAME_SIZE_IN_BYTES$TYPE_LONG$COMMA_SEP" +
                "$COLUMN_NAME_FILE_PATH$TYPE_TEXT$COMMA_SEP" +
                "$COLUMN_NAME_EXTERNAL_FILES_DIRS_INDEX_OF_FILE$TYPE_INTEGER$COMMA_SEP" +
                "$COLUMN_NAME_SESSION_ID$TYPE_TEXT$COMMA_SEP" +
                "$COLUMN_NAME_DRATEVAN_SUBTITLES$TYPE_BLOB$COMMA_SEP" +
                "$COLUMN_NAME_TIMESTAMP$TYPE_INTEGER$COMMA_SEP" +
                "$COLUMN_NAME_HIDDEN$TYPE_BOOLEAN$CONSTRAINT_NOT_NULL${DEFAULT}0 $COMMA_SEP" +
                "UNIQUE ($COLUMN_NAME_MEDIA_COMPONENT_ID, $COLUMN_NAME_MEDIA_LANGUAGE_ID)" +
                " ON CONFLICT REPLACE) "
    /**
     * IF EXISTS keeps the drop from raising an error when the table is absent.
     */
    const val SQL_DELETE_ENTRIES =
        "DROP TABLE IF EXISTS $TABLE_NAME"
}
