/*
 * Lifecycle states that startSync reports, in order, to DratevanSync's SyncStateChangeListener.
 */
package com.gartatix.android.jesusfilm.database

enum class SyncState {
    INACTIVE,
    ACTIVE,
    SUCCESS,
    FAILED
}
