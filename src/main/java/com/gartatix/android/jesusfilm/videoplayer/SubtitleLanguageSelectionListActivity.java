/*
 * Shows the base language list, filled from a query built for the passed DratevanSubtitles, with a
 * Subtitles Off row added at the top. A caller builds the launch intent with createIntent or
 * starts it for a result with startIntent. onCreate reads the subtitles back, onCreateLoader turns
 * them into the cursor query, and onLoadFinished prepends the off row before handing the cursor to
 * the base class.
 */
package com.gartatix.android.jesusfilm.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.gartatix.android.jesusfilm.ActivityBase;
import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.LanguageSelectionListActivity;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.dratevan.DratevanSubtitles;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaLanguagesForSubtitles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity for selecting language menu used by native players
 *
 */
public class SubtitleLanguageSelectionListActivity extends LanguageSelectionListActivity {
    private static final Logger logger = LoggerFactory.getLogger(SubtitleLanguageSelectionListActivity.class);

    public static Intent createIntent(Context context, DratevanSubtitles dratevanSubtitles, MediaLanguageId currentSelectedSubtitleLanguageId, ScreenInfo currentScreenInfo){
        Intent intent = new Intent(context, SubtitleLanguageSelectionListActivity.class);
        // The cast picks the Parcelable overload of putExtra; onCreate reads it back under the
        // same key.
        intent.putExtra("Dratevan_Subtitles", (Parcelable) dratevanSubtitles);
        // A null selection is stored as SUBTITLE_NONE_SELECTED_MEDIA_LANGUAGE_ID, the same id the
        // off row carries, so this extra is never null.
        intent.putExtra("currentSelectedLanguage", currentSelectedSubtitleLanguageId == null ? Constants.SUBTITLE_NONE_SELECTED_MEDIA_LANGUAGE_ID : currentSelectedSubtitleLanguageId);
        ActivityBase.bindActivityScreenInfo(intent, currentScreenInfo);
        return intent;
    }

    /**
     * Start the activity
     * @param activity the activity that receives the result
     */
    protected static void startIntent(Activity activity, DratevanSubtitles dratevanSubtitles, MediaLanguageId currentSelectedSubtitleLanguageId, ScreenInfo currentScreenInfo) {
        // Launched with request code 0, so any result is delivered to the passed activity's
        // onActivityResult.
        activity.startActivityForResult(createIntent(activity, dratevanSubtitles, currentSelectedSubtitleLanguageId, currentScreenInfo), 0);
    }

    DratevanSubtitles dratevanSubtitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);

        // onCreateLoader passes this field to the subtitle query, so it must be set before any
        // loader is created.
        dratevanSubtitles = getIntent().getParcelableExtra("Dratevan_Subtitles");
        initContentView(R.string.language_for_subtitles, false, false);
    }

    @Override
    protected Loader<Cursor> onCreateLoader(String searchString, String[] languageIdRestrictions) {
        CursorLoader cursorLoader = RetrieveMediaLanguagesForSubtitles.createCursorLoaderForSubtitles(this, dratevanSubtitles, searchString, languageIdRestrictions);
        registerLoader(this);
        return cursorLoader;
    }

    /**
     * Stop the loader if the activity has already been cancelled.
     * @param loader
     * @param data
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // cancelled is set by onLoaderShouldCancel; in that case the cursor is closed and the
        // loader destroyed instead of updating the list.
        if (cancelled) {
            loader.stopLoading();
            data.close();

            getLoaderManager().destroyLoader(loader.getId());

            return;
        }

        // The one-row cursor uses the query's projection so MergeCursor can stack it ahead of the
        // results; its values are -1, the serialized none-selected id, the localized off label and
        // two empty strings.
        MatrixCursor offOption = new MatrixCursor(RetrieveMediaLanguagesForSubtitles.getProjection(), 1);
        offOption.addRow(new Object[]{-1, Constants.SUBTITLE_NONE_SELECTED_MEDIA_LANGUAGE_ID.getAsIntForSerialization(), getString(R.string.subtitles_off), "", ""});
        // Add "Subtitles Off" option to List View
        MergeCursor mergeCursor = new MergeCursor(new Cursor[]{offOption, data});
        super.onLoadFinished(loader, mergeCursor);
    }

    @Override
    public void onLoaderShouldCancel() {
        cancelled = true;
    }

    @Override
    public String getFriendlyName() {
        return "Subtitle Selection";
    }

}
