/*
 * Keeps one local Couchbase Lite database per process and syncs it with a remote server through a
 * pull replication and a push replication. The init block opens the database and, when the user is
 * logged in, starts continuous replication; both replications use the session cookie stored in
 * Prefs. Other code reads documents through the lazily built map views. Purging deletes and
 * reopens the database and posts a DatabaseRecreatedEvent. A 401 reply on the pull side marks the
 * session invalid and shows a login notification once.
 */
package com.gartatix.android.jesusfilm.couchbase

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Database
import com.couchbase.lite.Document
import com.couchbase.lite.Manager
import com.couchbase.lite.View
import com.couchbase.lite.android.AndroidContext
import com.couchbase.lite.replicator.RemoteRequestResponseException
import com.couchbase.lite.replicator.Replication
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.couchbase.model.CouchbaseSyncedDocument
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.ui.login.LoginActivity
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.pixplicity.easyprefs.library.Prefs

import de.greenrobot.event.EventBus

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

import org.slf4j.LoggerFactory

class CouchbaseManager private constructor(
    private val context: Application
) {

    /**
     * Both stay null until startReplication runs; syncStatus reports an empty status until both
     * are set.
     */
    private var pullReplication: Replication? = null
    private var pushReplication: Replication? = null
    /**
     * Assigned by createOrOpenDatabase in init and again after each purge, so callers should read
     * it fresh rather than keep a reference.
     */
    private lateinit var database: Database

    /**
     * Stops replication, deletes the database, then reopens an empty one under the same name. Any
     * exception goes to onPurgeError; with a null callback the failure is silently dropped.
     */
    fun purgeUserData(callback: PurgeCallback? = null) {
        try {

            // Force stop any replications
            pushReplication?.removeChangeListener(pullReplicationChangeListener)
            pullReplication?.removeChangeListener(pullReplicationChangeListener)
            pushReplication?.stop()
            pullReplication?.stop()

            // The database is deleted before its manager is closed because the new Manager in
            // createOrOpenDatabase replaces the old one. The stopped replication objects stay in
            // their fields, so syncStatus keeps reporting them until startReplication creates new
            // ones.
            database.delete()
            database.manager.close()
            createOrOpenDatabase(context)

            // Notify the rest of the app that the database was recreated
            EventBus.getDefault().post(DatabaseRecreatedEvent())

            // Runs only after the event is posted, so listeners of the event see the new database
            // before the caller is told.
            callback?.onPurgeComplete()
        } catch (e: Exception) {
            callback?.onPurgeError(e)
        }
    }

    private fun createOrOpenDatabase(context: Context) {
        // A new Manager is built on each call. getDatabase opens DATABASE_NAME and creates it if
        // it does not exist.
        val manager = Manager(AndroidContext(context), Manager.DEFAULT_OPTIONS)
        database = manager.getDatabase(DATABASE_NAME)
    }

    fun getExistingDocument(docID: String): Document? {
        return database.getExistingDocument(docID)
    }

    fun stopReplication(replication: Replication?) {
        replication?.stop()
    }

    /**
     * Only stops syncing; the replication references and the local data are kept.
     */
    fun handleLogout() {
        pullReplication?.stop()
        pushReplication?.stop()
    }

    /**
     * Runs a one-shot pull limited to the current user's document. It stops and replaces any
     * continuous pull, which stays off until startReplication runs again. Login.userId must be
     * non-null or the call throws.
     */
    fun pullProfileDocument(changeListener: Replication.ChangeListener) {
        // The empty defaults make setupReplication skip the cookie.
        val cookieName = Prefs.getString("couchbase_login_session_cookie_name", "")
        val cookieValue = Prefs.getString("couchbase_login_session_id", "")

        stopReplication(pullReplication)
        pullReplication = database.createPullReplication(syncUrl)
        pullReplication!!.addChangeListener(pullReplicationChangeListener)
        pullReplication!!.isContinuous = false

        // Only pull the current user's document
        pullReplication!!.docIds = ImmutableList.of(
                Login.userId!!)

        setupReplication(pullReplication!!, cookieName, cookieValue)

        // The caller's listener is added after setupReplication, so the error logger runs first
        // for each change event.
        pullReplication?.addChangeListener(changeListener)
        pullReplication?.start()

    }

    /**
     * Creates new sync pull and push replications.
     */
    fun startReplication() {
        // The getter rereads preferences on each access; one local read gives both replications
        // the same URL.
        val syncUrl = syncUrl
        val cookieName = Prefs.getString("couchbase_login_session_cookie_name", "")
        val cookieValue = Prefs.getString("couchbase_login_session_id", "")

        // pull replication
        stopReplication(pullReplication)
        pullReplication = database.createPullReplication(syncUrl)
        pullReplication!!.addChangeListener(pullReplicationChangeListener)
        pullReplication!!.isContinuous = true

        setupReplication(pullReplication!!, cookieName, cookieValue)
        pullReplication!!.start()

        // push replication
        stopReplication(pushReplication)
        // No pullReplicationChangeListener is added here, so 401 handling applies only to pull
        // errors.
        pushReplication = database.createPushReplication(syncUrl)
        pushReplication!!.isContinuous = true

        setupReplication(pushReplication!!, cookieName, cookieValue)
        pushReplication!!.start()
    }

    /**
     * Adds an error listener that logs to the logger and Crashlytics, then sets the session cookie
     * only when both name and value are non-empty. It returns the max age used; a null replication
     * throws.
     */
    fun setupReplication(
            replication: Replication?, sessionCookieName: String, sessionCookieId: String
    ): Long {
        val cookieMaxAge: Long = 1000000000000L
        replication!!.addChangeListener { event ->
            if (event.error != null) {
                logger.error("Replication Error:", event.error)
                FirebaseCrashlytics.getInstance().recordException(event.error)
            }
        }
        if (sessionCookieName.isNotEmpty() && sessionCookieId.isNotEmpty()) {
            replication.setCookie(
                    sessionCookieName, sessionCookieId, null, cookieMaxAge, true, false)
        }
        return cookieMaxAge
    }

    /**
     * Returns null and logs when the stored URL is malformed, for example a value with no scheme.
     */
    private val syncUrl: URL?
        get() {
            val couchbaseUrl = SystemPreferences.getInstance(context).couchbaseUrl
            return try {
                URL(couchbaseUrl)
            } catch (e: MalformedURLException) {
                logger.error("Unable to create sync URL")
                null
            }
        }

    /**
     * If either replication is missing, this returns nulls and zeros, and toString gives "No
     * Replication Status".
     */
    val syncStatus: CouchbaseSyncStatus
        get() = if (pullReplication == null || pushReplication == null) {
            CouchbaseSyncStatus(null, 0, 0, null, 0, 0)
        } else CouchbaseSyncStatus(pullReplication!!.status, pullReplication!!.changesCount, pullReplication!!.completedChangesCount, pushReplication!!.status, pushReplication!!.changesCount, pushReplication!!.completedChangesCount)

    inner class CouchbaseSyncStatus(val pullStatus: Replication.ReplicationStatus?, val pullChangesCount: Int, val pullCompletedChangesCount: Int, val pushStatus: Replication.ReplicationStatus?, val pushChangesCount: Int, val pushCompletedChangesCount: Int) {
        // Only non-null statuses and non-zero counts are appended. For example, a null pull status
        // with push changes count 3 gives text starting ", Push Replication Status: …, Push
        // Changes Count 3".
        override fun toString(): String {
            val builder = StringBuilder()
            if (pullStatus != null) {
                builder.append("Pull Replication Status: ").append(pullStatus.name)
            }
            if (pullChangesCount != 0) {
                builder.append(", Pull Changes Count ").append(pullChangesCount)
            }
            if (pullCompletedChangesCount != 0) {
                builder.append(", Pull Completed Changes Count ").append(pullCompletedChangesCount)
            }
            if (pushStatus != null) {
                builder.append(", Push Replication Status: ").append(pushStatus.name)
            }
            if (pushChangesCount != 0) {
                builder.append(", Push Changes Count ").append(pushChangesCount)
            }
            if (pushCompletedChangesCount != 0) {
                builder.append(", Push Completed Changes Count ").append(pushCompletedChangesCount)
            }
            if (builder.length == 0) {
                builder.append("No Replication Status")
            }
            return builder.toString()
        }
    }

    enum class PlaylistView {
        BY_NAME, BY_LAST_MODIFIED
    }

    /**
     * Enables level 2 logging for three tags, but only in the environment-switcher build type.
     */
    private fun enableLogging() {
        if (Constants.isApiTypeEnvironmentSwitcher()) {
            Manager.enableLogging("Sync", 2)
            Manager.enableLogging("SyncAsyncTask", 2)
            Manager.enableLogging("Database", 2)
        }
    }

    val viewPlaylistsByName: View
        get() {
            // getView returns the same named view on each call, so the map is installed only once
            // per process. The documentType filter limits it to "playlist" documents, and it emits
            // the playlist name as the key.
            val view = database.getView(ViewNames.PlaylistsByName)
            if (view.map == null) {
                view.documentType = "playlist"
                view.setMap({ doc, emitter ->
                    val playlistName = doc[Playlist.Fields.playlistName]
                    if (playlistName != null) emitter.emit(playlistName, null)
                }, "1")
            }
            return view
        }

    val viewProfilesByUser: View
        get() {
            // Same pattern as the playlist views, keyed by the owner field of "profile" documents.
            val view = database.getView(ViewNames.ProfilesByUser)
            if (view.map == null) {
                view.documentType = "profile"
                view.setMap({ doc, emitter ->
                    val owner = doc[CouchbaseSyncedDocument.Fields.owner]
                    if (owner != null) emitter.emit(owner, null)
                }, "1")
            }
            return view
        }

    /**
     * Returns view Playlists/byLastModified. The results are sorted by the last modification date.
     */
    val viewPlaylistsByLastModified: View
        get() {
            val view = database.getView(ViewNames.PlaylistsByLastModified)
            // The version string passed to setMap must change whenever the map body changes, or
            // the stored index is not rebuilt.
            if (view.map == null) {
                view.documentType = "playlist"
                view.setMap({ doc, emitter ->
                    val modified = doc[CouchbaseSyncedDocument.Fields.modifiedInstant]
                    if (modified != null) emitter.emit(modified, null)
                }, "4")
            }
            return view
        }

    inner class CouchbaseDatabaseDeletion

    private fun showLoginNotification() {
        val intent = Intent(context, LoginActivity::class.java)
        // The fixed request code and notification id 1 mean that repeated calls replace the same
        // notification instead of stacking new ones.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        var builder = NotificationCompat.Builder(context, "NotificationLogin")
                .setSmallIcon(R.drawable.ic_jfp_red)
                .setContentTitle(context.getString(R.string.notification_session_invalid_title))
                .setContentText(context.getString(R.string.notification_session_invalid))
        builder = builder.setContentIntent(pendingIntent)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(1, builder.build())
        FirebaseCrashlytics.getInstance().log("Notified User of Invalid Couchbase Session")
        logger.error("Notified User of Invalid Couchbase Session")
    }

    private val pullReplicationChangeListener = Replication.ChangeListener { event ->
        if (event!!.error != null) {
            if (event.error is RemoteRequestResponseException) {
                if ((event.error as RemoteRequestResponseException).code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    val cookieName = Prefs.getString("couchbase_login_session_cookie_name", "")
                    logger.error("Couchbase Session Invalid: {}, {}", Login.userId, cookieName)
                    // The isSessionValid flag makes the notification show once until something
                    // sets the flag to true again.
                    if (Login.isSessionValid) {
                        Login.isSessionValid = false
                        showLoginNotification()
                    }
                } else {
                    logger.error("Couchbase Request Error: {}", event.error);
                }
            }
        }
    }

    init {
        // Registers Jackson modules on Couchbase's shared mapper before any document is read.
        Manager.getObjectMapper().findAndRegisterModules()
        try {
            // Open errors are only logged, so construction still succeeds and getInstance returns
            // the instance.
            createOrOpenDatabase(context)
            enableLogging()
            if (Login.isLoggedIn) {
                startReplication()
            }
        } catch (e: CouchbaseLiteException) {
            logger.error("Unable to initialize Couchbase", e)
        } catch (e: IOException) {
            logger.error("Unable to initialize Couchbase", e)
        }
    }

    companion object {
        private const val DATABASE_NAME = "couchbase-user"
        private val logger = LoggerFactory.getLogger(CouchbaseManager::class.java)

        @Volatile
        private var instance: CouchbaseManager? = null
        fun getInstance(context: Application): CouchbaseManager {
            // Double-checked locking on the @Volatile field. Only the first caller's Application
            // is used, and later arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: CouchbaseManager(context).also { instance = it }
            }
        }

        @JvmStatic
        fun getDatabase(): Database? {
            return instance?.database
        }

    }

    private object ViewNames {
        const val PlaylistsByName = "Playlists/byName"
        const val ProfilesByUser = "Profiles/byUser"
        const val PlaylistsByLastModified = "Playlists/byLastModified"
    }
}
