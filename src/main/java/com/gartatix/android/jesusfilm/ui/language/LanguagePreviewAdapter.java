/*
 * Abstract cursor-backed list adapter that binds each language row: name, selection checkmark,
 * audio preview button and row click. One shared AudioPreviewUtils.Holder carries the preview
 * state for all rows, and the row holder of the playing preview is tracked so that preview stops
 * when that row leaves the window. Network state is read once in the constructor, so
 * isNetworkAvailable reports connectivity as of construction. A row click builds a
 * MediaLanguageLegacy from the cursor columns and hands it to the listener set through
 * setOnLanguageClickListener.
 */
package com.gartatix.android.jesusfilm.ui.language;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.legacy.ScreenInfo;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.model.MediaLanguageLegacy;
import com.gartatix.android.jesusfilm.network.download.FileUtils;
import com.gartatix.android.jesusfilm.ui.SectionHeaderAndFooterCursorAdapter;
import com.gartatix.android.jesusfilm.ui.wifibox.WifiBox;
import com.gartatix.android.jesusfilm.util.AudioPreviewUtils;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.SViewHolder;

import java.io.File;

public abstract class LanguagePreviewAdapter<SectionId, SectionHeaderViewHolder extends SViewHolder, SectionFooterViewHolder extends SViewHolder> extends SectionHeaderAndFooterCursorAdapter<SectionId, SectionHeaderViewHolder, SectionFooterViewHolder, LanguagePreviewAdapter.LanguageHolder> {
    /**
     * Row layout used by the shorter constructor.
     */
    private static final int defaultRowLayoutResId = R.layout.language_preview_list_item_single;

    ///////////////
    // instance fields
    ///////////////
    private final boolean displayLanguagePreview;
    /**
     * Shared by every row; its previewUrl decides which rows bind the pause icon instead of play.
     */
    private final AudioPreviewUtils.Holder audioPreviewUtils = new AudioPreviewUtils.Holder();
    /**
     * Compared by identity in onViewDetachedFromWindow to find the row whose preview is playing.
     */
    private LanguageHolder languageHolderForCurrentlyPlayingAudioPreview = null;
    private MediaLanguageId currentSelectedLanguageId;
    private ScreenInfo screenInfo;
    protected OnClickListenerInterface onLanguageClickListener;
    /**
     * Snapshot taken in the constructor and not refreshed afterwards; null when the system reports
     * no active network.
     */
    private NetworkInfo activeNetworkInfo;
    private WifiBox wifibox;

    public LanguagePreviewAdapter( final Activity activity, Cursor cursor, boolean displayLanguagePreview, MediaLanguageId currentSelectedLanguageId, int sectionHeaderLayoutResId, int sectionFooterLayoutResId, @LayoutRes int itemLayoutResId, ScreenInfo screenInfo ) {
        super( activity, cursor, 0, sectionHeaderLayoutResId, sectionFooterLayoutResId, itemLayoutResId );

        this.displayLanguagePreview = displayLanguagePreview;
        this.currentSelectedLanguageId = currentSelectedLanguageId;

        // The shared holder starts with no player and with this adapter's context.
        audioPreviewUtils.mediaPlayer = null;
        audioPreviewUtils.context = this.mContext;
        this.screenInfo = screenInfo;
        ConnectivityManager connecityManager = (ConnectivityManager) activity.getSystemService( Context.CONNECTIVITY_SERVICE );
        this.activeNetworkInfo = connecityManager.getActiveNetworkInfo();
        this.wifibox = WifiBox.Companion.getInstance( activity.getApplication() );
    }

    /**
     * Same as the full constructor, using defaultRowLayoutResId for rows.
     */
    public LanguagePreviewAdapter( final Activity activity, Cursor cursor, boolean displayLanguagePreview, MediaLanguageId currentSelectedLanguageId, int sectionHeaderLayoutResId, int sectionFooterLayoutResId, ScreenInfo screenInfo ) {
        this( activity, cursor, displayLanguagePreview, currentSelectedLanguageId, sectionHeaderLayoutResId, sectionFooterLayoutResId, defaultRowLayoutResId, screenInfo );
    }

    @Override
    protected LanguageHolder onCreateItemViewHolder( View v, ViewGroup parent, int viewType ) {
        return new LanguageHolder( v );
    }

