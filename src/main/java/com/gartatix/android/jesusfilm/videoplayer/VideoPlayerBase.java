package com.gartatix.android.jesusfilm.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.View;
import android.widget.RelativeLayout;

import com.gartatix.android.jesusfilm.ActivityBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SystemPreferences;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.DratevanSubtitles;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.database.History;
import com.gartatix.android.jesusfilm.datasync.DratevanSubtitle;

import org.dratevan.eventtracker.EventTracker;
import org.dratevan.eventtracker.PlayEventReport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handle logic necessary for playing video into a VideoView
 *
 */
public abstract class VideoPlayerBase extends ActivityBase {
    private static final Logger logger = LoggerFactory.getLogger(VideoPlayerBase.class);

    private static final boolean OVERRIDE_ORIENTATION = false;

    /** Sent to parent activity (i.e, the activity that launched this
     * activity) when the video stops because it reached the end of the video
     * on its own */
    public static final int PLAY_COMPLETE = 123456;

    /**
     * Assigned only when onCreate finds a video URL. The pause, start and completion handlers use
     * it without a null check, so they expect that case.
     */
    private EventTracker eventTracker;

    /** Created in onCreate once the video info is known */
    protected PlayEventReport eventTrackerPlayEventReport = null;

    /**
     * Replaced by a new report on every onCreate.
     */
    protected AppAnalytics.PlayEventReport appAnalyticsPlayEventReport = null;
    protected MediaComponent mediaComponent;

    /**
     * Parcel object containing video information passed in from parent
     * activity
     */
    protected VideoInfo videoInfo;

    /** The total length of the media being played in milliseconds */
    protected double totalMediaLengthInMilliseconds;

    /** Update this value when the user changes the language/subtitles */
    protected MediaLanguageId currentSelectedSubtitleLanguageId;

    protected AppAnalytics.ScreenType playingScreen;

    /**
     * Read from the "contentType" extra; -1 when the extra is absent.
     */
    protected int contentType;
    /** The playlist ID containing the video */
    protected String playlistId;

    // The session ID associated with the user of this app on this computer during this run of the program
    protected String apiSessionId;
    /**
     * The uri of the video to play
     */
    protected Uri videoUri = null;

    /**
     * is there a video currently playing or not?
     */
    protected boolean playingVideo = false;

    /** Whether the player supports HLS playback. */
    protected abstract boolean supportsHls();

    /**
     * Stores the current media progress; the result is reported with the stop event.
     */
    protected abstract int updateMediaProgress();

    /**
     * Create the intent that starts the activity
     * @param context
     * @param videoInfo
     * @param screenType Current screen ID.
     */
    protected static Intent createIntent(Context context, VideoInfo videoInfo, MediaComponent mediaComponent, AppAnalytics.ScreenType screenType, Class<?> cls, ScreenInfo currentScreenInfo, String playlistId) {
        Intent intent = new Intent(context, cls);
        // These extra keys must match the keys read in onCreate.
        intent.putExtra("VideoInfo", videoInfo);
        intent.putExtra("mediaComponent", mediaComponent);
        // If an instance of cls is already in the task, the activities above it are cleared and
        // that instance receives the intent, instead of a second player being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ScreenType", screenType);
        intent.putExtra("ExtraPlaylistId", playlistId);
        bindActivityScreenInfo(intent, currentScreenInfo);
        return intent;
    }

    /**
     * Start the activity
     * @param context
     * @param videoInfo
     * @param screenType Current screen ID.
     */
    protected static void startIntent(Context context, VideoInfo videoInfo, MediaComponent mediaComponent, AppAnalytics.ScreenType screenType, Class<?> cls, ScreenInfo currentScreenInfo, String playlistId) {
        Intent intent = createIntent(context, videoInfo, mediaComponent, screenType, cls, currentScreenInfo, playlistId);
        // Started with startActivity, not for a result, so the PLAY_COMPLETE result only matters
        // to callers that start the player for a result.
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        appAnalyticsPlayEventReport = new AppAnalytics.PlayEventReport();

        apiSessionId = SystemPreferences.getInstance().getApiSessionId();

        videoInfo = getIntent().getParcelableExtra("VideoInfo");
        mediaComponent = getIntent().getParcelableExtra("mediaComponent");
        playingScreen = (AppAnalytics.ScreenType)getIntent().getSerializableExtra("ScreenType");
        contentType = getIntent().getIntExtra("contentType", -1);
        playlistId = getIntent().getStringExtra("ExtraPlaylistId");

        // Without a URL no history entry and no play event report are created, and eventTracker
        // stays null.
        if (videoInfo != null && videoInfo.videoUrl != null) {
            videoUri = Uri.parse(videoInfo.videoUrl);

            // Exclude adding brand video to personal history
            final Context context = getApplicationContext();
            // The history write runs on its own thread. A RemoteException is only logged, and
            // playback continues.
            new Thread() {
                public void run() {
                    try {
                        // The brand video is matched by its web id and is never added to history.
                        if(!"2_0-Brand_Video".equals(videoInfo.mediaComponentId.getAsStringForWeb())) {
                            History history = History.getInstance(context);
                            history.addEvent(videoInfo.mediaComponentId, videoInfo.mediaLanguageId);
                        }
                    } catch (RemoteException e) {
                        logger.error("Failed to add video to history.", e);
                    }
                }
            }.start();

            // Create a start play event for eventtracker.
            eventTracker = EventTracker.getInstance();
            // One report per onCreate. The pause, resume and stop handlers below all update this
            // same report.
            eventTrackerPlayEventReport = eventTracker.createPlayEventReport(videoInfo.mediaComponentId.getAsStringForWeb(), videoInfo.mediaLanguageId.getAsStringForWeb(),  apiSessionId, videoInfo.isStreaming);
        } else {
            logger.error("Unable to log events. videoInfo: {} ", videoInfo);
        }

        // Subtitles start off. null is reported as -1 when playback completes.
        currentSelectedSubtitleLanguageId = null;
    }

