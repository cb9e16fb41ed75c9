/*
 * Holds the one port a sending server listens on, as a value.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.sender

data class SenderServer (
    val port: Int,
)
