/*
 * Holds the state of one video playback session and reports its progress to two tracking back
 * ends. unpackIntent must run first. It fills the media, language, URL and start position from the
 * intent's PlayInfo and creates the EventTracker report. Most other methods read those lateinit
 * fields and throw UninitializedPropertyAccessException if called earlier. Start, pause,
 * buffering, scrub and completion calls feed the EventTracker report and the AppAnalytics report,
 * whose accumulated timings are copied into AnalyticsTracker events. getPlayInfo rebuilds a
 * PlayInfo from the same fields with a new position.
 */
package com.gartatix.android.jesusfilm.ui.videoplayer

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.dratevan.eventtracker.EventTracker
import org.dratevan.eventtracker.PlayEventReport

/**
 * Encapsulates the business logic for the video player
 */
class ExoPlayerViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val OVERRIDE_ORIENTATION = false
        const val PLAY_COMPLETE = 123456
    }


    /**
     * The tracking methods skip a null instance through safe calls, but unpackIntent dereferences
     * it with !!, so a null instance throws there.
     */
    private val eventTracker: EventTracker? = EventTracker.getInstance()
    private val analytics = AnalyticsTracker.getInstance(application)

    /**
     * One report per view model instance, accumulating play, buffer and scrub figures for the
     * whole session; every videoPlayEvent call reads its current totals.
     */
    private val appAnalyticsPlayEventReport = AppAnalytics.PlayEventReport()

    lateinit var mediaComponent : MediaComponent
    lateinit var mediaLanguage : MediaLanguage
    /**
     * unpackIntent sets this to -1 when the intent has no contentType extra.
     */
    var contentType = 0
    lateinit var videoUrl: String
    var startPosition : Long = 0L
    var subtitle : Subtitle? = null
    var isStreaming = true
    var isWifiBox = false

    private var playlistId: String? = null
    /**
     * Read once, when the view model is constructed, and passed to the EventTracker report in
     * unpackIntent.
     */
    private val apiSessionId = SystemPreferences.getInstance().apiSessionId

    /**
     * Assigned only in unpackIntent; pause, resume and stop all pass this same report to
     * eventTracker.
     */
    private lateinit var eventTrackerPlayEventReport: PlayEventReport

    private var playingVideo = false
    /**
     * Assigned from outside this class; sent as text in every analytics event and as the length
     * given to playStopped.
     */
    var mediaLength : Double = 0.0


    fun unpackIntent(intent: Intent) {
        val videoInfo = intent.getParcelableExtra<PlayInfo>("VideoInfo")
        // With no VideoInfo extra the method returns before touching any field, so the lateinit
        // fields stay unset.
        videoInfo ?: return

        contentType = intent.getIntExtra("contentType", -1)
        playlistId = intent.getStringExtra("ExtraPlaylistId")
        videoInfo.mediaComponent.let { mediaComponent = it }
        videoInfo.mediaLanguage.let { mediaLanguage = it }
        videoUrl = videoInfo.uri
        isStreaming = videoInfo.isStreaming
        isWifiBox = videoInfo.isWifiBox
        startPosition = videoInfo.startMillis

        Log.v("ExoPlayer", "videoInfo: $videoInfo")
        Log.v("ExoPlayer", "Creating createPlayEventReport")
        // Must follow the assignments above, because the report is created from the media
        // component id, language id and streaming flag.
        eventTrackerPlayEventReport = eventTracker!!.createPlayEventReport(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, apiSessionId, isStreaming)
    }


    /**
     * Builds a new video info from the current media and the given playback position.
     *
     * @return the [PlayInfo] for the current session.
     */
    fun getPlayInfo(currentVideoPosition : Long): PlayInfo {
        // The given position replaces the start position, so a new player resumes there; subtitle
        // and playlist id carry over unchanged.
        return PlayInfo(
            mediaComponent,
            mediaLanguage,
            videoUrl,
            currentVideoPosition,
            isStreaming,
            true,
            false,
            isWifiBox,
            subtitle,
            playlistId
        )
    }

    fun trackHitEndOfVideo() {
        appAnalyticsPlayEventReport.setHitEndOfVideo()
    }

    fun trackScrub() {
        appAnalyticsPlayEventReport.scrub()
    }

    fun trackBuffer() {
        // Closes the buffering interval opened by trackBufferStart, then reports through
        // trackEvent with the initial buffer time included.
        appAnalyticsPlayEventReport.bufferStop()
        trackEvent(AnalyticEvent.EVENT_ID_BUFFERING_VIDEO_START.toString(), true)
    }

    fun trackError(msg: String?) {
        appAnalyticsPlayEventReport.setError(msg)
    }

    fun trackBufferStart() {
        // Opens a buffering interval that trackBuffer later closes.
        appAnalyticsPlayEventReport.bufferStart()
        analytics.event(AnalyticEvent.EVENT_ID_BUFFERING_VIDEO_START)
    }

    /**
     * Tells the analytic tracking instance to track the last viewed video
     */
    fun trackVideoPlayCompleted(currentVideoPosition : Long) {
        playingVideo = false
        // The is String check is false when the subtitle or its id is null, giving -1; otherwise
        // the id is parsed, so "529" gives 529, and a non-numeric id throws NumberFormatException
        // from toInt.
        val subtitleId = if (subtitle?.subtitleLanguageId is String) subtitle?.subtitleLanguageId!!.toInt() else -1
        eventTracker?.playStopped(eventTrackerPlayEventReport, mediaLength, subtitleId)

        // The AppAnalytics report's totals are read into the event below only after this call.
        AppAnalytics.getInstance().playStopped(appAnalyticsPlayEventReport)

        val hasSubtitle = subtitle != null
        // SimpleDateFormat uses the device's default time zone; Locale.US keeps the digits ASCII
        // whatever the device language.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.US).format(Date())
        // Same arguments as in trackVideoPlayStarted except the event id and the "play_a_video"
        // label; a missing subtitle sends empty strings for its name and id.
        analytics.videoPlayEvent(
            AnalyticEvent.EVENT_ID_ACTIVITY_COMPLETES.id,
            mediaLanguage.name,
            mediaLanguage.mediaLanguageId,
            mediaComponent.mediaComponentId,
            mediaComponent.metadata.title,
            "Video Details",
            hasSubtitle.toString(),
            subtitle?.languageName ?: "",
            subtitle?.subtitleLanguageId ?: "",
            AppAnalytics.getInstance().currentActivityId,
            "play_a_video",
            playlistId,
            date,
            mediaLength.toString(),
            appAnalyticsPlayEventReport.playTimeInSeconds.toString(),
            appAnalyticsPlayEventReport.initialBufferTimeInSeconds.toString(),
            appAnalyticsPlayEventReport.totalBufferTimeInSeconds.toString(),
            appAnalyticsPlayEventReport.longestBufferTimeInSeconds.toString(),
            appAnalyticsPlayEventReport.bufferTimeCount.toString(),
            appAnalyticsPlayEventReport.scrubCount.toString(),
            appAnalyticsPlayEventReport.activityTotalTimeInSeconds.toString(),
            isStreaming.toString(),
            null,
            appAnalyticsPlayEventReport.errorMessage,
            AppAnalytics.getInstance().systemLanguage,
            AppAnalytics.getInstance().appLanguage
        )
    }

    fun trackVideoPlayPaused() {
        // Pauses both reports together so their play time stops accruing at the same point.
        eventTracker?.playPaused(eventTrackerPlayEventReport)
        appAnalyticsPlayEventReport.playPause()
    }

    fun trackVideoPlayStarted() {
        val hasSubtitle = subtitle != null
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.US).format(Date())
        // Sent before the resume calls below, so the figures reflect the session as it stood
        // before this start.
        analytics.videoPlayEvent(
            AnalyticEvent.EVENT_ID_VIDEOSTARTS.id,
            mediaLanguage.name,
            mediaLanguage.mediaLanguageId,
            mediaComponent.mediaComponentId,
            mediaComponent.metadata.title,
            "Video Details",
            hasSubtitle.toString(),
            subtitle?.languageName ?: "",
            subtitle?.subtitleLanguageId ?: "",
            AppAnalytics.getInstance().currentActivityId,
            "videostarts",
            playlistId,
            date,
            mediaLength.toString(),
            appAnalyticsPlayEventReport.playTimeInSeconds.toString(),
            appAnalyticsPlayEventReport.initialBufferTimeInSeconds.toString(),
            appAnalyticsPlayEventReport.totalBufferTimeInSeconds.toString(),
            appAnalyticsPlayEventReport.longestBufferTimeInSeconds.toString(),
            appAnalyticsPlayEventReport.bufferTimeCount.toString(),
            appAnalyticsPlayEventReport.scrubCount.toString(),
            appAnalyticsPlayEventReport.activityTotalTimeInSeconds.toString(),
            isStreaming.toString(),
            null,
            appAnalyticsPlayEventReport.errorMessage,
            AppAnalytics.getInstance().systemLanguage,
            AppAnalytics.getInstance().appLanguage
        )
        // Resumes both reports only after the start event has been queued.
        eventTracker?.playResumed(eventTrackerPlayEventReport)
        appAnalyticsPlayEventReport.playResume()
    }

    /**
     * Used for reporting an event to the analytics library
     *
     * @param eventId The id of the event to report
     * @param includeInitialBufferTime Whether the event contains time taken for video to start
     * playing
     */
    fun trackEvent(eventId: String?, includeInitialBufferTime: Boolean = false) {
        // -1 marks that no buffer time was requested; trackBuffer passes true, so it sends the
        // real initial buffer time.
        val bufferTime = if (includeInitialBufferTime) appAnalyticsPlayEventReport.initialBufferTimeInSeconds else -1
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.US).format(Date())
        // A null event id or playlist id becomes an empty string here, whereas videoPlayEvent
        // receives playlistId as it is.
        analytics.videoPlayUpdateEvent(
            eventId ?: "",
            mediaLanguage.name,
            mediaLanguage.mediaLanguageId,
            mediaComponent.mediaComponentId,
            mediaComponent.metadata.title,
            "Video Details",
            AppAnalytics.getInstance().currentActivityId,
            "play_a_video",
            playlistId ?: "",
            date,
            mediaLength.toString(),
            isStreaming.toString(),
            bufferTime.toString()
        )
    }
}
