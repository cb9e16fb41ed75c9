/*
 * Stores every key straight into the inherited map, null values included.
 */
package com.gartatix.android.jesusfilm.analytics

import com.snowplowanalytics.snowplow.tracker.payload.TrackerPayload

open class JfpTrackerPayload : TrackerPayload() {

    override fun add(key: String, value: String?) {
        map[key] = value
    }
}
