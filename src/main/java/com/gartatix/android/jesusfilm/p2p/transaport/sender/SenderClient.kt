/*
 * Holds the port and address a sender connects to, as an immutable value.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.sender

data class SenderClient (
    val port: Int,
    val address: String
        )
