/*
 * Declares an empty class with no members, fields or behaviour.
 */
package com.gartatix.android.jesusfilm.database.languages

class MediaLanguageView
