/*
 * Identifies one side of a transfer and is exchanged as JSON during the handshake.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.model

/**
 * p2pVersion defaults to 2, and ClientReceiver reads a subtitle list only when it is at least 2.
 */
data class Peer(
    val jfid: String,
    val jfApp: JFApp,
    val p2pVersion: Int = 2
)
