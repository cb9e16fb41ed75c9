package com.gartatix.android.jesusfilm.couchbase.model;

/**
 * Thrown when a document is retrieved from the local Couchbase database, and nothing exists there.
 */

@SuppressWarnings({"WeakerAccess"})
public class NullCouchbaseDocument extends Throwable {
}
