/*
 * Routes a PlayInfo either to a connected Cast device or to ExoPlayerActivity on this device, and
 * builds the ExoPlayer data source factories used for local playback. playVideo picks the target,
 * reports the hand-off through an optional PlayVideoCallback, then optionally sends a play
 * analytics event. buildDataSourceFactory layers default local-URI handling over the HTTP factory
 * from buildHttpDataSourceFactory, which prefers an OkHttp client and falls back to the stock HTTP
 * factory when building that client throws.
 */
package com.gartatix.android.jesusfilm.ui.videoplayer

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.cast.CastUtils
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.network.SSLSocketFactoryCompat
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.JfmUtil
import com.gartatix.android.jesusfilm.util.NetworkUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object VideoRouter {

    @JvmStatic
    fun buildDataSourceFactory(
        context: Context,
        bandwidthMeter: DefaultBandwidthMeter
    ): DataSource.Factory {

        // DefaultDataSourceFactory serves file, asset and content URIs itself and hands http and
        // https URIs to the wrapped HTTP factory, with the same bandwidth meter reporting
        // transfers.
        return DefaultDataSourceFactory(
            context,
            bandwidthMeter,
            buildHttpDataSourceFactory(bandwidthMeter)
        )

    }

    /**
     * Returns an OkHttp based data source factory, falling back to
     * "DefaultHttpDataSourceFactory" if the OkHttp client can't be set up.
     */
    @JvmStatic
    fun buildHttpDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter): HttpDataSource.Factory {

        //UserAgent for Exoplayer
        val userAgent = "JFM Android"

            // Any exception while configuring the client, including from SSLSocketFactoryCompat or
            // the trust-manager lookup, skips the return below and reaches the fallback at the end
            // of the method.
            try {
                //On older OS's, use OkHttpClient to support TLS1.2 on Android 4.x.
                val okHttpClient = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    NetworkUtils.getLowOSOkHttpBuilder()
                } else {
                    OkHttpClient.Builder()
                }

                // Both branches get the same socket factory; OkHttp requires the X509 trust
                // manager to be passed alongside it.
                val sslSocketFactory = SSLSocketFactoryCompat()
                val x509TrustManager = SSLSocketFactoryCompat.systemDefaultTrustManager()
                okHttpClient.sslSocketFactory(sslSocketFactory, x509TrustManager)

                // Add log call level if debug mode
                if (Constants.isDebug()) {
                    val loggingInterceptor = HttpLoggingInterceptor()
                    // BODY level logs headers and full bodies of every request, so it is added
                    // only in debug builds.
                    loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                    okHttpClient.addInterceptor(loggingInterceptor)
                }

                return OkHttpDataSourceFactory(okHttpClient.build(), userAgent, bandwidthMeter)

            } catch (exception: Exception) {
                exception.printStackTrace()
                Log.w("VideoUtils", "Exoplayer2 will be using the default HTTP data source, instead of the one" +
                    " that works on Android 4.x for TLS1.2 support." +
                    "Error $exception")

            }

        // Reached only after the OkHttp setup threw; same user agent and meter, but none of the
        // socket factory or logging setup.
        return DefaultHttpDataSourceFactory(userAgent, bandwidthMeter)
    }

    /**
     * Whether extension renderers are used.
     */
    @JvmStatic
    fun useExtensionRenderers(): Boolean {
        return false
    }

    private fun supportsHls(): Boolean {
        return true
    }


    private var loadingLock = false

    /**
     * Play the video on the local device or a Cast device.
     *
     * @param activity The activity
     * @param playInfo The object containing the information about the video to be played
     * @param playVideoCallback Optional callback notified when playback starts
     */
    @JvmStatic
    fun playVideo(activity: Activity, playInfo: PlayInfo, playVideoCallback: PlayVideoCallback? = null) {
        Log.v("videoUtils", "playing from uri " + playInfo.uri)

        // The && short-circuits, so the Cast connection is not queried when Play Services are
        // unavailable.
        if (JfmUtil.isGooglePlayServicesAvailable(activity) && CastUtils.isCastConnected(activity)) {
            Log.v("videoUtils", "playing on cast")
            // Both events are logged for each Cast play, on top of the play event sent below when
            // fireAnalytics is set.
            AnalyticsTracker.getInstance(activity.application).apply {
                event(AnalyticEvent.EVENT_ID_CHROMECAST_PLAY, "ChromeCast")
                event(AnalyticEvent.EVENT_ID_EXTERNAL_PLAYBACK, "ChromeCast")
            }
            CastUtils.playVideo(
                activity,
                playInfo.mediaComponent,
                playInfo.mediaLanguage,
                playInfo.startMillis,
                playInfo.subtitle) {
                playVideoCallback?.onPlayStarted(it)
            }

        } else {
            Log.v("videoUtils", "playing on local")

            // Streaming items are passed as HLS; everything else as TYPE_OTHER, which ExoPlayer
            // plays as a progressive file.
            val contentType: Int
            if (playInfo.isStreaming) {
                contentType = C.TYPE_HLS
            } else {
                contentType = C.TYPE_OTHER
            }

            playVideoOnDevice(activity, contentType, playInfo)
            // Here the callback gets true as soon as the player activity is launched, not when
            // playback begins.
            playVideoCallback?.onPlayStarted(true)
        }


        // only send analytics if explicitly told to
        if (playInfo.fireAnalytics) {
            sendPlayAnalytics(playInfo, activity)
        }
    }

    /**
     * Play a video on the local device, based on content type.
     *
     * @param activity    The current activity
     * @param contentType The type of the content being played.
     * @param playInfo The object containing the information
     */
    private fun playVideoOnDevice(activity: Activity, contentType: Int, playInfo: PlayInfo) {
        ExoPlayerActivity.startIntent(activity, playInfo, contentType)
    }


    private fun sendPlayAnalytics(
            playInfo: PlayInfo,
            activity: Activity) {
        AppAnalytics.getInstance().nextCurrentActivityId
        // Device local time, formatted with a fixed US locale so the digits do not depend on the
        // user's locale.
        val currentDate =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val analyticsTracker =
            AnalyticsTracker.getInstance(activity.application)
        analyticsTracker.apply {
            // Every value is sent as a string: a missing playlistId becomes an empty string, and
            // startMillis 90000 is sent as "90000".
            videoPlayUpdateEvent(
                AnalyticEvent.EVENT_ID_VIDEOPLAY.id,
                playInfo.mediaLanguage.name,
                playInfo.mediaLanguage.mediaLanguageId,
                playInfo.mediaComponent.mediaComponentId,
                playInfo.mediaComponent.metadata.title,
                AppAnalytics.ScreenType.VideoDetails.toString(),
                AppAnalytics.getInstance().currentActivityId,
                "play_a_video",
                playInfo.playlistId ?: "",
                currentDate,
                playInfo.mediaComponent.data.lengthInMilliseconds.toString(),
                playInfo.isStreaming.toString(),
                playInfo.startMillis.toString())
        }
    }

    /**
     * isSuccess is true for every local play; for Cast it is whatever CastUtils reports.
     */
    interface PlayVideoCallback {
        fun onPlayStarted(isSuccess: Boolean)
    }
}
