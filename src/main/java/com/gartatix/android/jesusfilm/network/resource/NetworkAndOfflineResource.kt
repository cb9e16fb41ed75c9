/*
 * Decides once, at construction, whether to load a value from the network or from a local
 * database. It publishes the plain value, with no loading or error state, through a
 * MediatorLiveData. shouldFetch picks the path. A successful response is converted by
 * processNetworkResponse on the disk executor and then posted to the main thread. Error and empty
 * responses fall back to readFromDb, the same path taken when shouldFetch is false. Failures are
 * only logged, so observers see either a value or nothing.
 */
package com.gartatix.android.jesusfilm.network.resource

import android.content.Context
import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.gartatix.android.jesusfilm.network.response.ApiEmptyResponse
import com.gartatix.android.jesusfilm.network.response.ApiErrorResponse
import com.gartatix.android.jesusfilm.network.response.ApiResponse
import com.gartatix.android.jesusfilm.network.response.ApiSuccessResponse
import com.gartatix.android.jesusfilm.util.AppExecutors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The supplied coroutineScope runs readFromDb, so the database read follows that scope's
 * dispatcher and lifetime.
 */
abstract class NetworkAndOfflineResource<ResultType, RequestType> @MainThread constructor(
        private val appExecutors: AppExecutors, private val coroutineScope: CoroutineScope, private val context: Context){

    private val result = MediatorLiveData<ResultType>()

    init {
        getData()
    }

    @MainThread
    private fun setValue(newValue: ResultType) {
        if (result.value != newValue) {
            // An unchanged value is not re-emitted, and the !! makes a null ResultType throw here.
            result.value = newValue!!
        }
    }

    private fun getData() {
        if(shouldFetch()) {
            fetchFromNetwork()
        } else {
            getFromDatabase()
        }
    }

    // Fetch data from the network
    private fun fetchFromNetwork() {
        val apiResponse = createCall()
        // The listener removes the source on its first response, so a later emission from the call
        // is ignored.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            when (response) {
                is ApiSuccessResponse -> {
                    appExecutors.diskIO().execute {
                        Log.v("api", "response is type " + response.body!!.javaClass)
                        // Only the first element of a non-empty ArrayList body is logged. Other
                        // bodies are logged by class only.
                        if(response.body is ArrayList<*> && response.body.isNotEmpty()) {
                            Log.v("api", "response[0] = " + response.body[0])
                        }
                        val processedResponse = processNetworkResponse(response.body)
                        appExecutors.mainThread().execute { setValue(processedResponse) }
                    }
                }
                is ApiErrorResponse -> {
                    Log.e("network", "Error, " + response.errorMessage)
                    // A network failure is not surfaced to observers. The database read stands in
                    // for it.
                    getFromDatabase()
                }
                is ApiEmptyResponse -> {
                    Log.e("network", "Error, empty response")
                    getFromDatabase()
                }
            }
        }
    }

    // Query database for content
    private fun getFromDatabase() {
        Log.v("network", "getting from db")
        // A fresh LiveData per read bridges the suspending readFromDb into the mediator. If
        // readFromDb returns null, dbResult is never set and result receives nothing from this
        // path.
        val dbResult = MutableLiveData<ResultType>()
        coroutineScope.launch {
            val readResult = readFromDb()
            readResult?.let {
                dbResult.value = it
            }
        }

        // The source is dropped after its first value, so later writes to dbResult cannot emit
        // again. setValue is still routed through the main-thread executor.
        result.addSource(dbResult) {
            result.removeSource(dbResult)
            appExecutors.mainThread().execute { setValue(it) }
        }
    }

    // Check to see whether to fetch from network or database
    @MainThread
    protected abstract fun shouldFetch(): Boolean

    // Processes network response
    protected abstract fun processNetworkResponse(response: RequestType?): ResultType

    // Read database response
    protected abstract suspend fun readFromDb(): ResultType

    // Generate the api call to use
    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    // Return a LiveData that will notify of changes to data being observed
    fun asLiveData() = result as LiveData<ResultType>
}
