/*
 * Extension helpers that turn a Wi-Fi Direct peer into display data and describe the local device
 * as a Peer.
 */
package com.gartatix.android.jesusfilm.p2p

import android.graphics.drawable.Drawable
import android.net.wifi.p2p.WifiP2pDevice

import com.gartatix.android.jesusfilm.BuildConfig
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.p2p.transaport.model.JFApp
import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.util.ColorGenerator
import com.gartatix.android.jesusfilm.util.TextDrawable

fun WifiP2pDevice.sanitizedName(): String =
    deviceName.trim().replace("[Phone] ", "")

val WifiP2pDevice.drawable: Drawable
    get() {
        val name = sanitizedName().replace(P2pUtil.JF_DEVICE_NAME_PREFIX, "")
        val chunks = name.split(" ")
        val first: String
        val last: String
        // Picks two initials: "Ann Lee" gives "AL", a single word "Ann" gives "An", and a
        // one-letter or empty name falls back to "JF".
        if (chunks.size > 1) {
            first = chunks.first().trim()[0].toString()
            last = chunks.last().trim()[0].toString()
        } else if (name.length > 1) {
            first = name[0].toString()
            last = name[1].toString()
        } else {
            first = "J"
            last = "F"
        }
        val text = "${first[0]}${last[0]}"

        // The badge color is chosen from deviceAddress rather than the name.
        return TextDrawable.builder().buildRound(text, ColorGenerator.MATERIAL.getColor(deviceAddress))
    }

val mePeer: Peer
    get() {
        // Built anew on each read from the analytics jfid and this build's version code and name.
        val appAnalytics = AppAnalytics.getInstance()
        return Peer(appAnalytics.jfid, JFApp(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME))
    }
