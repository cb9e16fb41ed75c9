/*
 * Sends a video to a Google Cast receiver. isCastConnected reports whether a session is up.
 * playVideo describes the stream, attaches an optional subtitle track and asks the session's
 * RemoteMediaClient to load it. Both methods fetch the shared CastContext from the activity and
 * treat a RuntimeException there as having no session. playVideo answers through its callback:
 * false at once when there is no client, otherwise the success of the load result once it arrives.
 */
package com.gartatix.android.jesusfilm.cast

import android.app.Activity
import android.net.Uri
import android.util.Log
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.images.WebImage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.util.SystemPreferences

/**
 * Plays videos on the connected Cast device.
 */
object CastUtils {
    private const val TAG = "CastUtils"

    /**
     * Whether a Cast session is connected. False when the Cast framework is not available.
     */
    @JvmStatic
    fun isCastConnected(activity: Activity): Boolean {
        return try {
            // With no current session the ?. chain yields null, and comparing with true turns that
            // null into false.
            CastContext.getSharedInstance(activity).sessionManager.currentCastSession?.isConnected == true
        } catch (e: RuntimeException) {
            Log.w(TAG, "Cast framework not available", e)
            false
        }
    }

    /**
     * Loads the stream of [mediaComponent] in [mediaLanguage] into the current Cast session,
     * starting at [startMillis], with [subtitle] as its one text track and that track on.
     * [callback] gets whether the load was accepted.
     */
    @JvmStatic
    fun playVideo(
        activity: Activity,
        mediaComponent: MediaComponent,
        mediaLanguage: MediaLanguage,
        startMillis: Long,
        subtitle: Subtitle?,
        callback: (Boolean) -> Unit
    ) {
        // Uses the same RuntimeException guard as isCastConnected; a missing session also gives
        // null here.
        val remoteMediaClient = try {
            CastContext.getSharedInstance(activity).sessionManager.currentCastSession?.remoteMediaClient
        } catch (e: RuntimeException) {
            null
        }
        // With no client, the callback runs synchronously with false and nothing is sent.
        if (remoteMediaClient == null) {
            callback(false)
            return
        }

        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        metadata.putString(MediaMetadata.KEY_TITLE, mediaComponent.metadata.title)
        // The metadata's subtitle line carries the language name shown under the title.
        metadata.putString(MediaMetadata.KEY_SUBTITLE, mediaLanguage.name)
        // The image is added only when the component has that URL.
        mediaComponent.data.imageUrls?.mobileCinematicHigh?.let { metadata.addImage(WebImage(Uri.parse(it))) }

        // The stream URL depends on the chosen language and on the API session id held in
        // SystemPreferences, and is served as HLS per the content type below.
        val url = mediaComponent.data.getHlsUrl(mediaLanguage.mediaLanguageId, SystemPreferences.getInstance().apiSessionId)
        // Kept as a builder so the subtitle track can be attached before build() is called in the
        // request.
        val mediaInfo = MediaInfo.Builder(url)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("application/x-mpegURL")
            .setMetadata(metadata)
            .setStreamDuration(mediaComponent.data.lengthInMilliseconds)
        // Without a subtitle this is null, so the request sets no active tracks. With one, the
        // subtitle language id doubles as the track id: id 529 becomes track 529 and the active
        // list [529], which turns that track on at load.
        val activeTrackIds = subtitle?.let {
            val trackId = it.subtitleLanguageId.toLong()
            mediaInfo.setMediaTracks(listOf(
                MediaTrack.Builder(trackId, MediaTrack.TYPE_TEXT)
                    .setName(it.languageName)
                    .setLanguage(it.languageTag)
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(it.url)
                    .setContentType("text/vtt")
                    .build()
            ))
            longArrayOf(trackId)
        }

        val request = MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo.build())
            .setAutoplay(true)
            .setCurrentTime(startMillis)
            .setActiveTrackIds(activeTrackIds)
            .build()
        // Runs when the receiver's load result arrives and passes on whether its status succeeded.
        remoteMediaClient.load(request).setResultCallback { result ->
            callback(result.status.isSuccess)
        }
    }
}
