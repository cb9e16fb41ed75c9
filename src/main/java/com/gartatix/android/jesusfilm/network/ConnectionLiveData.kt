/*
 * Holds the connection state only while the live data is observed. onActive sets the current state
 * at once and registers a callback that posts changes, and onInactive unregisters it. Each change
 * from no observers to some observers registers the callback again.
 */
package com.gartatix.android.jesusfilm.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

/**
 * Whether the device has a network connection, updated while the live data has observers.
 */
class ConnectionLiveData(context: Context) : LiveData<Boolean>() {
    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // postValue is used because these callbacks can arrive on a thread other than the main
            // one.
            postValue(true)
        }

        override fun onLost(network: Network) {
            // Losing one network need not mean no connection, so the state is read again instead
            // of posting false.
            postValue(isConnected())
        }
    }

    override fun onActive() {
        super.onActive()
        value = isConnected()
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    @Suppress("DEPRECATION")
    private fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
