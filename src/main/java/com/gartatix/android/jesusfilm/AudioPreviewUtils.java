/*
 * Plays a looping audio preview for a media language, one at a time per Holder. The Holder carries
 * the context, the active MediaPlayer, the URL of the request in flight and an optional adapter to
 * refresh. startAudioPreview first stops whatever is playing, records the new URL, then fetches
 * the file asynchronously through FileUtils.getAudioFile. The callback compares the holder's
 * previewUrl with its own URL to decide whether it is still current before it plays.
 * stopCurrentAudioPreview releases the player and clears the URL, which also drops any download
 * still pending.
 */
package com.gartatix.android.jesusfilm;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.download.FileCallback;
import com.gartatix.android.jesusfilm.download.FileUtils;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AudioPreviewUtils {

    /**
     * Wraps the Holder so the anonymous callback reaches it through one final reference.
     */
    public static final class THolder<T> {
        public T holder;
    }

    public static final class Holder {
        public Context context;

        // Audio Player Mechanism.
        public MediaPlayer mediaPlayer;
        /**
         * Marks which request is current, and null means nothing is playing or loading. Callbacks
         * whose URL no longer matches discard their result.
         */
        public String previewUrl;

        // Because we could be doing asynchronous preview loading,
        // notifyDataSetChanged will be called on this adapter when
        // the audio file finishes downloading and audio preview begins.
        public RecyclerView.Adapter adapter;
    }

    static final Logger logger = LoggerFactory.getLogger(
        AudioPreviewUtils.class
    );

    ////////////////////////////////////////////////////////////////////////////

    private static final void notifyChanges(final Holder holder) {
        final RecyclerView.Adapter adapter = holder.adapter;
        if( adapter != null ) {
            adapter.notifyDataSetChanged();
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     *
     * @param holder Context/MediaPlayer/notification.
     * @param language Media Language.
     */
    public static final void startAudioPreview(
        final Holder holder,
        final MediaLanguage language,
        final ScreenInfo screenInfo
    ) {
        // Delegates with the language's preview URL, its name with native name, and its id.
        startAudioPreview(
            holder,
            language.audioPreviewUrl,
            language.getNameWithNative(),
            language.mediaLanguageId,
            screenInfo
        );
    }

    /**
     *
     * @param holder Context/MediaPlayer/notification.
     */
    public static final void startAudioPreview(
        final Holder holder,
        final String previewUrl,
        final String nameWithNative,
        final MediaLanguageId mediaLanguageId,
        final ScreenInfo screenInfo
    ) {
        // Stop current audio preview.
        stopCurrentAudioPreview(holder);

        // A missing or empty URL only stops the current preview and downloads nothing.
        if (previewUrl == null ||
            previewUrl.equalsIgnoreCase("")) {
            return;
        }

        // Set only after the stop above has cleared it, so it identifies this request to the
        // download callback.
        holder.previewUrl = previewUrl;

        final THolder<Holder> tHolder = new THolder<>();
        tHolder.holder = holder;

        FileUtils.getAudioFile(
            holder.context,
            previewUrl,
            new FileCallback() {
                @Override
                public final void run() {
                    final File mFile = this.mFile;
                    // A null file means the download failed. The user is told, and the holder
                    // state is reset if this is still the current request.
                    if ( mFile == null ) {
                        Crashlytics.log(tHolder.holder.context.getString(R.string.audio_preview_error));
                        Toast.makeText(
                            tHolder.holder.context,
                            R.string.audio_preview_error,
                            Toast.LENGTH_SHORT
                        ).show();
                        // Resets only when this request is still current, so a failed older
                        // download cannot stop a newer preview.
                        if (TextUtils.equals(tHolder.holder.previewUrl, previewUrl)) {
                            stopCurrentAudioPreview(tHolder.holder);
                        }
                    } else {
                        // Playback the audio preview.
                        MediaPlayer mp;
                        // From JELLY_BEAN on, the player is created from a file Uri. Older
                        // versions use the Deprecated helper.
                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                            mp = MediaPlayer.create(
                                tHolder.holder.context,
                                Uri.fromFile(mFile)
                            );
                        } else {
                            mp = Deprecated.createMediaPlayer(mFile);
                        }
                        // A null player is only logged, and previewUrl stays as it was set.
                        if (mp == null ) {
                            logger.error("Unable to play audio preview {}", mFile);
                        } else if (!TextUtils.equals(tHolder.holder.previewUrl, previewUrl)) {
                            // The request was stopped or replaced while downloading.
                            mp.release();
                        } else {
                            // Two requests for the same URL can both pass the URL check. The later
                            // one to finish stops and releases the player started by the earlier
                            // one, so only one plays.
                            if (tHolder.holder.mediaPlayer != null) {
                                tHolder.holder.mediaPlayer.stop();
                                tHolder.holder.mediaPlayer.release();
                            }
                            // Looping keeps the preview playing until it is stopped or replaced by
                            // a new preview.
                            mp.setLooping(true);
                            tHolder.holder.mediaPlayer = mp;
                            tHolder.holder.mediaPlayer.start();
                            // The play event is reported only when playback actually starts.
                            AppAnalytics
                                .getInstance()
                                .eventLanguage(
                                    "Preview Language Play",
                                    mediaLanguageId,
                                    screenInfo
                                );
                        }
                    }

                    // Notify changes, so that we are selecting a language row.
                    notifyChanges(tHolder.holder);
                }
            }
        );
    }

    /**
     *
     * @param holder Context/MediaPlayer/notification.
     */
    public static final void stopCurrentAudioPreview(
        final Holder holder
    ) {
        // Stop comes before release. The field is then nulled so a second call, and the callback's
        // later check, find no player.
        if ( holder.mediaPlayer != null ) {
            // Stop previous audio preview.
            holder.mediaPlayer.stop();
            holder.mediaPlayer.release();
            holder.mediaPlayer = null;
        }

        // The URL is cleared even when there is no player, so a pending download for the old URL
        // is dropped when it finishes.
        holder.previewUrl = null;

        // Clear selection.
        notifyChanges(holder);
    }

}
