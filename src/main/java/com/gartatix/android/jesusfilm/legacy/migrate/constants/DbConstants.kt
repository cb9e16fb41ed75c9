/*
 * SQL fragments and shared column names that are concatenated into the legacy tables' CREATE TABLE
 * statements.
 */
package com.gartatix.android.jesusfilm.legacy.migrate.constants

const val COMMA_SEP = ", "
const val CONSTRAINT_NOT_NULL = " NOT NULL"

/**
 * Each type fragment starts with a space so it can follow a column name directly, as in
 * "mediaComponentId TEXT".
 */
const val TYPE_TEXT = " TEXT"
const val TYPE_BOOLEAN = " INTEGER"
const val TYPE_LONG = " LONG"
const val TYPE_BLOB = " BLOB"
const val TYPE_DATETIME = " DATETIME"
const val TYPE_INTEGER = " INTEGER"
const val DEFAULT = " DEFAULT "

const val _ID = "_id"
const val COLUMN_NAME_HIDDEN = "hidden"

const val NOW = " CURRENT_TIMESTAMP "
