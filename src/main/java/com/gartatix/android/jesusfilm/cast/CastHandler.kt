/*
 * Ties one screen to the Google Cast framework and reports cast playback to CastAnalytics.
 * Construction checks that Play services and Cast can be used, and only then keeps the shared
 * CastContext and its SessionManager; if they stay null, later calls do nothing because they go
 * through safe calls. The host drives the class through onResume, onPause and onDestroy, which add
 * and remove the cast-state and session listeners, and through setSnackBarView, which sets where
 * messages appear. Session events show snackbars, update analytics and attach
 * remoteMediaClientCallback to the current session's RemoteMediaClient. That callback turns player
 * states into analytics pause, play and stop calls.
 */
package com.gartatix.android.jesusfilm.cast

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import org.dratevan.common.Util

/**
 * The Context is kept for the object's whole life and is used for the availability checks, the
 * connectivity service and starting the expanded controls activity.
 */
class CastHandler(private val context: Context) {
    private val TAG: String = CastHandler::class.java.simpleName
    private var castContext: CastContext? = null
    /**
     * Null until setSnackBarView is called; showSnackbar skips every message while it is null.
     */
    private var viewToShowSnackbar: View? = null
    private var mSessionManager: SessionManager? = null
    /**
     * When true, the next PLAYING status opens ExpandedCastControlsActivity and resets the flag,
     * so the activity opens once.
     */
    private var showExpandedController: Boolean = false

    /**
     * Kotlin runs initializers in declaration order, so this block runs after TAG is set but
     * before the listener properties below are built; it must not touch those listeners.
     */
    init {
        if(isCastApiAvailable()) {
            // Both fields are set only when isCastApiAvailable returns true; otherwise they stay
            // null for the object's whole life.
            castContext = CastContext.getSharedInstance(context)
            mSessionManager = CastContext.getSharedInstance(context).sessionManager
        }
        Log.v(TAG, "CastHandler initialized")
    }

    /**
     * Only logs the readable name of each new cast state; it is added in onResume and removed in
     * onPause.
     */
    private val castStateListener = CastStateListener { newState ->
        val castStateStr = CastState.toString(newState)
        Log.v(TAG, "Cast state: $castStateStr")
    }

