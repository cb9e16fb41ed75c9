package com.gartatix.android.jesusfilm.language.selector;

import android.content.Context;
import android.view.View;

import com.gartatix.android.jesusfilm.AudioPreviewUtils;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.download.FileUtils;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.binding.ViewHolderBinder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link ViewHolderBinder} for binding {@link MediaLanguage} items to {@link MediaLanguageSelectionHolder }
 */
public class MediaLanguageSelectionBinder extends ViewHolderBinder<MediaLanguageSelectionDataModel, MediaLanguageSelectionHolder> {

    // logger instance
    private static final Logger logger = LoggerFactory.getLogger(MediaLanguageSelectionBinder.class);

    // the context
    private Context context;

    // holder for audio preview contents
    private final AudioPreviewUtils.Holder audioPreviewUtils = new AudioPreviewUtils.Holder();

    // click listener for binder
    private ClickListener clickListener;

    // the MediaLanguageSelectionHolder for the currently playing audio preview
    private MediaLanguageSelectionHolder languageHolderForCurrentlyPlayingAudioPreview;

    // To know the screen info.
    private ScreenInfo screenInfo;

    /**
     * Click listener interface
     */
    public interface ClickListener {
        /**
         * Used to have the current language available in the click listener so it can be used if necessary
         *
         * @param mediaLanguageSelectionDataModel the current selected language
         */
        void onClick(MediaLanguageSelectionDataModel mediaLanguageSelectionDataModel);
    }

    /**
     * Constructor, builds the binder with a click listener
     *
     * @param context       an interface to access resources
     * @param clickListener the click used to set an instance of language if the item has been clicked
     */
    public MediaLanguageSelectionBinder(Context context, ClickListener clickListener, ScreenInfo screenInfo) {
        super(R.layout.language_preview_list_item_single);
        this.context = context;
        this.clickListener = clickListener;
        // One AudioPreviewUtils.Holder serves every row, so the whole list has at most one preview
        // state at a time.
        this.audioPreviewUtils.context = context;
        this.screenInfo = screenInfo;
    }

    /**
     * Constructor, builds the binder without a click listener
     *
     * @param context an interface to access resources
     */
    public MediaLanguageSelectionBinder(Context context, ScreenInfo screenInfo) {
        this(context, null, screenInfo);
    }

    @Override
    protected MediaLanguageSelectionHolder newViewHolder(View inflatedView) {
        return new MediaLanguageSelectionHolder(inflatedView);
    }

    @Override
    protected void bindViewHolder(final MediaLanguageSelectionDataModel model, final MediaLanguageSelectionHolder holder, Holder wrapper) {
        super.bindViewHolder(model, holder, wrapper);

        // on click of the row
        holder.root.setOnClickListener(v -> {
            // The listener is null when built with the two-argument constructor or after
            // setOnLanguageClickListenter(null). A row tap then does nothing.
            if (clickListener != null) {
                clickListener.onClick(model);
            }
        });

        // set the text placeholders
        holder.txtLanguage.setText(model.getMediaLanguage().getNameWithNative());

        // The preview button shows only for a non-empty preview URL, and then only when online or
        // when that URL's audio is already cached. Offline rows with nothing cached get no button.
        boolean isAudioPreviewShown = model.getMediaLanguage().audioPreviewUrl != null &&
                !model.getMediaLanguage().audioPreviewUrl.isEmpty()
                && (model.hasInternet() || FileUtils.getCachedAudioFile(context, model.getMediaLanguage().audioPreviewUrl).exists());

        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // between languages with and without a preview.
        holder.btnPreview.setVisibility(isAudioPreviewShown ? View.VISIBLE : View.INVISIBLE);
        boolean isPreviewPlaying = audioPreviewUtils.previewUrl != null && audioPreviewUtils.previewUrl.equals(model.getMediaLanguage().audioPreviewUrl);
        holder.btnPreview.setImageResource(isPreviewPlaying ? R.drawable.ic_pause_circle_filled_red : R.drawable.icon_android_audio_preview_play_dark);
        if (isPreviewPlaying) {
            languageHolderForCurrentlyPlayingAudioPreview = holder;
        } else if (languageHolderForCurrentlyPlayingAudioPreview == holder) {
            languageHolderForCurrentlyPlayingAudioPreview = null;
        }
        holder.btnPreview.setOnClickListener(v -> {
            // well there was an audio preview currently playing and it is equals to the passed one
            // at this point we need to toggle the image
            if (audioPreviewUtils.previewUrl != null && audioPreviewUtils.previewUrl.equals(model.getMediaLanguage().audioPreviewUrl)) {
                holder.btnPreview.setImageResource(R.drawable.icon_android_audio_preview_play_dark);
                stopCurrentAudioPreview();
            }
            // start new audio preview
            else {
                holder.btnPreview.setImageResource(R.drawable.ic_pause_circle_filled_red);

               startAudioPreview(model.getMediaLanguage(), holder);
            }
        });

        holder.imgCheck.setVisibility(model.isSelected() ? View.VISIBLE : View.INVISIBLE);

        JfmUtil.setNativeLanguageText(context,holder.txtLanguage, model.getMediaLanguage().getNameWithNative());
    }

    /**
     * Start playing audio preview of language.
     * @param mediaLanguage Media Language
     * @param holder MediaLanguageSelectionHolder
     */
    private void startAudioPreview(MediaLanguage mediaLanguage, MediaLanguageSelectionHolder holder) {
        // at this point we just want to start the audio preview
        // but before we do so we have to check if we already have an audio preview

        // we have to stop the current language and set
        // the icon of the language to the standard play icon
        if (languageHolderForCurrentlyPlayingAudioPreview != null) {
            // Only one preview plays at a time. The previous row's button goes back to the play
            // icon before the new holder is remembered.
            languageHolderForCurrentlyPlayingAudioPreview.btnPreview.setImageResource(R.drawable.icon_android_audio_preview_play_dark);
        }

        // set the new holder to use it later
        languageHolderForCurrentlyPlayingAudioPreview = holder;

        // start playing
        AudioPreviewUtils.startAudioPreview(audioPreviewUtils, mediaLanguage, screenInfo);
    }

    /**
     * Stop the currently playing audio
     */
    public void stopCurrentAudioPreview() {
        if (languageHolderForCurrentlyPlayingAudioPreview != null)
            languageHolderForCurrentlyPlayingAudioPreview.btnPreview.setImageResource(R.drawable.icon_android_audio_preview_play_dark);

        // Cleared so a later start does not reset the icon of a row that is no longer playing.
        languageHolderForCurrentlyPlayingAudioPreview = null;

        AudioPreviewUtils.stopCurrentAudioPreview(audioPreviewUtils);
    }

    /**
     * Set the click listener
     *
     * @param clickListener the click listener
     */
    public void setOnLanguageClickListenter(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
