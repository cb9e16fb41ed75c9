/*
 * Plays looping audio previews for a list, one at a time, keeping all playback state in a Holder
 * owned by the caller. Starting a preview first stops any current one, then asks FileUtils for the
 * audio file. When the callback runs, it plays the file only if its request token is still the
 * holder's current one. Each start, stop or callback result ends with a full adapter refresh so
 * the rows can reflect the change.
 */
package com.gartatix.android.jesusfilm.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.legacy.ScreenInfo;
import com.gartatix.android.jesusfilm.model.MediaLanguage;
import com.gartatix.android.jesusfilm.network.download.FileCallback;
import com.gartatix.android.jesusfilm.network.download.FileUtils;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AudioPreviewUtils {

    private static final Logger logger = LoggerFactory.getLogger(AudioPreviewUtils.class);

    /**
     * Per-screen playback state: the context used for files and toasts, the active player, the URL
     * being previewed, the adapter to refresh, and the token of the pending request.
     */
    public static final class Holder {
        public Context context;
        public MediaPlayer mediaPlayer;
        public String previewUrl;
        public RecyclerView.Adapter adapter;
        public Object previewRequest;
    }

    /**
     * A fresh instance per request serves as an identity token, so only its reference is compared,
     * never its contents.
     */
    public static final class THolder<T> {
        public T holder;
    }

    public static void startAudioPreview(final Holder holder, MediaLanguage item, ScreenInfo screenInfo) {
        startAudioPreview(holder, item.getAudioPreviewUrl(), item.getNameWithNative(), item.getMediaLanguageId(), screenInfo);
    }

    /**
     * True only when FileUtils returns a cached file for the URL and that file exists on disk; a
     * null result counts as not cached.
     */
    public static boolean hasCachedAudio(final Holder holder, final String previewUrl) {
        File audioFile = FileUtils.getCachedAudioFile(holder.context, previewUrl);
        return audioFile != null && audioFile.exists();
    }

    public static void startAudioPreview(final Holder holder, final String previewUrl, final String languageName, final String mediaLanguageId, ScreenInfo screenInfo) {
        logger.info("startAudioPreview");

        // Stopping first clears previewRequest, so a callback still pending from an earlier start
        // sees a different token and returns without playing.
        stopCurrentAudioPreview(holder);

        // A null or empty URL leaves the holder stopped, with nothing new queued.
        if (previewUrl != null && !previewUrl.equalsIgnoreCase("")) {
            holder.previewUrl = previewUrl;

            final THolder<Holder> tHolder = new THolder<>();
            tHolder.holder = holder;
            // Storing the new token here marks this request as current until the next start or
            // stop replaces it.
            holder.previewRequest = tHolder;

            FileUtils.getAudioFile(holder.context, previewUrl, new FileCallback() {
                @Override
                public void run() {
                    logger.info("**** got audio file callback *****");
                    // A preview that was stopped or replaced before its file arrived is not played.
                    if (tHolder.holder.previewRequest != tHolder) {
                        logger.info("Audio file callback is for a preview that is no longer current");
                        return;
                    }
                    // A null file counts as a failed fetch: the user sees a toast, Crashlytics
                    // records the message, and the holder is reset.
                    if (mFile == null) {
                        String errorMessage = tHolder.holder.context.getString(R.string.audio_preview_error);
                        FirebaseCrashlytics.getInstance().log(errorMessage);
                        Toast.makeText(tHolder.holder.context, R.string.audio_preview_error, Toast.LENGTH_SHORT).show();

                        logger.error("Failed to get audio preview file");
                        stopCurrentAudioPreview(tHolder.holder);
                    } else {
                        logger.info("\uD83D\uDE42 got audio file: " + mFile); // smiley
                        MediaPlayer mediaPlayer = MediaPlayer.create(tHolder.holder.context, Uri.fromFile(mFile));
                        // MediaPlayer.create returns null when it cannot prepare the file; the
                        // preview then stays silent while previewUrl still holds the URL.
                        if (mediaPlayer == null) {
                            logger.error("Unable to play audio preview {}", mFile);
                        } else {
                            logger.info("Created audio media player");
                            // Looping keeps the preview playing until stopCurrentAudioPreview
                            // stops and releases it.
                            mediaPlayer.setLooping(true);
                            tHolder.holder.mediaPlayer = mediaPlayer;
                            tHolder.holder.mediaPlayer.start();
                        }
                    }

                    notifyChanges(tHolder.holder);
                }
            });
        }
    }

    public static void stopCurrentAudioPreview(final Holder holder) {
        logger.info("stopCurrentAudioPreview");

        // Releasing and nulling the player means a second stop call finds null and skips this
        // block.
        if (holder.mediaPlayer != null) {
            holder.mediaPlayer.stop();
            holder.mediaPlayer.release();
            holder.mediaPlayer = null;
        }

        holder.previewUrl = null;
        holder.previewRequest = null;
        notifyChanges(holder);
    }

    private static void notifyChanges(final Holder holder) {
        logger.info("notifyChanges");

        if (holder.adapter != null) {
            holder.adapter.notifyDataSetChanged();
        }
    }

}