    /**
     * Stays registered from onResume until onDestroy, so session events also arrive while the
     * screen is paused.
     */
    private val mSessionManagerListener = object: SessionManagerListener<Session> {
        override fun onSessionEnding(p0: Session) {
            // not used
        }

        override fun onSessionResumeFailed(p0: Session, p1: Int) {
            // not used
        }

        override fun onSessionStarting(p0: Session) {
            // not used
        }

        override fun onSessionResuming(p0: Session, s: String) {
            // not used
        }

        // The callback has to be attached to the new session's RemoteMediaClient, or no status
        // updates arrive and analytics never sees play or pause.
        override fun onSessionStarted(p0: Session, sessionId: String) {
            showSnackbar(R.string.chromecast_connected)
            Log.d(TAG, "onSessionStarted session: $sessionId")
            CastAnalytics.getInstance().sessionStarted()
            addRemoteMediaClientListener()
        }

        override fun onSessionStartFailed(p0: Session, error: Int) {
            showSnackbar(R.string.chromecast_error)
            Log.e(TAG, "onSessionStartFailed session: ${p0.sessionId}, error: $error")
        }

        override fun onSessionEnded(p0: Session, error: Int) {
            showSnackbar(R.string.chromecast_disconnected)
            addRemoteMediaClientListener()
            // Analytics playback is stopped before the session end is recorded.
            if(mSessionManager != null) {
                CastAnalytics.getInstance().stop()
                CastAnalytics.getInstance().sessionEnded()
            }
            Log.d(TAG, "onSessionEnded session: ${p0.sessionId}, error: $error")
        }

        override fun onSessionResumed(p0: Session, wasSuspended: Boolean) {
            // A resumed session brings its own RemoteMediaClient, so the callback is attached
            // again; the unregister inside addRemoteMediaClientListener stops it from being
            // registered twice.
            addRemoteMediaClientListener()
            Log.d(TAG, "onSessionResumed session: ${p0.sessionId}, wasSuspended: $wasSuspended")
        }

        override fun onSessionSuspended(p0: Session, reason: Int) {
            Log.d(TAG, "onSessionSuspended session: ${p0.sessionId}, reason: $reason")
            // Only this reason code shows a message, and every other suspension is only logged. If
            // the network is still connected the error text is shown; if not, the disconnected
            // text is shown.
            if(reason == 2) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val isNetworkConnected = Util.hasNetworkConnectivity(connectivityManager)
                showSnackbar(
                    if(isNetworkConnected)
                        R.string.chromecast_error
                    else
                        R.string.chromecast_disconnected
                )
            }
        }
    }

    /**
     * Maps each media status change to one analytics call and one log label.
     */
    private val remoteMediaClientCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            // The state is read from the session manager's current session, not passed in by the
            // callback, so a missing session or client is only logged and nothing else happens.
            if (mSessionManager != null) {
                val castSession = mSessionManager!!.currentCastSession
                if (castSession == null) {
                    Log.e(TAG, "Error RemoteMediaClient Status Updated - castSession is Null")
                } else {
                    val remoteMediaClient = castSession.remoteMediaClient
                    if (remoteMediaClient == null) {
                        Log.e(
                            TAG,
                            "Error RemoteMediaClient Status Updated - remoteMediaClient is Null"
                        )
                    } else {
                        val playerState = remoteMediaClient.playerState
                        val castAnalytics = CastAnalytics.getInstance()
                        val castState: String = when (playerState) {
                            // Buffering is counted the same as an explicit pause.
                            MediaStatus.PLAYER_STATE_BUFFERING -> {
                                castAnalytics.pause()
                                "Buffering"
                            }
                            MediaStatus.PLAYER_STATE_PAUSED -> {
                                castAnalytics.pause()
                                "Paused"
                            }
                            MediaStatus.PLAYER_STATE_PLAYING -> {
                                // Analytics receives the client itself, together with the
                                // Chromecast screen type.
                                castAnalytics.play(
                                    remoteMediaClient,
                                    AppAnalytics.ScreenType.Chromecast
                                )
                                if (showExpandedController) {
                                    // The flag is cleared before the activity starts, so later
                                    // PLAYING updates do not open it again.
                                    showExpandedController = false
                                    context.startActivity(
                                        Intent(context, ExpandedCastControlsActivity::class.java)
                                    )
                                }
                                "Playing"
                            }
                            MediaStatus.PLAYER_STATE_IDLE -> {
                                val idleReason = remoteMediaClient.idleReason
                                val idleState: String = when (idleReason) {
                                    MediaStatus.IDLE_REASON_CANCELED -> "Idle - Canceled"
                                    MediaStatus.IDLE_REASON_ERROR -> "Idle - Error"
                                    MediaStatus.IDLE_REASON_FINISHED -> "Idle - Finished"
                                    MediaStatus.IDLE_REASON_INTERRUPTED -> "Idle - Interrupted"
                                    MediaStatus.IDLE_REASON_NONE -> "Idle - None"
                                    else -> "Idle - Unknown Idle Reason"
                                }
                                // Every idle reason, known or not, stops analytics; the reason
                                // only changes the log label.
                                castAnalytics.stop()
                                idleState
                            }
                            MediaStatus.PLAYER_STATE_UNKNOWN -> {
                                castAnalytics.stop()
                                "Unknown State"
                            }
                            else -> {
                                // Any state code outside the listed constants is handled like
                                // UNKNOWN and stops analytics.
                                castAnalytics.stop()
                                "Unknown State Code"
                            }
                        }
                        Log.d(TAG, "RemoteMediaClient Status Updated - $castState")
                    }
                }
            }
        }

        override fun onMetadataUpdated() {
            Log.d(TAG, "RemoteMediaClient Metadata Updated")
        }

        override fun onQueueStatusUpdated() {
            Log.d(TAG, "RemoteMediaClient Queue Status Updated")
        }

        override fun onPreloadStatusUpdated() {
            Log.d(TAG, "RemoteMediaClient Preload Status Updated")
        }

        override fun onSendingRemoteMediaRequest() {
        }

        override fun onAdBreakStatusUpdated() {
            Log.d(TAG, "RemoteMediaClient Ad Break Status Updated")
        }
    }


    fun onResume() {
        castContext?.addCastStateListener(castStateListener)
        mSessionManager?.let {
            // Removing the listener first means repeated onResume calls never register it more
            // than once.
            it.removeSessionManagerListener(mSessionManagerListener)
            it.addSessionManagerListener(mSessionManagerListener)
            Log.v(TAG, "session manager listener added")
        } ?: Log.e(TAG, "CastContext sessionManager is null, it shouldn't be.")
    }

    fun onPause() {
        // Only the cast-state listener is dropped here; the session listener stays registered
        // until onDestroy.
        castContext?.removeCastStateListener(castStateListener)
    }

    /**
     * The session manager outlives the screen, so the session listener is removed here.
     */
    fun onDestroy() {
        mSessionManager?.removeSessionManagerListener(mSessionManagerListener)
    }

    fun setSnackBarView(view: View) {
        viewToShowSnackbar = view
    }

    fun addRemoteMediaClientListener() {
        // Public so the host can attach the callback while a session is already running. If there
        // is no current session or client, nothing is registered, but "added" is still logged
        // whenever a session manager exists.
        mSessionManager?.let { sessionManager ->
            sessionManager.currentCastSession?.let { castSession ->
                castSession.remoteMediaClient?.let { remoteMediaClient ->
                    remoteMediaClient.unregisterCallback(remoteMediaClientCallback) // preventing duplicate callbacks
                    remoteMediaClient.registerCallback(remoteMediaClientCallback)
                }
            }
            Log.v(TAG, "remote media client added")
        } ?: Log.e(TAG, "session manager is null, couldn't add remote media client")
    }

    fun isCastApiAvailable(): Boolean {
        val availabilityCheck = GoogleApiAvailability.getInstance()
        // Both checks must pass. Play services must report SUCCESS, and getSharedInstance must not
        // throw; any exception from it means Cast is treated as unavailable, and it is only logged
        // as a warning.
        val isGooglePlayAvailable = availabilityCheck.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        var isDeviceSupported = false
        try {
            CastContext.getSharedInstance(context)
            isDeviceSupported = true
        } catch(e: Exception) {
            Log.w(TAG, "warning: Cast API not available $e")
        }
        return isGooglePlayAvailable && isDeviceSupported
    }

    //region private functions
    //-----------------------------------------------------------------
    private fun showSnackbar(resourceId: Int) {
        // With no view set, the message is dropped without any log.
        viewToShowSnackbar?.let {
            Snackbar.make(it, resourceId, Snackbar.LENGTH_SHORT).show()
        }
    }
    //-----------------------------------------------------------------
    //endregion

}
