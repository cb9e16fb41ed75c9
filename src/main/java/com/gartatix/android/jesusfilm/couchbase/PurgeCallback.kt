/*
 * Notifies a caller that a purge finished, or that it failed with an exception.
 */
package com.gartatix.android.jesusfilm.couchbase

interface PurgeCallback {

    fun onPurgeComplete()
    fun onPurgeError(error: Exception)
}
