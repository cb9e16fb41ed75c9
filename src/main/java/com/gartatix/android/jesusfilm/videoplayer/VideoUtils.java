/*
 * Chooses where and how a video plays. The first playVideo looks for a downloaded copy of the
 * component in the requested language and, failing that, asks the server for the media asset and
 * its HLS URL. Both paths build a VideoInfo and hand it to the second playVideo, which sends
 * playback to a connected Cast device or launches ExoPlayerActivity, then tells the caller through
 * PlayVideoCallback and can log a videoplay analytics event. The remaining helpers build ExoPlayer
 * data source factories, preferring an OkHttp client with a compatible TLS socket factory and
 * falling back to the default HTTP factory.
 */
package com.gartatix.android.jesusfilm.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.SSLSocketFactoryCompat;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.DratevanSubtitles;
import com.gartatix.android.jesusfilm.dratevan.MediaAsset;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaAsset;
import com.gartatix.android.jesusfilm.cast.CastUtils;
import com.gartatix.android.jesusfilm.database.Downloads;
import com.gartatix.android.jesusfilm.download.Download;
import com.gartatix.android.jesusfilm.videoplayer.VideoPlayerBase.VideoInfo;

import java.io.File;

import okhttp3.OkHttpClient;

public class VideoUtils {

    /**
     * Shared by every call of the first playVideo: set on entry and cleared when that method
     * returns, whether or not the media asset lookup has delivered its result by then.
     */
    private static boolean loadingLock = false;

    public static void playVideo(final Activity activity, MediaComponent component, MediaLanguageId mediaLanguageId, long position, final AppAnalytics.ScreenType playingScreen, final boolean shouldShowPostRoll, ScreenInfo currentScreenInfo,
                                 String playlistId, PlayVideoCallback playVideoCallback) {
        // A call made while the flag is set returns at once without invoking playVideoCallback.
        if (loadingLock) return;
        loadingLock = true;

        File file = null;
        boolean isOfflineVideoAvailable = Downloads.Companion.getInstance(activity).isDownloaded(component.mediaComponentId, mediaLanguageId);
        if(isOfflineVideoAvailable) {
            Download download = Downloads.Companion.getInstance(activity).getDownloadInfo(component.mediaComponentId, mediaLanguageId, false);
            if(download != null) {
                file = new File(download.downloadPathAndFilename);
            }
        }

        // Offline play needs all three: the downloads database marks the pair downloaded, its
        // download record exists, and the file is still on disk; for example, a record whose file
        // was deleted falls through to streaming.
        if(isOfflineVideoAvailable && file != null && file.exists()){
            //Play Offline Save file
            String offlinePath = file.getPath();
            DratevanSubtitles subTitles = Downloads.Companion.getInstance(activity).getDratevanSubtitles(component.mediaComponentId, mediaLanguageId);
            // The local path becomes videoUrl with isStreaming and isWifiBox false;
            // shouldShowPostRoll is passed but VideoInfo does not store it.
            VideoInfo videoInfo = new VideoInfo(component.mediaComponentId, mediaLanguageId, subTitles, offlinePath, false, shouldShowPostRoll, false);
            playVideo(activity, videoInfo, component, position, false,  playingScreen, currentScreenInfo, playlistId, false, playVideoCallback, true);
        }else{

            // Look up the MediaAsset object associated with this MediaComponentId and MediaLanguageId.
            RetrieveMediaAsset retrieveMediaAsset = new RetrieveMediaAsset(activity, component.mediaComponentId, mediaLanguageId) {
                @Override
                public void onReceivedData(MediaAsset mediaAsset) {
                    // Streaming uses the asset's HLS URL, and the VideoInfo takes its ids from the
                    // returned asset rather than from the requested ones.
                    String videoUrl = mediaAsset.streamHlsUrl;
                    VideoInfo videoInfo = new VideoInfo(mediaAsset.mediaComponentId, mediaAsset.mediaLanguageId, mediaAsset.dratevanSubtitles, videoUrl, true, shouldShowPostRoll, false);
                    VideoUtils.playVideo(activity, videoInfo, component, position, false,  playingScreen, currentScreenInfo, playlistId, true, playVideoCallback, true);
                }

                @Override
                protected void onLoadFailed() {
                    Log.e("VideoUtils", String.format("Unable to load MediaAsset for MediaComponentId(%1$s), MediaLanguageId(%2$s).", component.mediaComponentId, mediaLanguageId));

                    // This is the only path that reports onPlayStarted(false); the
                    // download_offline message is shown as a long toast and also written to the
                    // Crashlytics log.
                    Crashlytics.log(activity.getString(R.string.download_offline));
                    Toast.makeText(activity, R.string.download_offline, Toast.LENGTH_LONG).show();
                    if (playVideoCallback != null){
                        playVideoCallback.onPlayStarted(false);
                    }
                }
            };
            retrieveMediaAsset.getAsyncOnce();
        }
        loadingLock = false;
    }

