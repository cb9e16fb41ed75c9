/*
 * Signs users in to the Nexus service and keeps their session and profile state on the device.
 * Every request goes through one shared authentication interceptor, which carries a basic token
 * before sign-in and a bearer token built from the stored session id afterwards. Calls go through
 * doNexusCall, which blocks, or doNexusCallAsync, which queues the call; both hand the result to
 * handleNexusResponse to turn it into a NexusStatus. Sign-in, account creation, deletion and
 * logout then write session keys to Prefs and re-point the interceptor. A sticky LoginStatus event
 * is posted to EventBus, either straight away or from a database change listener once the profile
 * document appears.
 */
package com.gartatix.android.jesusfilm.couchbase

import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.couchbase.lite.Database
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartatix.android.jesusfilm.couchbase.NexusServiceApi.CreateUserBody
import com.gartatix.android.jesusfilm.couchbase.NexusServiceApi.LoginBody
import com.gartatix.android.jesusfilm.couchbase.NexusServiceApi.LoginResponse
import com.gartatix.android.jesusfilm.couchbase.NexusServiceApi.NexusResponse
import com.gartatix.android.jesusfilm.couchbase.model.Profile
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.NetworkUtils
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.pixplicity.easyprefs.library.Prefs
import de.greenrobot.event.EventBus
import java.io.IOException
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object Login {

    val logger: Logger = LoggerFactory.getLogger(this.javaClass)

    /**
     * Property initializers run in source order, so this interceptor exists before createRetrofit
     * adds it to the client. authenticationToken is a getter, so it reads Prefs at that moment.
     */
    private val authenticationInterceptor = AuthenticationInterceptor(authenticationToken)

    private val interceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    init {
        authenticationInterceptor.setAuthToken(authenticationToken)
    }

    private val retrofit: Retrofit = createRetrofit()
    val nexusServiceApi: NexusServiceApi = retrofit.create(NexusServiceApi::class.java)

    private fun createRetrofit(): Retrofit {
        // On Lollipop MR1 and older the client builder comes from NetworkUtils instead of a
        // default OkHttp builder.
        val builder = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            NetworkUtils.getLowOSOkHttpBuilder()
        } else {
            OkHttpClient.Builder()
        }

        val objectMapper = ObjectMapper()
        objectMapper.findAndRegisterModules()

        val jacksonConverterFactory =
                JacksonConverterFactory.create(objectMapper)

        // The authentication interceptor is always added, and the body-level logger only in debug
        // builds.
        builder.addInterceptor(authenticationInterceptor)
        if (Constants.isDebug()) {
            builder.addInterceptor(interceptor)
        }

        val okHttpClient = builder.build()

        val url = SystemPreferences.getInstance().getNexusUrl()


        return Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(jacksonConverterFactory)
                .client(okHttpClient)
                .build()
    }

    var isSessionValid: Boolean
        get() {
            // When the key has never been written this reads true, so a fresh install counts as a
            // valid session.
            return Prefs.getBoolean("couchbase_is_session_valid", true)
        }
        set(isValid) {
            Prefs.edit().putBoolean("couchbase_is_session_valid", isValid).commit()
        }


    val isLoggedIn: Boolean
        get() {
            val sessionId = Prefs.getString("couchbase_login_session_id", "")
            // Being logged in depends only on a non-empty stored session id, not on whether the
            // profile document exists.
            return sessionId.isNotEmpty()
        }

    val profile: Profile?
        get() {
            val profileDocumentId = Prefs.getString("couchbase_profile_document_id", "")
            logger.error("***** PROFILE DOCUMENT $profileDocumentId ****** ")
            // Gives null when there is no database, and also when the document id is empty, the
            // database is closed or no document has that id.
            val database = CouchbaseManager.getDatabase() ?: return null
            var profile: Profile? = null
            if (!profileDocumentId.isNullOrEmpty() && database.isOpen) {
                profile = database.getExistingDocument(profileDocumentId)?.let { Profile.of(it) }
            }
            return profile
        }

    /**
     * The login state in the call forms that the screens use.
     */
    @JvmName("loggedIn")
    fun isLoggedIn(): Boolean = isLoggedIn

    /**
     * JvmName gives these functions JVM names that differ from the getters the properties already
     * generate, so both can be declared.
     */
    @JvmName("sessionValid")
    fun isSessionValid(): Boolean = isSessionValid

    @JvmName("currentProfile")
    fun getProfile(): Profile? = profile

    private var profileDocumentListener: Database.ChangeListener? = null
    /**
     * Registers at most one change listener at a time; later calls do nothing while
     * profileDocumentListener is set.
     */
    fun addProfileListener() {
        val database = CouchbaseManager.getDatabase() ?: return
        if (profileDocumentListener == null) {
            profileDocumentListener = Database.ChangeListener { event ->
                val documentId = Prefs.getString("couchbase_profile_document_id", null) ?: return@ChangeListener
                // Only a change to the document whose id is stored under
                // couchbase_profile_document_id triggers a post. The event carries the current
                // isLoggedIn and profile values, not data from the change itself.
                val change = event.changes.firstOrNull { it.documentId == documentId }
                change?.let {
                    EventBus.getDefault()
                            .postSticky(LoginStatus(isLoggedIn, profile))
                }
            }
            database.addChangeListener(profileDocumentListener)
            // When the database calls this listener, the change listener is removed and the field
            // is cleared, so the next addProfileListener call registers a fresh one.
            database.addDatabaseListener {
                database.removeChangeListener(profileDocumentListener)
                profileDocumentListener = null
            }
        }
    }

    val userId: String?
        get() = Prefs.getString("couchbase_user_id", null)

    val authenticationToken: String
        get() {
            val sessionId = Prefs.getString("couchbase_login_session_id", "")
            // With no session id the header uses basic credentials; otherwise it is "Bearer "
            // followed by the session id.
            return if (sessionId.isEmpty()) authenticationTokenNexusLogin
            else "Bearer $sessionId"
        }

    private val authenticationTokenNexusLogin: String
        get() {
            return Credentials.basic(
                    "YOUR_NEXUS_USERNAME",
                    "YOUR_NEXUS_PASSWORD"
            )
        }

    /**
     * Runs the call synchronously, so it blocks the calling thread. Only IOException is caught and
     * becomes IoError with a null response; any other exception reaches the caller.
     */
    internal fun <CALL_RESPONSE : NexusResponse> doNexusCall(
        nexusCall: Call<CALL_RESPONSE>,
        debugCallName: String,
        getResult: (CALL_RESPONSE?) -> CALL_RESPONSE?
    ): Pair<NexusStatus, CALL_RESPONSE?> {
        var nexusResponse: CALL_RESPONSE? = null
        val status = try {
            val response = nexusCall.execute()
            handleNexusResponse(response, debugCallName, getResult)
                    .also { nexusResponse = it.first }
                    .second
        } catch (e: IOException) {
            logger.error("Error doNexusCall in", e)
            NexusStatus.IoError
        }
        return Pair(status, nexusResponse)
    }

    fun <CALL_RESPONSE : NexusResponse> handleNexusResponse(
        response: Response<CALL_RESPONSE>,
        debugCallName: String,
        getResult: (CALL_RESPONSE?) -> CALL_RESPONSE?
    ): Pair<CALL_RESPONSE?, NexusStatus> {
        var status: NexusStatus
        // A failed HTTP response has a null body, so its error body is parsed with the Retrofit
        // Jackson converter to pick up Nexus error codes. If parsing fails, only a log line is
        // written.
        var nexusResponse: NexusResponse? = response.body()
        if (nexusResponse == null && response.errorBody() != null) {
            val converter: Converter<ResponseBody, NexusResponse> =
                    retrofit.responseBodyConverter(NexusResponse::class.java, arrayOfNulls<Annotation>(0))
            try {
                nexusResponse = converter.convert(response.errorBody())
            } catch (e: Exception) {
                Log.e("Login", "Error handling nexus response, body: ${response.errorBody()?.string()}")
            }
        }

        // Checks run in this order. Nexus error codes win over the HTTP result, so a 401 whose
        // body lists errors gets the status for those codes. A failed response without codes gives
        // HttpError. Only a successful response reaches getResult, and a null from it gives
        // UnknownNexusError.
        val callResponse = if (nexusResponse != null && nexusResponse.errors.isNotEmpty()) {
            logger.error("Nexus error {} in: {}", debugCallName, nexusResponse)
            status = getLoginError(nexusResponse.errors)
            null
        } else if (!response.isSuccessful) {
            logger.error("HTTP error {} in: {}", debugCallName, response.errorBody()?.string())
            status = NexusStatus.HttpError
            null
        } else {
            @Suppress("UNCHECKED_CAST")
            val result = getResult(nexusResponse as CALL_RESPONSE?)
            if (result != null) {
                status = NexusStatus.Success
                logger.debug("Nexus {} success: {}", debugCallName, nexusResponse)
            } else {
                status = NexusStatus.UnknownNexusError
            }
            result
        }

        return Pair(callResponse, status)
    }

    /**
     * The outcome is only logged and never returned. A transport failure becomes a made-up 400
     * response, so handleNexusResponse reports HttpError for it.
     */
    internal fun <CALL_RESPONSE : NexusResponse> doNexusCallAsync(
        nexusCall: Call<CALL_RESPONSE>,
        debugCallName: String,
        getResult: (CALL_RESPONSE?) -> CALL_RESPONSE?
    ) {
        try {
            nexusCall.enqueue(object : Callback<CALL_RESPONSE> {
                override fun onResponse(call: Call<CALL_RESPONSE>?, response: Response<CALL_RESPONSE>?) {
                    if (response != null) {
                        handleNexusResponse(response, debugCallName, getResult)
                    } else {
                        logger.warn("Nexus {} null response", debugCallName)
                    }
                }

                override fun onFailure(call: Call<CALL_RESPONSE>?, t: Throwable?) {
                    logger.warn("Nexus {} call failure", debugCallName)
                    val response = Response.error<CALL_RESPONSE>(400, "Nexus {} call failure".toResponseBody(null))
                    handleNexusResponse(response, debugCallName, getResult)
                }
            })
        } catch (e: IOException) {
            logger.error("Error doNexusCall in", e)
            val response = Response.error<CALL_RESPONSE>(400, (e.message ?: "IOException").toResponseBody(null))
            handleNexusResponse(response, debugCallName, getResult)
        }
    }

    /**
     * Returns the first code that maps to a known status. An empty list gives UnknownNexusError,
     * and a code that names no NexusStatus constant counts as UnknownNexusError.
     */
    private fun getLoginError(errors: ArrayList<NexusServiceApi.NexusResponse.Error>): NexusStatus {
        var status = NexusStatus.UnknownNexusError
        // Codes are tried in list order and the loop stops at the first known one. Each unknown
        // code is logged and the loop goes on, so codes ["unknown", known] return the known
        // status.
        for (error in errors) {
            status = NexusStatus.valueOf(error.code) ?: NexusStatus.UnknownNexusError
            if (status == NexusStatus.UnknownNexusError) {
                logger.error("Unknown Nexus Error Code {}", error.code)
            } else {
                break
            }
        }
        return status
    }

    @JvmOverloads
    fun login(email: String, password: String, mfa: String? = null): NexusStatus {
        addProfileListener()
        // The login request always uses basic credentials, even if a bearer token from an earlier
        // session is still set.
        authenticationInterceptor.setAuthToken(authenticationTokenNexusLogin)
        val loginCall = nexusServiceApi.login(LoginBody().apply {
            this.email = email
            this.password = password
            mfa_token = mfa
        })
        // The identity lambda makes success depend on a non-null body. Only then are the session
        // flag, the profile document and the Prefs keys written.
        val (status, response) = doNexusCall(loginCall, "login") { it }
        if (status == NexusStatus.Success && response != null) {
            isSessionValid = true
            createProfileDocument(response)
            saveLoginStatus(response)
        }
        return status
    }

    /**
     * Unlike login, this does not reset the interceptor token or set isSessionValid; the request
     * goes out with whatever token is currently set.
     */
    fun createUser(emailAddress: String, password: String, nameFirst: String, nameLast: String): NexusStatus {
        addProfileListener()
        val createCall = nexusServiceApi.createUser(CreateUserBody().apply {
            email = emailAddress
            this.password = password
            this.nameFirst = nameFirst
            this.nameLast = nameLast
        })
        val (status, response) = doNexusCall(createCall, "CreateUser") { it }
        if (status == NexusStatus.Success && response != null) {
            createProfileDocument(response)
            saveLoginStatus(response)
        }
        return status
    }

    fun deleteUser(context: Application): NexusStatus {
        val deleteCall = nexusServiceApi.deleteUser()
        // The guard uses the stored user id. When it is empty, no request is sent and ItemNotFound
        // is returned.
        val sessionId = Prefs.getString("couchbase_user_id", "")
        var status = NexusStatus.ItemNotFound
        if (sessionId.isNotEmpty()) {
            // The lambda returns a fresh LoginResponse, so any successful response with no Nexus
            // errors counts as Success, whatever its body holds.
            status = doNexusCall(deleteCall, "DeleteUser") { LoginResponse() }.first
        }

        // Local state is cleared on the main thread whatever the server answered. The empty
        // LoginResponse has null profile, cookie name and session id, so saveLoginStatus writes
        // null for every key.
        Handler(Looper.getMainLooper()).post {
            addProfileListener()
            saveLoginStatus(LoginResponse())
        }
        return status
    }

    fun logout(context: Application) {
        val sessionId = Prefs.getString("couchbase_login_session_id", "")

        val logoutCall = nexusServiceApi.logout()
        if (sessionId.isNotEmpty()) {
            // The server logout is only queued when a session exists, and its result does not
            // affect the local cleanup below.
            doNexusCallAsync(logoutCall, "Logout") { LoginResponse() }
        }

        // Both the completion and the error callback clear the login status on the main thread, so
        // the user ends up logged out locally even when the purge fails.
        CouchbaseManager.getInstance(context).purgeUserData(object : PurgeCallback {
            override fun onPurgeComplete() {
                Handler(Looper.getMainLooper()).post {
                    addProfileListener()
                    saveLoginStatus(null)
                }
            }

            override fun onPurgeError(error: Exception) {
                logger.error("Error during logout purge", error)
                FirebaseCrashlytics.getInstance().recordException(error)
                Handler(Looper.getMainLooper()).post {
                    addProfileListener()
                    saveLoginStatus(null)
                }
            }
        })
    }

    private fun createProfileDocument(response: LoginResponse) {
        // The !! operators throw if the response has no profile or no owner. A document is only
        // created when the server reports that the profile does not yet exist.
        if (response.profile!!.exists.not()) {
            // The document id comes from the owner value, the same way saveLoginStatus derives it,
            // so the id stored in Prefs points to this document.
            val profileDocumentId = Profile.getDocumentId(response.profile.owner!!)
            logger.info("Creating profile document, {}", profileDocumentId)
            Profile.createDocument(profileDocumentId).run {
                setTheKeySsoGuid(response.profile.theKeySsoGuid)
                setTheKeyRelayGuid(response.profile.theKeyRelayGuid)
                setTheKeyGuid(response.profile.theKeyGuid)
                setTheKeyGrPersonId(response.profile.theKeyGrPersonId)
                owner = response.profile.owner
                setNameLast(response.profile.nameLast)
                setNameFirst(response.profile.nameFirst)
                email = response.profile.email
            }
        }
    }

    fun saveLoginStatus(response: LoginResponse?) {
        val profileDocumentId = response?.profile?.owner?.let { Profile.getDocumentId(it) }
        // A null response or null fields write null values, which the Android editor treats as
        // removals. apply updates the in-memory values at once, so the reads below already see the
        // new state.
        Prefs.edit()
                .putString("couchbase_user_id", response?.profile?.owner)
                .putString("couchbase_profile_document_id", profileDocumentId)
                .putString("couchbase_login_session_cookie_name", response?.cookieName)
                .putString("couchbase_login_session_id", response?.sessionId)
                .apply()

        // The interceptor is re-pointed after the write: to the bearer token when a session id was
        // stored, otherwise back to basic credentials.
        authenticationInterceptor.setAuthToken(authenticationToken)

        val loggedIn = isLoggedIn
        val profileDocument = profile
        // An event is posted when logged out, or when logged in with a readable profile document.
        // When logged in but the document is not there yet, nothing is posted here, and the
        // profile change listener posts once the document is written.
        if (!loggedIn || profileDocument != null) EventBus.getDefault().postSticky(LoginStatus(loggedIn, profileDocument))
    }

    /**
     * Sticky EventBus payload, so late subscribers still receive the most recent login state.
     */
    data class LoginStatus(
        val isLoggedIn: Boolean,
        val profileDocument: Profile?
    )
}
