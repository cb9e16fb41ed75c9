/*
 * Routes Wi-Fi Direct system broadcasts to P2pActions callbacks and to calls on the WifiP2pManager
 * channel. A change to the enabled state starts peer discovery and reports the result, together
 * with a lambda that retries discovery. A peers-changed broadcast asks the manager for the current
 * device list. A connection change that reports connected requests connection info for the
 * injected listener, and a this-device change passes the device on. Any other action is ignored.
 */
package com.gartatix.android.jesusfilm.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.util.Log
import com.gartatix.android.jesusfilm.p2p.P2pActions

/**
 * The manager, the channel and connectionInfoListener are supplied by the caller and used for
 * every broadcast this receiver handles.
 */
class WiFiDirectBroadcastReceiver(
    private val manager: WifiP2pManager,
    private val channel: WifiP2pManager.Channel,
    private val p2PActions: P2pActions,
    private val connectionInfoListener: WifiP2pManager.ConnectionInfoListener
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action) {
            // Check to see if Wi-Fi is enabled and notify appropriate activity
            WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                // Broadcast intent action to indicate whether Wi-Fi p2p is enabled or disabled.
                val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1)

                // Any other state, including the -1 default used when the extra is missing, is
                // reported as disabled.
                if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                    // Wifi P2P is enabled
                    p2PActions.onWifiDirectEnabled(true)
                    manager.discoverPeers(
                        channel,
                        object : WifiP2pManager.ActionListener {
                            override fun onSuccess() {
                                // Inside the lambda, this refers to the anonymous ActionListener.
                                // Each retry therefore reuses the same listener and reports
                                // through onDiscoverStart again.
                                p2PActions.onDiscoverStart(true) {
                                    manager.discoverPeers(channel, this)
                                }
                            }

                            override fun onFailure(reasonCode: Int) {
                                Log.w(
                                    "WiFiDirectBroadcastReceiver",
                                    "Discover peers failed reason $reasonCode"
                                )
                                // On failure, the caller still receives a retry lambda, so it can
                                // start discovery again after the reasonCode is logged.
                                p2PActions.onDiscoverStart(false) {
                                    manager.discoverPeers(channel, this)
                                }
                            }
                        }
                    );
                } else {
                    // Wi-Fi P2P is not enabled
                    p2PActions.onWifiDirectEnabled(false);
                }
            }

            WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                // Do something with new peers for e.g request peers
                manager.requestPeers(
                    channel,
                    object : WifiP2pManager.PeerListListener {
                        override fun onPeersAvailable(newPeers: WifiP2pDeviceList?) {
                            // A null list is dropped without notifying p2PActions.
                            newPeers?.let {
                                p2PActions.onDevicesDiscover(it)
                                Log.d(
                                    "WiFiDirectBroadcastReceiver",
                                    newPeers.toString(),
                                );
                            }
                        }
                    }
                );
            }

            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                intent.getParcelableExtra<NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)
                    ?.also { networkInfo ->
                        // Check network connected
                        if (networkInfo.isConnected) {
                            manager.requestConnectionInfo(
                                channel,
                                connectionInfoListener
                            )
                        }
                    }
            }

            WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION -> {
                // Get this device!
                p2PActions.onThisDevice(
                    intent.getParcelableExtra<WifiP2pDevice>(
                        WifiP2pManager.EXTRA_WIFI_P2P_DEVICE
                    )
                )
            }
        }
    }
}