    /**
     * Reports the end of playback and sets the PLAY_COMPLETE result.
     * @param realTime The playback time in milliseconds reported to the trackers
     * @param totalMediaPlayTime
     */
    protected void handleVideoPlayCompleted(long realTime, long totalMediaPlayTime) {
        playingVideo = false;

        int subtitleLanguageId = currentSelectedSubtitleLanguageId == null ? -1 : currentSelectedSubtitleLanguageId.getAsIntForSerialization();
        // Called before the stop events, so the returned progress id is sent with the analytics
        // stop report.
        int mediaProgressId = updateMediaProgress();
        eventTracker.playStopped(eventTrackerPlayEventReport, realTime, subtitleLanguageId);
        // The milliseconds are reduced to whole seconds by integer division, e.g. 95400 ms becomes
        // 95.
        AppAnalytics.getInstance().playStopped(appAnalyticsPlayEventReport, "activity.completes", getScreenInfo(), mediaComponent, videoInfo.mediaLanguageId, currentSelectedSubtitleLanguageId, playingScreen, (int) (realTime / 1000), videoInfo.isStreaming, playlistId, mediaProgressId);

        // An empty intent; the PLAY_COMPLETE code is the only information.
        setResult(PLAY_COMPLETE, new Intent());
    }

    protected void handleVideoPlayPaused() {
        // Both trackers are notified. This relies on onCreate having created the event tracker
        // report.
        eventTracker.playPaused(eventTrackerPlayEventReport);
        appAnalyticsPlayEventReport.playPause();
    }


    protected void handleVideoPlayStarted() {
        eventTracker.playResumed(eventTrackerPlayEventReport);
        appAnalyticsPlayEventReport.playResume();
    }

    protected void showLoadingProgress(boolean show) {
        RelativeLayout progressLayout = ((RelativeLayout) findViewById(R.id.progress_layout));
        if (progressLayout != null) {
            progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // wrapper for track event to simplify calling
    protected void trackEvent(String eventName){
        trackEvent(eventName, false);
    }

    // this is a container for the current trackEvent behavior
    protected void trackEvent(String eventName, boolean includeBufferTime){
        // -1 means no buffer time is reported.
        int initialBufferTimeSeconds = -1;
        if (includeBufferTime) {
            initialBufferTimeSeconds = appAnalyticsPlayEventReport.getInitialBufferTimeInSeconds();
        }

        // The length is truncated to whole seconds, e.g. 125999.0 ms becomes 125.
        AppAnalytics.getInstance().eventMedia(eventName, getScreenInfo(), mediaComponent, videoInfo.mediaLanguageId, currentSelectedSubtitleLanguageId, playingScreen, (int) (totalMediaLengthInMilliseconds / 1000), videoInfo.isStreaming, initialBufferTimeSeconds, playlistId);
    }

    /**
     * The object holding all of the information necessary to instantiate a VideoPlayer.
     */
    public static class VideoInfo implements Parcelable {

        /**
         * Many MediaAssets include many DratevanSubtitle objects
         */
        public final DratevanSubtitles dratevanSubtitles;

        public final MediaComponentId mediaComponentId;
        public final MediaLanguageId mediaLanguageId;

        /**
         * The content pointer from the MediaAsset can include a link to a *.3gp, *.mp4, or *.m3u8
         */
        public final String videoUrl;

        public final boolean isStreaming;

        /** True if player supports Wi-Fi Box controls */
        public final boolean isWifiBox;
        /**
         * @param dratevanSubtitles Subtitles available for this video.
         * @param videoUrl  The content pointer from the MediaAsset can include a link to a *.3gp, *.mp4, or *.m3u8
         * @param shouldShowPostRoll  Not stored
         */
        VideoInfo(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId, DratevanSubtitles dratevanSubtitles, String videoUrl, boolean isStreaming, boolean shouldShowPostRoll, boolean isWifiBox) {
            // shouldShowPostRoll is accepted but neither kept nor written to the parcel.
            this.dratevanSubtitles = dratevanSubtitles;
            this.mediaComponentId = mediaComponentId;
            this.mediaLanguageId = mediaLanguageId;
            this.videoUrl = videoUrl;
            this.isStreaming = isStreaming;
            this.isWifiBox = isWifiBox;
        }

        public VideoInfo(Parcel source) {
            // Fields must be read in exactly the order and types that writeToParcel writes them. A
            // null list written there comes back here as an empty list.
            dratevanSubtitles = new DratevanSubtitles();
            source.readTypedList(dratevanSubtitles, DratevanSubtitle.CREATOR);
            mediaComponentId = source.readParcelable(MediaComponentId.class.getClassLoader());
            mediaLanguageId = source.readParcelable(MediaLanguageId.class.getClassLoader());
            videoUrl = source.readString();
            // Booleans travel as ints: 1 for true, 0 for false, and any non-zero value reads as
            // true.
            isStreaming = source.readInt() != 0;
            isWifiBox = source.readInt() != 0;
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(dratevanSubtitles);
            dest.writeParcelable(mediaComponentId, 0);
            dest.writeParcelable(mediaLanguageId, 0);
            dest.writeString(videoUrl);
            dest.writeInt(isStreaming ? 1 : 0);
            dest.writeInt(isWifiBox ? 1 : 0);
        }

        public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {

            @Override
            public VideoInfo createFromParcel(Parcel source) {
                return new VideoInfo(source);
            }

            @Override
            public VideoInfo[] newArray(int size) {
                return new VideoInfo[size];
            }
        };
    }

}
