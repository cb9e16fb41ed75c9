/*
 * Holds the column names and compile-time SQL for the legacy History table.
 */
package com.gartatix.android.jesusfilm.legacy.migrate.constants

object HistoryMigrate {
    const val TABLE_NAME = "History"
    const val COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId"
    const val COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId"
    const val COLUMN_NAME_TIMESTAMP = "timestamp"
    /**
     * Every data column is NOT NULL and both IDs are TEXT; inserting a mediaComponentId and
     * mediaLanguageId pair that already exists replaces that row instead of raising a constraint
     * error.
     */
    const val SQL_CREATE =
        "CREATE TABLE $TABLE_NAME ($_ID INTEGER PRIMARY KEY ON CONFLICT REPLACE$COMMA_SEP" +
                "$COLUMN_NAME_MEDIA_COMPONENT_ID$TYPE_TEXT$CONSTRAINT_NOT_NULL$COMMA_SEP" +
                "$COLUMN_NAME_MEDIA_LANGUAGE_ID$TYPE_TEXT$CONSTRAINT_NOT_NULL$COMMA_SEP" +
                "$COLUMN_NAME_TIMESTAMP$TYPE_INTEGER$CONSTRAINT_NOT_NULL$COMMA_SEP" +
                "UNIQUE ($COLUMN_NAME_MEDIA_COMPONENT_ID, $COLUMN_NAME_MEDIA_LANGUAGE_ID)" +
                " ON CONFLICT REPLACE) "
    const val SQL_DELETE_ENTRIES =
        "DROP TABLE IF EXISTS $TABLE_NAME"
}
