/*
 * Picks the path P2pReceiver.receive takes: CLIENT connects out, any other value goes to the
 * server path.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.model

enum class PeerType {
    SERVER, CLIENT
}
