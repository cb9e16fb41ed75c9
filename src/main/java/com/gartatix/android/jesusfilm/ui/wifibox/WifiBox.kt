/*
 * Detects a local WifiBox content server whenever Wi-Fi connects and tells registered listeners
 * whether one was found. The constructor subscribes to Wi-Fi connect and disconnect events and
 * starts a WifiBoxConnectivityThread for each. That thread reads domainSelection, which picks a
 * row of WIFIBOX_ENDPOINTS by blocking DNS lookups, then calls checkEndpoint, which walks that
 * row's paths with asynchronous requests until one returns content that WifiBoxMediaAssetsHandler
 * processes without error. isConnected is the shared result, written by the request callbacks and
 * the thread, and each final outcome reaches listeners through onWifiBoxStateChange.
 */
package com.gartatix.android.jesusfilm.ui.wifibox

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.RemoteException
import android.util.Log
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.MappingJsonFactory
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.gartatix.android.jesusfilm.legacy.datasync.WifiBoxMediaAssetsHandler
import com.gartatix.android.jesusfilm.network.WifiBoxClient
import com.gartatix.android.jesusfilm.network.response.WifiBoxResponse
import com.gartatix.android.jesusfilm.util.Constants.WIFIBOX_ENDPOINTS
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.InetAddress
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WifiBox private constructor(context: Context) {
    /**
     * Writable only within the module; cleared on request errors, when a row's paths run out, and
     * on Wi-Fi disconnect.
     */
    var isConnected: Boolean = false
        internal set
    /**
     * Set by WifiBoxConnectivityThread after each search start, or both set to null when no domain
     * row matched.
     */
    var baseUrl: String? = null
    var endpoint: String? = null

    private val wifiBoxClient = WifiBoxClient()

    /**
     * Plain ArrayList: a listener added twice is notified twice, and remove drops only one entry.
     */
    private val stateChangeListeners = ArrayList<StateChangeListener>()

    /**
     * Column 0 of a row is the host and column 1 its expected IP, as domainSelection reads them;
     * the search passes path indices starting at 2.
     */
    internal fun getEndpoint(domainIndex: Int, endpointIndex: Int): String {
        return WIFIBOX_ENDPOINTS[domainIndex][endpointIndex]
    }

    private fun getUrlForIndex(domainIndex: Int, endpointIndex: Int): String {
        return getDomain(domainIndex) + getEndpoint(domainIndex, endpointIndex)
    }

    init {
        // Only CONNECTED and DISCONNECTED states of Wi-Fi networks pass the filters below.
        val networkState: Observable<Connectivity> = ReactiveNetwork.observeNetworkConnectivity(context).subscribeOn(Schedulers.io())

        networkState
                .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED))
                .filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_WIFI))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { connectivity ->
                    WifiBoxConnectivityThread(connectivity, this, context).start()
                }
    }

    /**
     * This code attempts to contact each WifiBox endpoint in order until
     * it finds a working WifiBox endpoint.
     */
    internal fun checkEndpoint(context: Context, domainSelectionIndex: Int, endpointSelectionIndex: Int): Int? {
        val newDomainSelectionIndex = domainSelectionIndex
        val newEndpointSelectionIndex = endpointSelectionIndex
        // -1 is what domainSelection returns when no row matched; the else branch at the end
        // handles it.
        if (newDomainSelectionIndex != -1) {
            // Running past the last path ends the search here, resetting isConnected and
            // notifying listeners.
            if (newEndpointSelectionIndex >= WIFIBOX_ENDPOINTS[newDomainSelectionIndex].size) {
                Log.v(TAG, "Non WiFiBox Connected (No valid endpoint)")
                this.isConnected = false
                onWifiBoxStateChange()
            } else {
                val domain = getDomain(newDomainSelectionIndex)
                val path = getEndpoint(newDomainSelectionIndex, newEndpointSelectionIndex)

                // The request is queued and the method returns the starting index at once; the
                // outcome shows later in isConnected and listener calls, and the return values of
                // the recursive calls are ignored.
                wifiBoxClient.getApi(domain).getContent(path).enqueue(object : Callback<WifiBoxResponse> {
                    override fun onResponse(call: Call<WifiBoxResponse>, response: Response<WifiBoxResponse>) {
                        // Set first and then cleared by each failure branch below, so the check
                        // after the try decides between reporting success and trying the next
                        // path.
                        this@WifiBox.isConnected = true
                        val factory = MappingJsonFactory()
                        factory.enable(JsonParser.Feature.ALLOW_COMMENTS)
                        // The handler gets the row's host as its base URL, not the path that
                        // answered.
                        val operation = WifiBoxMediaAssetsHandler(factory, context, "http://" + WIFIBOX_ENDPOINTS[newDomainSelectionIndex][0], null)
                        try {
                            // HTTP Error codes starts at 300, so anything above 299 is bad
                            if (response.code() > 299) {
                                Log.v(TAG, "WifiBox Content HTTP Error " + response.code() + call.request().url)
                                this@WifiBox.isConnected = false
                            } else if (response.body() == null) {
                                Log.v(TAG, "Malformed WifiBox Content (null response), " + call.request().url)
                                this@WifiBox.isConnected = false
                            } else {
                                operation.invoke(context, response.body())
                            }
                        } catch (e: IOException) {
                            Log.v(TAG, "Unable to parse the WifiBox Content " + call.request().url + e)
                            this@WifiBox.isConnected = false
                        } catch (e: RemoteException) {
                            Log.v(TAG, "Unable to parse the WifiBox Content " + call.request().url + e)
                            this@WifiBox.isConnected = false
                        }

                        if (this@WifiBox.isConnected) {
                            onWifiBoxStateChange()
                            Log.v(TAG, "WifiBox Found, " + call.request().url.toString())
                        } else {
                            // Tries the next path of the same row; e.g. starting at 2 in a row of
                            // four entries, paths 2 and 3 are tried and the call with index 4 ends
                            // the search with isConnected false.
                            checkEndpoint(context, newDomainSelectionIndex, newEndpointSelectionIndex + 1)
                        }
                    }

                    override fun onFailure(call: Call<WifiBoxResponse>, t: Throwable) {
                        Log.v(TAG, "WifiBox check failed {} " + call.request().url + t)
                        checkEndpoint(context, newDomainSelectionIndex, newEndpointSelectionIndex + 1)
                    }
                })
            }
        } else {
            Log.v(TAG, "Non WifiBox Connected (Endpoint list exhausted)")
            this.isConnected = false
            onWifiBoxStateChange()
            return null
        }

        return newEndpointSelectionIndex
    }

    internal fun onWifiBoxStateChange() {
        for (l in stateChangeListeners) {
            // Listeners run on whichever thread triggered the change; for a disconnect that is
            // WifiBoxConnectivityThread.
            l.onWifiBoxStateChange(this.isConnected)
        }
    }

    fun addStateChangeListener(stateChangeListener: StateChangeListener) {
        stateChangeListeners.add(stateChangeListener)
        // A new listener is told the current state at once instead of waiting for the next network
        // event.
        stateChangeListener.onWifiBoxStateChange(this.isConnected)
    }

    fun removeStateChangeListener(stateChangeListener: StateChangeListener) {
        stateChangeListeners.remove(stateChangeListener)
    }

    interface StateChangeListener {
        fun onWifiBoxStateChange(isConnected: Boolean)
    }

    /**
     * This is recomputed on every read with blocking DNS lookups. The first row whose host
     * resolves to a 192.168. (or this device's loopback) address equal to its expected IP wins.
     */
    val domainSelection: Int
        get() {
            var retVal = -1
            for (i in WIFIBOX_ENDPOINTS.indices) {
                val hostName = WIFIBOX_ENDPOINTS[i][0]
                val testIP = WIFIBOX_ENDPOINTS[i][1]
                var currentIP = ""

                try {
                    // Any port after ':' is dropped before the lookup, e.g. "box:8080" resolves
                    // "box"; failed lookups are logged and the next row is tried, and other
                    // addresses outside 192.168. are skipped silently.
                    val address = InetAddress.getByName(hostName.substringBefore(':'))
                    currentIP = address.hostAddress
                    if (currentIP.startsWith("192.168.") || address.isLoopbackAddress) {
                        if (testIP != currentIP) {
                            Log.v(TAG, "WifiBox Mismatched IP: $i$hostName$currentIP$testIP")
                        } else {
                            Log.v(TAG, "WifiBox Selected domain: $i$hostName$currentIP")
                            retVal = i
                            break // ignore duplicate IP's
                        }
                    }
                } catch (e: Exception) {
                    Log.v(TAG, "WifiBox failed to use address " + e.message + i + hostName)
                }

            }
            return retVal
        }

    internal fun getDomain(index: Int): String {
        return "http://" + WIFIBOX_ENDPOINTS[index][0] + "/"
    }

    companion object {
        private const val TAG = "wifibox"

        @SuppressLint("StaticFieldLeak")
        private var instance: WifiBox? = null

        fun getInstance(context: Context): WifiBox {
            if (instance == null) {
                // Double-checked so only one WifiBox, and so one network subscription, is created
                // when first calls race.
                synchronized(this) {
                    if (instance == null) {
                        instance = init(context)
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        private fun init(context: Context): WifiBox {
            return WifiBox(context)
        }
    }
}
