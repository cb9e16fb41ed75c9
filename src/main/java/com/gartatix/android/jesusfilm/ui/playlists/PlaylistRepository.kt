/*
 * Builds LiveData views of playlists for the UI that are all rebuilt whenever the shared timestamp
 * changes. Calling notifyChange stores a new Date, and every view made from this instance re-runs
 * its switchMap body, which yields a fresh MutableLiveData. List views start a Couchbase live
 * query and post its rows as Playlist objects. A single-playlist view reads the local document or,
 * if there is none, copies the playlist from the server in the caller's coroutine scope. The
 * timestamp is written with setValue, so construction and notifyChange must run on the main
 * thread.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.couchbase.lite.LiveQuery
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.util.logger

import java.io.IOException
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlaylistRepository {

    /**
     * All views made from this instance share this trigger; they ignore the Date itself and react
     * only to each new value.
     */
    private val timestamp: MutableLiveData<Date> = MutableLiveData()

    init {
        // An initial value lets each switchMap run as soon as it is observed, without waiting for
        // notifyChange.
        timestamp.value = Date()
    }

    fun notifyChange() {
        timestamp.value = Date()
    }

    private fun getPlaylists(
        limited: Boolean,
        context: Application,
        playlistView: CouchbaseManager.PlaylistView
    ): LiveData<List<Playlist>> {
        // Stays null until a query has been started for this list.
        var listQuery: LiveQuery? = null
        return Transformations.switchMap(timestamp) {
            val data = MutableLiveData<List<Playlist>>()
            try {
                // Each list holds its own last query, so a rebuild stops only the query
                // this list started.
                listQuery?.stop()
                // A logged-out user gets an empty list and no new query, and the previous query
                // has already been stopped.
                if (!Login.isLoggedIn()) {
                    data.postValue(emptyList())
                    return@switchMap data
                }
                val manager = CouchbaseManager.getInstance(context)
                val view = when (playlistView) {
                    CouchbaseManager.PlaylistView.BY_NAME -> manager.viewPlaylistsByName
                    CouchbaseManager.PlaylistView.BY_LAST_MODIFIED -> manager.viewPlaylistsByLastModified
                }
                val query = view.createQuery().toLiveQuery()
                query.setDescending(true)
                if (limited) {
                    // With descending order, the limited list keeps only the first eight rows of
                    // the view.
                    query.limit = 8
                }
                // Each change notification rebuilds the whole list from all current rows and sends
                // it with postValue, which any thread may call.
                query.addChangeListener {
                    val playlists: MutableList<Playlist> = mutableListOf()
                    for (row in it.rows) {
                        logger.info("Playlist $row")
                        playlists.add(Playlist.of(row))
                    }
                    data.postValue(playlists)
                }
                listQuery = query
                query.start()
            } catch (x: Exception) {
                logger.error("failed to update playlists $x")
                data.postValue(emptyList())
            }
            return@switchMap data
        }
    }

    fun getPlaylist(scope: CoroutineScope, context: Application, id: String): LiveData<Playlist?> {
        // Once a remote playlist is copied, later changes look up the copy instead of copying again.
        var localId = id
        return Transformations.switchMap(timestamp) {
            val data = MutableLiveData<Playlist?>()
            val document = CouchbaseManager.getInstance(context).getExistingDocument(localId)
            if (document == null) {
                // Not stored locally: fetch it from the server as a new local copy
                scope.launch {
                    // setValue is called inside the coroutine, so the scope must run on the main
                    // thread; only IOException is caught here.
                    data.value = try {
                        copyPlaylist(id)
                    } catch (x: IOException) {
                        logger.error("failed to copy playlist $x")
                        null
                    }
                    val playlistSent = data.value
                    if (playlistSent != null) {
                        // Points later rebuilds at the local copy, so a later notifyChange reads
                        // it instead of fetching it again.
                        localId = playlistSent.id
                        AnalyticsTracker.getInstance(context).playlistEvent(
                            AnalyticEvent.EVENT_ID_RECEIVE_PLAYLIST.id,
                            playlistSent
                        )
                    }
                }
            } else {
                // A document that exists locally is emitted right away, with no network call.
                data.value = Playlist.of(document)
            }
            return@switchMap data
        }
    }

    /**
     * Each call makes an independent LiveData that holds its own query; the two wrappers differ
     * only in the view they pick.
     */
    fun getPlaylistsByDate(context: Application, limited: Boolean): LiveData<List<Playlist>> {
        return getPlaylists(limited, context, CouchbaseManager.PlaylistView.BY_LAST_MODIFIED)
    }

    fun getPlaylistsByName(context: Application, limited: Boolean): LiveData<List<Playlist>> {
        return getPlaylists(limited, context, CouchbaseManager.PlaylistView.BY_NAME)
    }

    /**
     * Returns null when the response fails or has no body, and lets exceptions from the request
     * reach the caller. Sharing flags are set to false on the new copy, and a missing name becomes
     * an empty string.
     */
    suspend fun copyPlaylist(playlistId: String): Playlist? {
        val response = Login.nexusServiceApi.getPlaylistById(playlistId)
        val playlistDto = response.body()
        Log.v("playlist", "copying playlist...")
        return if (response.isSuccessful && playlistDto != null) {
            val p = Playlist.createDocument()
            Log.v("playlist", "got successful result")
            p.note = playlistDto.note
            p.playlistByDisplayName = playlistDto.playlistByDisplayName
            p.playlistName = playlistDto.playlistName ?: ""
            p.shareNote = false
            p.shared = false
            p.setPlaylistItemsByKeyValue(playlistDto.playlistItems)
            p
        } else {
            Log.e("playlist", "didn't find playlist with id $playlistId")
            null
        }
    }

}
