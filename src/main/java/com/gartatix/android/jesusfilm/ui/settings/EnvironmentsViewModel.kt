/*
 * Loads an environment list over HTTP when the view model is created and exposes it as LiveData,
 * alongside the couchbase, nexus and Dratevan URLs from SystemPreferences. The init block launches
 * fetchEnvironments in viewModelScope, which runs the request and JSON parse on Dispatchers.IO.
 * Any failure falls back to an empty Environments object. Assigning the result to environments
 * triggers dratevanUrl to re-read preferences, and hasChangedArclighUrl compares that value
 * against the URL captured at construction.
 */
package com.gartatix.android.jesusfilm.ui.settings

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.MappingJsonFactory
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanEnvironmentsHandler
import com.gartatix.android.jesusfilm.network.Transceiver
import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnvironmentsViewModel(application: Application) : AndroidViewModel(application) {

    private val tag = "EnvironmentsViewModel"

    /**
     * Set once, from the coroutine launched in init, with either the parsed list or an empty
     * Environments object.
     */
    val environments = MutableLiveData<DratevanEnvironmentsHandler.Environments>()

    val couchbaseUrl = MutableLiveData<String>()
    val nexusUrl = MutableLiveData<String>()
    /**
     * Only the unknown-host case posts a message here; the other failure paths are only logged.
     */
    val fetchError = MutableLiveData<String?>()
    /**
     * Captured once at construction, so later preference changes show up only through dratevanUrl.
     */
    private val initialDratevanUrl: Uri = SystemPreferences.getInstance(application).dratevanUrl
    // Re-read the stored Dratevan URL whenever the environments list is updated
    val dratevanUrl: LiveData<Uri> = Transformations.map(environments) {
        SystemPreferences.getInstance(application).dratevanUrl
    }

    /**
     * dratevanUrl is a mapped LiveData that only holds a value once it is observed and
     * environments has emitted; before that its value is null, which differs from
     * initialDratevanUrl.
     */
    fun hasChangedArclighUrl() = dratevanUrl.value != initialDratevanUrl

    /**
     * The work runs on Dispatchers.IO, and the returned value resumes on the caller's dispatcher,
     * which is the main thread under viewModelScope.
     */
    private suspend fun fetchEnvironments(): DratevanEnvironmentsHandler.Environments =
        withContext(Dispatchers.IO) {
            var environments: DratevanEnvironmentsHandler.Environments

            try {
                // A null response is handled the same way as a non-OK status code: both log a
                // warning and return an empty Environments object.
                val responseData = Transceiver().doGetRequest(
                    Uri.parse(SystemPreferences.getInstance(getApplication()).environmentsUrl),
                    getApplication<Application>() as Context,
                    null,
                    null
                )

                if (responseData == null) {
                    Log.w(
                        tag,
                        "Unable to fetch Environment JSON"
                    )
                    environments = DratevanEnvironmentsHandler.Environments()
                } else if (responseData.responseCode != HttpURLConnection.HTTP_OK) {
                    Log.w(
                        tag,
                        "Unable to fetch Environment JSON. Response: {}" + responseData.responseCode
                    )
                    environments = DratevanEnvironmentsHandler.Environments()
                } else {
                    val inputStreamReader =
                        InputStreamReader(responseData.inputStream)
                    val jsonFactory = MappingJsonFactory()
                    // ALLOW_COMMENTS lets the parser accept Java- and C-style comments in the
                    // fetched JSON, which a strict parse would reject.
                    jsonFactory.enable(JsonParser.Feature.ALLOW_COMMENTS)
                    val environmentsHandler =
                        DratevanEnvironmentsHandler(jsonFactory, getApplication<Application>() as Context, null)

                    environments = environmentsHandler.parse(null, inputStreamReader)
                    Log.v(tag, "environments ${environments.environments}")
                }
            } catch (e: UnknownHostException) {
                // postValue is used because this code runs on an IO thread, and setValue there
                // would throw.
                fetchError.postValue(e.message)
                environments = DratevanEnvironmentsHandler.Environments()
            } catch (e: Exception) {
                Log.e(tag, "Unable to getEnvironments", e)
                // Every failure path yields an empty Environments, so environments still emits and
                // dratevanUrl is re-read.
                environments = DratevanEnvironmentsHandler.Environments()
            }

            Log.v(tag, "Got environments")
            return@withContext environments
        }

    init {
        viewModelScope.launch {
            // The coroutine resumes on the main thread, so setValue is allowed here once
            // withContext returns.
            environments.value = fetchEnvironments()
        }
        // These assignments run synchronously while the fetch is suspended, so they hold values
        // before environments does.
        couchbaseUrl.value = SystemPreferences.getInstance(application).couchbaseUrl
        nexusUrl.value = SystemPreferences.getInstance(application).nexusUrl
    }
}
