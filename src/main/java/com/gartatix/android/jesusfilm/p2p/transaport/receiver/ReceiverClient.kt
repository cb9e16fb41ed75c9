/*
 * Holds the address and port that ClientReceiver connects to in client mode.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.receiver

data class ReceiverClient(val port: Int, val address: String)
