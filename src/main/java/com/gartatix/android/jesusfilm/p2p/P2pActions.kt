package com.gartatix.android.jesusfilm.p2p

import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList

interface P2pActions {
  fun onWifiDirectEnabled(enabled: Boolean)
  /**
   * retryAction is always given, so implementations can bind it to a retry button as is.
   */
  fun onDiscoverStart(success: Boolean, retryAction: Runnable)
  fun onDevicesDiscover(peers: WifiP2pDeviceList?)
  fun onWifiP2pDeviceSelected(wifiP2pDevice: WifiP2pDevice)
  fun onThisDevice(thisDevice: WifiP2pDevice?)
}
