package com.gartatix.android.jesusfilm.couchbase

/**
 * Sent by the Couchbase Manager after [CouchbaseManager.purgeUserData]
 * */
class DatabaseRecreatedEvent
