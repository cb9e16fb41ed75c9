package com.gartatix.android.jesusfilm.database

/**
 * These key strings name values kept between runs. Renaming one loses the stored sync time or ETag
 * that was saved under the old name.
 */
private const val KEY_LAST_SYNC_TIME = "KEY_LAST_SYNC_TIME"

// Etag keys

private const val KEY_ETAG_MEDIA_COMPONENTS = "ETAG_MEDIA_COMPONENTS"

private const val KEY_ETAG_MEDIALINKS = "ETAG_MEDIALINKS"

private const val KEY_ETAG_MEDIA_METADATA = "ETAG_MEDIA_METADATA"

private const val KEY_ETAG_TAXONOMIES = "ETAG_TAXONOMIES"

private const val KEY_ETAG_SUBTYPES = "ETAG_SUBTYPES"

private const val KEY_ETAG_COUNTRY = "ETAG_COUNTRY"

private const val KEY_ETAG_LANGUAGE = "ETAG_LANGUAGE"

private const val KEY_ETAG_BIBLECODES = "ETAG_BIBLECODES"