    @Override
    public void onViewDetachedFromWindow( SViewHolder holder ) {
        super.onViewDetachedFromWindow( holder );

        // Only the playing row triggers a stop. The stop is posted to the main looper, so it runs
        // after this detach callback returns rather than inside it.
        if( holder == languageHolderForCurrentlyPlayingAudioPreview ) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    stopCurrentAudioPreview();
                }
            });
        }
    }

    @Override
    protected void onBindItemViewHolder(final LanguageHolder languageViewHolder, Cursor cursor) {
        // Reads the id from an int column; getColumnIndexOrThrow throws IllegalArgumentException
        // if the cursor lacks that column.
        final MediaLanguageId id = MediaLanguageId.createFromStringFromWeb(cursor.getInt(cursor.getColumnIndexOrThrow("mediaLanguageId")));
        boolean selected = id.equals(currentSelectedLanguageId);

        // The selected row is activated and shows the checkmark. Other rows are reset explicitly
        // because views are recycled and may still carry a previous row's state.
        if(selected) {
            languageViewHolder.itemView.setActivated( true );

            // checkmarkView is null when the row layout has no icon_check view.
            if(languageViewHolder.checkmarkView != null) {
                languageViewHolder.checkmarkView.setVisibility( View.VISIBLE );
            }
        } else {
            languageViewHolder.itemView.setActivated( false );

            if(languageViewHolder.checkmarkView != null) {
                languageViewHolder.checkmarkView.setVisibility( View.GONE );
            }
        }

        final String languageName = getDisplayedLanguageName(cursor);

        languageViewHolder.languageTextView.setText(languageName);
        languageViewHolder.languageTextView.setTextColor(ContextCompat.getColorStateList( languageViewHolder.itemView.getContext(), R.color.language_title_color ));

        final String audioPreviewUrl = cursor.getString(cursor.getColumnIndexOrThrow("audioPreviewUrl"));

        File cachedPreview = FileUtils.getCachedAudioFile(mContext, audioPreviewUrl);
        // Available when the network counts as usable or a cached file exists; offline with no
        // cached file, the button is hidden.
        boolean audioPreviewAvailable = (isNetworkAvailable() || (cachedPreview != null && cachedPreview.exists()));

        // All four must hold: a non-empty URL, preview availability, and displayLanguagePreview
        // set at construction.
        if(audioPreviewUrl != null && !audioPreviewUrl.equalsIgnoreCase("") && audioPreviewAvailable && displayLanguagePreview) {
            languageViewHolder.btnPreview.setVisibility( View.VISIBLE );

            // Rows whose URL matches the holder's current previewUrl are bound as playing and stop
            // on click; all others start a preview.
            if( audioPreviewUtils.previewUrl != null && audioPreviewUtils.previewUrl.equals( audioPreviewUrl ) ) {
                languageViewHolder.btnPreview.setImageResource( R.drawable.ic_pause_circle_filled );
                languageViewHolder.btnPreview.setOnClickListener(v -> {
                    stopCurrentAudioPreview();
                });
            } else {

                languageViewHolder.btnPreview.setImageResource( R.drawable.icon_android_audio_preview_play_dark );
                languageViewHolder.btnPreview.setOnClickListener(v -> {
                    startAudioPreview(audioPreviewUrl, languageName, id, languageViewHolder);
                });
            }
        } else {
            // INVISIBLE keeps the button's space in the layout. The empty listener replaces any
            // listener left from the row's previous binding.
            languageViewHolder.btnPreview.setVisibility( View.INVISIBLE );
            languageViewHolder.btnPreview.setOnClickListener(v -> { });
        }

        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String nativeName = cursor.getString(cursor.getColumnIndexOrThrow("nameNative"));
        String countryId = cursor.getString(cursor.getColumnIndexOrThrow("primaryCountryId"));

        // The two empty strings fill MediaLanguageLegacy fields this adapter has no columns for.
        final MediaLanguageLegacy mediaLanguage = new MediaLanguageLegacy(id, name, nativeName, "", "", MediaCountryId.createFromStringFromWeb(countryId));

        languageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onLanguageClickListener must be set before a row is clicked, since it is called
                // without a null check.
                onLanguageClickListener.onClick(view, mediaLanguage);
            }
        });
    }

    private void startAudioPreview(String audioPreviewUrl, String displayedTitle, MediaLanguageId mediaLanguageId, LanguageHolder viewHolderForItem) {
        // The holder is given this adapter before every start and stop call.
        this.audioPreviewUtils.adapter = this;
        // Recorded before starting, so a detach of this row during playback can stop it.
        languageHolderForCurrentlyPlayingAudioPreview = viewHolderForItem;

        AudioPreviewUtils.startAudioPreview( audioPreviewUtils, audioPreviewUrl, displayedTitle, mediaLanguageId.getAsStringForWeb(), screenInfo );
    }

    public void stopCurrentAudioPreview() {
        // Cleared first, so no row counts as playing once a stop has been asked for.
        this.languageHolderForCurrentlyPlayingAudioPreview = null;
        this.audioPreviewUtils.adapter = this;
        AudioPreviewUtils.stopCurrentAudioPreview( audioPreviewUtils );
    }

    public boolean isNetworkAvailable() {
        // Returns true only when the network snapshot was connected and no WifiBox connection is
        // reported; with a WifiBox connected it returns false, so previews then depend on cached
        // files.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Connected, but not through a WifiBox
            if (wifibox == null || !wifibox.isConnected() )
                return true;
        }

        return false;
    }

    public void setOnLanguageClickListener(OnClickListenerInterface onLanguageClickListener) {
        this.onLanguageClickListener = onLanguageClickListener;
    }

    /**
     * Gets the formatted name of the language to display in list.
     * @param cursor Cursor to pull information out of.
     */
    protected String getDisplayedLanguageName( Cursor cursor ) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String nativeName = cursor.getString(cursor.getColumnIndexOrThrow("nameNative"));
        return MediaLanguageLegacy.formatLanguageName( name, nativeName );
    }

    /**
     * Looks up its views once by id; any view missing from the row layout stays null.
     */
    public static class LanguageHolder extends SViewHolder {

        public TextView languageTextView;
        public ImageView checkmarkView;
        public ImageButton btnPreview;

        public LanguageHolder(View itemView) {
            super(itemView);

            checkmarkView = (ImageView) itemView.findViewById(R.id.icon_check);
            languageTextView = (TextView) itemView.findViewById(R.id.text_language);
            btnPreview = (ImageButton) itemView.findViewById(R.id.button_play);
        }
    }

    public interface OnClickListenerInterface {
        void onClick(View v, MediaLanguageLegacy mediaLanguage);
    }

    /**
     * Tells the base adapter not to use its SuperSlim mode.
     */
    @Override
    protected boolean useSuperSlim() {
        return false;
    }
}
