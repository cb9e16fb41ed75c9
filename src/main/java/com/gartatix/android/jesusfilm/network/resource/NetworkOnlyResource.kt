package com.gartatix.android.jesusfilm.network.resource

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.gartatix.android.jesusfilm.network.Resource
import com.gartatix.android.jesusfilm.network.response.ApiEmptyResponse
import com.gartatix.android.jesusfilm.network.response.ApiErrorResponse
import com.gartatix.android.jesusfilm.network.response.ApiResponse
import com.gartatix.android.jesusfilm.network.response.ApiSuccessResponse
import com.gartatix.android.jesusfilm.util.AppExecutors

/**
 * Emits loading, then success or an error. There is no connectivity check or database fallback.
 */
abstract class NetworkOnlyResource<ResultType, RequestType> @MainThread constructor(
        private val appExecutors: AppExecutors) {
    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        // Set before the fetch starts so observers see loading first.
        result.value = Resource.loading(null)
        fetchFromNetwork()
    }

    @MainThread
    private fun setValue(newValue: Resource<ResultType>) {
        // Equal values are skipped to avoid duplicate notifications.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    // Fetch data from the network
    private fun fetchFromNetwork() {
        val apiResponse = createCall()
        // The source is removed on its first emission, so one response is handled per instance.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            when (response) {
                is ApiSuccessResponse -> {
                    // processResponse runs on the disk executor; setValue is posted back to the
                    // main thread.
                    appExecutors.diskIO().execute {
                        Log.v("api", "success")
                        if (response.body is ArrayList<*> && response.body.isNotEmpty()) {
                            Log.v("api", "response[0] = " + response.body[0])
                        }
                        val processedValue = processResponse(response.body)
                        appExecutors.mainThread().execute { setValue(Resource.success(processedValue)) }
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

    // Convert response to db model
    protected abstract fun processResponse(response: RequestType?): ResultType

    // Returns LiveData from network call
    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    // Called on each fetch failure
    protected open fun onFetchFailed(errorMessage: String) {}

    // Returns a LiveData that will notify of changes to data being observed
    fun asLiveData() = result as LiveData<Resource<ResultType>>
}
