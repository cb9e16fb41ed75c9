/*
 * Holds the port that a receiver server listens on.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.receiver

data class ReceiverServer(
    val port: Int,
)
