/*
 * Plays one video full screen and sends what happens to the view model's tracking calls. onCreate
 * copies the intent into the view model, wires the close, subtitle, cast and retry controls,
 * builds one player and starts it through preparePlayer. Retry and a new subtitle choice call
 * preparePlayer too, reloading the same video at the current position. The listener turns player
 * state changes into tracking calls and closes the activity at the end. The buffering and
 * completed flags are shared by the listener, complete() and onDestroy.
 */
package com.gartatix.android.jesusfilm.ui.videoplayer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.gms.cast.framework.CastButtonFactory
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.databinding.PlayerActivityBinding
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.ui.language.SubtitleLanguageSelectionActivity
import com.gartatix.android.jesusfilm.ui.language.SubtitleLanguageViewModel

/**
 * Full-screen player of one video: an HLS stream (content type [C.TYPE_HLS]) or a downloaded file
 * ([C.TYPE_OTHER]), with the chosen subtitle as a side-loaded text track. Playback changes are
 * reported to [ExoPlayerViewModel].
 */
class ExoPlayerActivity : AppCompatActivity() {
    private lateinit var binding: PlayerActivityBinding
    private lateinit var viewModel: ExoPlayerViewModel
    /**
     * Null before onCreate and after onDestroy; every use is null-safe, so late callbacks do
     * nothing.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Makes the next READY state report the end of this buffering period exactly once.
     */
    private var buffering = false
    /**
     * Both STATE_ENDED and onDestroy call complete(), and this flag lets only the first call track
     * it.
     */
    private var completed = false

    private val subtitleSelection = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // Cancelling keeps the current subtitle; a result without a subtitle, or with the
        // "subtitles off" entry, turns subtitles off.
        if (result.resultCode == RESULT_OK) {
            viewModel.subtitle = result.data?.getParcelableExtra<Subtitle>(SUBTITLE_KEY)
                ?.takeIf { it.subtitleLanguageId != SubtitleLanguageViewModel.SUBTITLE_OFF_ID }
            // Reloads from the player's current position, or from the intent's start position if
            // there is no player.
            preparePlayer(player?.currentPosition ?: viewModel.startPosition)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ExoPlayerViewModel::class.java)
        // Must run before preparePlayer and the control listeners, which read the URL, content
        // type, ids and start position from the view model.
        viewModel.unpackIntent(intent)
        binding = PlayerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.retryButton.setOnClickListener {
            binding.retryButton.visibility = View.GONE
            preparePlayer(player?.currentPosition ?: viewModel.startPosition)
        }
        // These controls may be missing from the player view's layout, hence the safe calls.
        binding.playerView.findViewById<View>(R.id.exo_close)?.setOnClickListener { finish() }
        binding.playerView.findViewById<View>(R.id.exo_subtitle_select)?.setOnClickListener {
            subtitleSelection.launch(
                SubtitleLanguageSelectionActivity.createIntent(
                    this,
                    viewModel.mediaComponent.mediaComponentId,
                    viewModel.mediaLanguage.mediaLanguageId,
                    viewModel.subtitle?.subtitleLanguageId
                )
            )
        }
        binding.playerView.findViewById<MediaRouteButton>(R.id.exo_chromecast)?.let {
            CastButtonFactory.setUpMediaRouteButton(applicationContext, it)
        }

        // The listener is added before the first prepare, so the first buffering and ready states
        // are tracked.
        player = SimpleExoPlayer.Builder(this).build().also { player ->
            player.addListener(playerListener)
            binding.playerView.player = player
        }
        preparePlayer(viewModel.startPosition)
    }

    /**
     * (Re)loads the video, with the current subtitle, from [positionMillis] and plays it.
     */
    private fun preparePlayer(positionMillis: Long) {
        val player = player ?: return
        val mediaItem = MediaItem.Builder()
            .setUri(if (viewModel.contentType == C.TYPE_OTHER) Uri.fromFile(java.io.File(viewModel.videoUrl)) else Uri.parse(viewModel.videoUrl))
            .setMimeType(if (viewModel.contentType == C.TYPE_HLS) MimeTypes.APPLICATION_M3U8 else null)
            .setSubtitles(viewModel.subtitle?.let {
                // A subtitle saved with a download plays from its saved text, so it needs no network.
                val uri = it.data?.let { data -> Uri.parse("data:text/vtt;base64," + Base64.encodeToString(data, Base64.NO_WRAP)) }
                // A subtitle with saved bytes plays from a data URI of them, and one without plays
                // from its url; the default flag shows it at once.
                listOf(MediaItem.Subtitle(uri ?: Uri.parse(it.url), MimeTypes.TEXT_VTT, it.languageTag, C.SELECTION_FLAG_DEFAULT))
            } ?: emptyList())
            .build()
        val dataSourceFactory = VideoRouter.buildDataSourceFactory(this, DefaultBandwidthMeter.Builder(this).build())
        // Replaces whatever was loaded and starts at positionMillis.
        player.setMediaSource(DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem), positionMillis)
        player.prepare()
        player.playWhenReady = true
    }

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                viewModel.trackVideoPlayStarted()
            } else if (player?.playbackState == Player.STATE_READY) {
                viewModel.trackVideoPlayPaused()
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_BUFFERING -> {
                    buffering = true
                    viewModel.trackBufferStart()
                }
                Player.STATE_READY -> {
                    // C.TIME_UNSET is skipped, so mediaLength keeps its earlier value until the
                    // duration is known.
                    player?.duration?.takeIf { it != C.TIME_UNSET }?.let { viewModel.mediaLength = it.toDouble() }
                    if (buffering) {
                        buffering = false
                        viewModel.trackBuffer()
                    }
                }
                Player.STATE_ENDED -> {
                    viewModel.trackHitEndOfVideo()
                    complete()
                    setResult(ExoPlayerViewModel.PLAY_COMPLETE)
                    finish()
                }
                else -> {}
            }
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            // Only seeks are tracked as scrubbing; other position jumps are ignored.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                viewModel.trackScrub()
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            Log.w(TAG, "Playback failed for ${viewModel.videoUrl}", error)
            viewModel.trackError(error.message)
            // The player is kept, so retry reloads it from where it stopped.
            binding.retryButton.visibility = View.VISIBLE
        }
    }

    /**
     * Reports the play once, when it ends or the player is left.
     */
    private fun complete() {
        if (!completed) {
            completed = true
            viewModel.trackVideoPlayCompleted(player?.currentPosition ?: 0L)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses without releasing, so the loaded video and position survive; playback does not
        // resume on its own.
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        // Runs before release while the player can still report its position.
        complete()
        player?.removeListener(playerListener)
        player?.release()
        player = null
        super.onDestroy()
    }

    /**
     * The extra keys here have to match what the view model reads in unpackIntent.
     */
    companion object {
        private const val TAG = "ExoPlayerActivity"
        private const val SUBTITLE_KEY = "subtitle"

        /**
         * Opens the player for [playInfo]; [contentType] is [C.TYPE_HLS] for a stream or
         * [C.TYPE_OTHER] for a downloaded file.
         */
        @JvmStatic
        fun startIntent(activity: Activity, playInfo: PlayInfo, contentType: Int) {
            val intent = Intent(activity, ExoPlayerActivity::class.java)
                .putExtra("VideoInfo", playInfo)
                .putExtra("contentType", contentType)
                .putExtra("ExtraPlaylistId", playInfo.playlistId)
            activity.startActivity(intent)
        }
    }
}
