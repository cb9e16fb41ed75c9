/*
 * Holds an app's version code and name, carried inside each Peer.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.model

data class JFApp(
    val versionCode: Int,
    val versionName: String,
)
