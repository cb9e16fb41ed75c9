/*
 * Runs one network request as soon as a subclass is built and publishes its progress as a Resource
 * in a LiveData. Construction sets loading and then starts the fetch. When the device is offline,
 * the result becomes an error carrying a string resource message. A success response is converted
 * by processResponse and stored through loadFromDb on an IO coroutine, and the value loadFromDb
 * returns is posted back as success. Empty and error responses become errors and are passed to
 * onFetchFailed.
 */
package com.gartatix.android.jesusfilm.network.resource

import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.network.Resource
import com.gartatix.android.jesusfilm.network.response.ApiEmptyResponse
import com.gartatix.android.jesusfilm.network.response.ApiErrorResponse
import com.gartatix.android.jesusfilm.network.response.ApiResponse
import com.gartatix.android.jesusfilm.network.response.ApiSuccessResponse
import com.gartatix.android.jesusfilm.util.AppExecutors
import com.gartatix.android.jesusfilm.util.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class NetworkAndDbResource<ResultType, RequestType>
/**
 * Because init calls createCall and the other abstract hooks, subclass overrides run before the
 * subclass's own property initializers have run.
 */
@MainThread constructor(private val appExecutors: AppExecutors, private val context: Context) {
    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        result.value = Resource.loading(null)
        fetchFromNetwork()
    }

    @MainThread
    private fun setValue(newValue: Resource<ResultType>) {
        // Setting a Resource equal to the current one sends no new notification.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    // Fetch data from the network
    private fun fetchFromNetwork() {
        val apiResponse = createCall()
        if(!Util.isNetworkOnline(context)) {
            val errorMessage = context.getString(R.string.search_failed_no_internet)
            // The error is posted rather than set, so it lands after the loading value, and
            // onFetchFailed below runs before the post does.
            appExecutors.mainThread().execute {
                setValue(Resource.error(errorMessage, null))
            }
            onFetchFailed(errorMessage)
        } else {
            // The source is removed on its first value, so each instance handles only one
            // response.
            result.addSource(apiResponse) { response ->
                result.removeSource(apiResponse)
                when (response) {
                    is ApiSuccessResponse -> {
                        // Both conversion and storage run off the main thread. The value that is
                        // published is what loadFromDb returns, not processedValue.
                        CoroutineScope(Dispatchers.IO).launch {
                            val processedValue = processResponse(response.body)
                            val processedLoadedValue = loadFromDb(processedValue)

                            // The value of a MediatorLiveData may only be set on the main thread,
                            // which is why this hops back.
                            appExecutors.mainThread().execute {
                                setValue(Resource.success(processedLoadedValue))
                            }
                        }
                    }
                    is ApiEmptyResponse -> {
                        // Empty and error responses set result to an error and are passed to
                        // onFetchFailed.
                        setValue(Resource.error("empty response", null))
                        onFetchFailed("empty response")
                    }
                    is ApiErrorResponse -> {
                        setValue(Resource.error(response.errorMessage, null))
                        onFetchFailed(response.errorMessage)
                    }
                }
            }
        }
    }

    // Convert response to db model
    protected abstract fun processResponse(response: RequestType): ResultType

    // Store response in db
    protected abstract suspend fun loadFromDb(response: ResultType): ResultType

    // Returns LiveData from network call
    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    // Called on each fetch failure
    protected open fun onFetchFailed(errorMessage: String) {}

    // Returns a LiveData that will notify of changes to data being observed
    fun asLiveData() = result as LiveData<Resource<ResultType>>
}