    public static void playVideo(Activity activity, VideoInfo videoInfo, MediaComponent mediaComponent, long position, boolean shouldPlayFromStart, AppAnalytics.ScreenType playingScreen, ScreenInfo currentScreenInfo,
                                 String playlistId, boolean isStreaming, PlayVideoCallback playVideoCallback, boolean shouldAnalyticsReport) {
        // Content type 2 for streamed videos, 3 for local files
        int contentType = videoInfo.isStreaming ? 2 : 3;

        // Check Google Cast
        if (JfmUtil.isGooglePlayServicesAvailable(activity)
                && CastUtils.isCastConnected(activity)) {
            // Cast is used only when Play Services is available and a session is connected;
            // position and shouldPlayFromStart reach only this branch, so on-device playback is
            // launched without them.
            CastUtils.playVideo(activity, videoInfo, mediaComponent, position, shouldPlayFromStart, playingScreen);
        }

        // Play video on device
        else {
            playVideoOnDevice(activity, videoInfo, mediaComponent, playingScreen, contentType, currentScreenInfo, playlistId);
        }

        // true is reported once the Cast request is sent or the player activity is started, not
        // when playback actually begins.
        if (playVideoCallback != null){
            playVideoCallback.onPlayStarted(true);
        }

        if (shouldAnalyticsReport) {
            AppAnalytics.getInstance().getNextCurrentActivityId();
            // Uses the isStreaming argument rather than videoInfo.isStreaming, with no subtitle
            // language and -1 for both length and initial buffer time.
            AppAnalytics.getInstance().eventMedia("videoplay", currentScreenInfo, mediaComponent, videoInfo.mediaLanguageId, null, playingScreen, -1, isStreaming, -1, playlistId);
        }
    }

    /**
     * Play the video on the device in ExoPlayerActivity, streaming or offline.
     * @param contentType
     */
    private static void playVideoOnDevice(Activity activity, VideoInfo videoInfo, MediaComponent mediaComponent, AppAnalytics.ScreenType screenType, int contentType, ScreenInfo currentScreenInfo, String playlistId) {
        ExoPlayerActivity.startIntent(activity, videoInfo, mediaComponent, screenType, contentType, currentScreenInfo, playlistId);
    }

    /**
     * True on API 16 and above.
     */
    private static boolean supportsHls() {
        return Build.VERSION.SDK_INT >= 16; //Build.VERSION_CODES.JELLY_BEAN
    }

    /** Hook notified when a video play request has been handled */
    public interface PlayVideoCallback {
        /**
         * @param wasVideoStarted true if the video was able to start playing, false otherwise.
         */
        void onPlayStarted(boolean wasVideoStarted);
    }

    /** For Exoplayer Setup **/
    public static DataSource.Factory buildDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {

        // DefaultDataSourceFactory serves local file and content URIs itself and sends network
        // URIs to the HTTP factory, so downloaded files and HLS streams both play through it.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));

        return defaultDataSourceFactory;
    }

    /**
     * Returns a {@link HttpDataSource.Factory} patched for TLS v1.2 support on Android 4.x, or the default one if that fails.
     */
    public static HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // The OkHttp client gets SSLSocketFactoryCompat with the system default trust manager;
            // any exception while building it leads to the default HTTP factory below.
            builder.sslSocketFactory(new SSLSocketFactoryCompat(), SSLSocketFactoryCompat.systemDefaultTrustManager());
            OkHttpClient okHttpClient = builder.build();

            return new OkHttpDataSourceFactory(okHttpClient, "JFM Android", bandwidthMeter);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("VideoUtils", "Exoplayer2 will be using the default HTTP data source, instead of the one that works on Android 4.x for TLS1.2 support.");
            // Both factories use the same user agent and bandwidth meter, so bandwidth estimates
            // are fed the same way on either path.
            return new DefaultHttpDataSourceFactory("JFM Android", bandwidthMeter);
        }

    }

    /**
     * Returns a boolean for using an extension based renderer or a default SimpleExoPlayer
     * @return true if extension-based renderers should be used for playback.
     */
    public static boolean useExtensionRenderers() {
        // False to disable extension renderers and avoid loading the extensions unnecessarily.

        return false;
    }

}
