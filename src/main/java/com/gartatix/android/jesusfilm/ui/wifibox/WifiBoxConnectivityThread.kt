/*
 * Handles one Wi-Fi connectivity event on its own thread, so the blocking work in
 * WifiBox.domainSelection stays off the main thread. A CONNECTED event starts a search only when
 * no box is marked connected; a DISCONNECTED event clears isConnected and notifies listeners if it
 * was set.
 */
package com.gartatix.android.jesusfilm.ui.wifibox

import android.content.Context
import android.net.NetworkInfo
import android.util.Log
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity

class WifiBoxConnectivityThread(private val connectivity: Connectivity,
                                private val box: WifiBox,
                                private val context: Context) : Thread() {

    override fun run() {
        when {
            connectivity.state() === NetworkInfo.State.CONNECTED -> {
                // We're connected to a wifi network, lets look for the WifiBox
                if (!box.isConnected) {
                    val domainSelection = box.domainSelection
                    // Index 2 is the first path column; the returned start index means endpoint is
                    // set as soon as the first request is queued.
                    val endpointSelection = box.checkEndpoint(context, domainSelection, 2)
                    if (endpointSelection != null) {
                        box.baseUrl = box.getDomain(domainSelection)
                        box.endpoint = box.getEndpoint(domainSelection, endpointSelection)
                    } else {
                        box.baseUrl = null
                        box.endpoint = null
                    }
                }
            }
            box.isConnected -> {
                Log.v("wifibox", "WifiBox Disconnected")
                box.isConnected = false
                box.onWifiBoxStateChange()
            }
        }
    }
}
