/*
 * Base for cursor-backed, sectioned lists of language rows, where each row shows the formatted
 * language name, a selected state and an optional audio preview button. Binding reads
 * mediaLanguageId, name, nameNative and audioPreviewUrl from the cursor. It marks the row matching
 * currentSelectedLanguageId and shows a play or pause button depending on the preview URL held in
 * the shared AudioPreviewUtils.Holder. Starting a preview records the row's holder, so detaching
 * that row stops playback; stopping clears it. Network state is captured once in the constructor,
 * and a connection to the WifiBox counts as no network. Row clicks go to the listener given to
 * setOnLanguageClickListener, which must be set before any row is clicked.
 */
package com.gartatix.android.jesusfilm.language;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.AudioPreviewUtils;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SectionHeaderAndFooterCursorAdapter;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.download.FileUtils;
import com.gartatix.android.jesusfilm.wifibox.WifiBox;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.SViewHolder;

import java.io.File;

public abstract class LanguagePreviewAdapter<SectionId, SectionHeaderViewHolder extends SViewHolder, SectionFooterViewHolder extends SViewHolder> extends SectionHeaderAndFooterCursorAdapter<
        SectionId,
        SectionHeaderViewHolder,
        SectionFooterViewHolder,
        LanguagePreviewAdapter.LanguageHolder> {
    /**
     * Row layout used by the constructor that takes no item layout.
     */
    private final static int defaultRowLayoutResId = R.layout.language_preview_list_item_single;

    /**
     * Snapshot taken once in the constructor and never refreshed, so later bindings judge
     * availability by the state at construction time; null when no network was active.
     */
    private NetworkInfo activeNetworkInfo;
    private ScreenInfo screenInfo;
    private WifiBox wifibox;
    /**
     * Shared with AudioPreviewUtils; its previewUrl decides which row shows the pause icon during
     * binding.
     */
    private final AudioPreviewUtils.Holder audioPreviewUtils = new AudioPreviewUtils.Holder();
    protected OnClickListenerInterface onLanguageClickListener;
    /**
     * When false, every row hides its preview button regardless of URL or network.
     */
    private final boolean displayLanguagePreview;

    /**
     * Holder of the row whose preview is playing, or null; compared by identity in
     * onViewDetachedFromWindow.
     */
    private LanguageHolder languageHolderForCurrentlyPlayingAudioPreview = null;

    private MediaLanguageId currentSelectedLanguageId;

    public LanguagePreviewAdapter(Activity activity, Cursor cursor, boolean displayLanguagePreview, MediaLanguageId currentSelectedLanguageId, int headerLayoutResId, int footerLayoutResId, ScreenInfo screenInfo) {
        // Delegates with the default single-row item layout.
        this(activity, cursor, displayLanguagePreview, currentSelectedLanguageId, headerLayoutResId, footerLayoutResId, defaultRowLayoutResId, screenInfo);
    }

    public LanguagePreviewAdapter(Activity activity, Cursor cursor, boolean displayLanguagePreview, MediaLanguageId currentSelectedLanguageId, int headerLayoutResId, int footerLayoutResId, int itemLayoutResId, ScreenInfo screenInfo) {
        super(activity, cursor, 0, headerLayoutResId, footerLayoutResId, itemLayoutResId);
        this.displayLanguagePreview = displayLanguagePreview;
        this.currentSelectedLanguageId = currentSelectedLanguageId;
        // Prepares the shared holder with no player yet and this adapter's context before any
        // preview starts.
        this.audioPreviewUtils.mediaPlayer = null;
        this.audioPreviewUtils.context = mContext;
        this.screenInfo = screenInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        wifibox = WifiBox.getInstance(activity);
    }

    @Override
    protected boolean useSuperSlim() {
        return false;
    }

    @Override
    protected LanguageHolder onCreateItemViewHolder(View view, ViewGroup parent, int viewType) {
        return new LanguageHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(SViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only the row whose preview is playing triggers a stop; the stop is posted to the main
        // looper so it runs as a later message rather than inside the detach callback.
        if (holder == languageHolderForCurrentlyPlayingAudioPreview) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    stopCurrentAudioPreview();
                }
            });
        }
    }

    /**
     * Converts a cursor position into a LanguageId object and method for clicking.
     * @param holder LanguageHolder - Preview container.
     * @param cursor Cursor - Contains Language data.
     * Uses a LanguageId object for click interactions
     */
    @Override
    protected void onBindItemViewHolder(LanguageHolder holder, Cursor cursor) {
        // getColumnIndexOrThrow throws if the cursor lacks the column, so every cursor given here
        // must include mediaLanguageId, name, nameNative and audioPreviewUrl.
        final MediaLanguageId mediaLanguageId = MediaLanguageId.createFromStringFromWeb(
                cursor.getInt(cursor.getColumnIndexOrThrow("mediaLanguageId")));
        boolean isSelected = mediaLanguageId.equals(currentSelectedLanguageId);
        // Both branches set the activated state and checkmark because holders are recycled and may
        // carry the previous row's state.
        if (isSelected) {
            holder.itemView.setActivated(true);
            // The checkmark view is optional in the row layout, so it is null-checked.
            if (holder.checkmarkView != null) {
                holder.checkmarkView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.itemView.setActivated(false);
            if (holder.checkmarkView != null) {
                holder.checkmarkView.setVisibility(View.GONE);
            }
        }

        final String displayedLanguageName = this.getDisplayedLanguageName(cursor);
        holder.languageTextView.setText(displayedLanguageName);
        holder.languageTextView.setTextColor(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.language_title_color));

        final String audioPreviewUrl = cursor.getString(cursor.getColumnIndexOrThrow(
                "audioPreviewUrl"
        ));

        boolean hasDownloadedAudio = false;
        // A cached copy of the preview lets it play without a network.
        File cachedFile = FileUtils.getCachedAudioFile(mContext, audioPreviewUrl);
        if (cachedFile != null && cachedFile.exists()) {
            hasDownloadedAudio = true;
        }

        boolean hasNetworkOrCachedAudio = isNetworkAvailable() || hasDownloadedAudio;

        // The button shows only with a non-empty URL, network or cached audio, and previews
        // enabled; for example, a row with a URL while offline and without a cached file gets an
        // invisible button.
        if (audioPreviewUrl != null && !audioPreviewUrl.equalsIgnoreCase("") && hasNetworkOrCachedAudio && displayLanguagePreview) {
            holder.btnPreview.setVisibility(View.VISIBLE);
            // The row whose URL matches the playing preview shows pause and stops on click; any
            // other row shows play and starts its own preview.
            if (audioPreviewUtils.previewUrl != null && audioPreviewUtils.previewUrl.equals(audioPreviewUrl)) {
                holder.btnPreview.setImageResource(R.drawable.ic_pause_circle_filled_red);
                holder.btnPreview.setOnClickListener(view -> stopCurrentAudioPreview());
            } else {
                holder.btnPreview.setImageResource(R.drawable.icon_android_audio_preview_play_dark);
                holder.btnPreview.setOnClickListener(view ->
                        startAudioPreview(audioPreviewUrl, displayedLanguageName, mediaLanguageId, holder));
            }
        } else {
            // INVISIBLE keeps the button's space so rows stay aligned, and the no-op listener
            // replaces any listener left from a recycled binding.
            holder.btnPreview.setVisibility(View.INVISIBLE);
            holder.btnPreview.setOnClickListener(view -> {
                // Nothing
            });
        }

        final int position = cursor.getPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the language id bound to this row; onLanguageClickListener must be
                // non-null here.
                onLanguageClickListener.onClick(view, mediaLanguageId);
            }
        });
    }

    private void startAudioPreview(String audioPreviewUrl, String name, MediaLanguageId languageId, LanguageHolder languageHolderForCurrentlyPlayingAudioPreview) {
        audioPreviewUtils.adapter = LanguagePreviewAdapter.this;
        // The parameter shares the field's name, so the field is assigned through this; the row is
        // remembered before playback starts.
        this.languageHolderForCurrentlyPlayingAudioPreview = languageHolderForCurrentlyPlayingAudioPreview;
        AudioPreviewUtils.startAudioPreview(audioPreviewUtils, audioPreviewUrl, name, languageId, screenInfo);
    }

    /**
     * Clears the playing row first so a later detach does not stop again, then delegates to
     * AudioPreviewUtils.
     */
    public void stopCurrentAudioPreview() {
        languageHolderForCurrentlyPlayingAudioPreview = null;
        audioPreviewUtils.adapter = LanguagePreviewAdapter.this;
        AudioPreviewUtils.stopCurrentAudioPreview(audioPreviewUtils);
    }

    /**
     * True only when the captured network was connected and the WifiBox is not connected; for
     * example, a connection to the WifiBox yields false.
     */
    public boolean isNetworkAvailable(){
        boolean isNetwork = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if(isNetwork && wifibox != null) isNetwork = !wifibox.isConnected();
        return isNetwork;
    }

    public void setOnLanguageClickListener(OnClickListenerInterface onLanguageClickListener) {
        this.onLanguageClickListener = onLanguageClickListener;
    }

    /**
     * Overridable; combines the name and nameNative columns through
     * MediaLanguage.formatLanguageName.
     */
    protected String getDisplayedLanguageName(Cursor cursor) {
        return MediaLanguage.formatLanguageName(
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("nameNative")));
    }

    public interface OnClickListenerInterface {
        void onClick(View view, MediaLanguageId languageId);
    }

    /**
     * Looks up the row's views once; checkmarkView may be null in layouts without the icon_check
     * view.
     */
    public static class LanguageHolder extends SViewHolder {
        public ImageView checkmarkView;
        public TextView languageTextView;
        public ImageButton btnPreview;

        public LanguageHolder(View view) {
            super(view);
            checkmarkView = (ImageView) view.findViewById(R.id.icon_check);
            languageTextView = (TextView) view.findViewById(R.id.text_language);
            btnPreview = (ImageButton) view.findViewById(R.id.button_play);
        }
    }
}
