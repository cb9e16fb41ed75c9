/*
 * Lets the user pick a media language from a cursor-backed list, optionally topped by a synthetic
 * default-language row. createIntent packs into extras the media component, the current language
 * (replaced by the default id when the default is applied), an optional title and two flags.
 * onCreate reads the flags and the title before initContentView. onCreateLoader queries languages
 * for the given component, or uses the no-argument URI when no component is given. onLoadFinished
 * puts the synthetic row ahead of the loaded cursor before the base class handles it.
 */
package com.gartatix.android.jesusfilm.videodetails;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.gartatix.android.jesusfilm.LanguageSelectionListActivity;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.language.MediaLanguagePreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaLanguageSelectionListActivity extends LanguageSelectionListActivity {
    private static final Logger logger = LoggerFactory.getLogger(MediaLanguageSelectionListActivity.class);

    private static final String EXTRA_IS_DEFAULT_LANGUAGE = "EXTRA_IS_DEFAULT_LANGUAGE";
    private static final String EXTRA_SHOW_DEFAULT_LANGUAGE = "SHOW_DEFAULT_LANGUAGE";

    private boolean isDefaultLanguage;
    private boolean showDefaultLanguage;

    /**
     * Short form: shows the default-language row and passes -1 as titleId, so the default title is
     * kept.
     */
    public static Intent createIntent(Context context, MediaComponentId mediaComponentId, MediaLanguageId currentLangId, boolean isDefaultLanguageCurrentlyApplied) {
        return createIntent(context, mediaComponentId, currentLangId, isDefaultLanguageCurrentlyApplied, true, -1);
    }

    public static Intent createIntent(Context context, MediaComponentId mediaComponentId, MediaLanguageId currentLangId, boolean isDefaultLanguageCurrentlyApplied, boolean showDefaultLanguage, int titleId) {
        Intent intent = new Intent(context, MediaLanguageSelectionListActivity.class);
        if (null != mediaComponentId) {
            intent.putExtra("mediaComponentId", mediaComponentId);
        }
        if (null != currentLangId) {
            // When the default is applied, the current selection is DEFAULT_LANGUAGE_ID rather
            // than the concrete language, which matches the mediaLanguageId of the synthetic row
            // built in onLoadFinished.
            intent.putExtra("currentSelectedLanguage", isDefaultLanguageCurrentlyApplied ? MediaLanguagePreferences.DEFAULT_LANGUAGE_ID : currentLangId);
        }
        // A titleId of -1 leaves out the txtTitle extra, so onCreate falls back to the
        // language-for-media string.
        if (titleId != -1) {
            intent.putExtra("txtTitle", titleId);
        }
        intent.putExtra(EXTRA_IS_DEFAULT_LANGUAGE, isDefaultLanguageCurrentlyApplied);
        intent.putExtra(EXTRA_SHOW_DEFAULT_LANGUAGE, showDefaultLanguage);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each field stays false when its extra is absent, because the hasExtra checks mean the
        // getBooleanExtra defaults are never used. createIntent always puts both extras.
        if (getIntent().hasExtra(EXTRA_IS_DEFAULT_LANGUAGE)) {
            isDefaultLanguage = getIntent().getBooleanExtra(EXTRA_IS_DEFAULT_LANGUAGE, false);
        }

        if (getIntent().hasExtra(EXTRA_SHOW_DEFAULT_LANGUAGE)) {
            showDefaultLanguage = getIntent().getBooleanExtra(EXTRA_SHOW_DEFAULT_LANGUAGE, true);
        }

        int titleId = getIntent().getIntExtra("txtTitle", R.string.language_for_media);
        initContentView(titleId, true, true);
    }

    @Override
    protected Loader<Cursor> onCreateLoader(String filter, String[] filterArgs) {
        MediaComponentId mediaComponentId = getIntent().getParcelableExtra("mediaComponentId");
        // With no component id in the extras, the loader queries the no-argument language URI.
        Uri contentUri = null != mediaComponentId ? DratevanContract.getMediaComponentLanguageUri(mediaComponentId) : DratevanContract.getMediaComponentLanguageUri();
        // A null URI makes this return a null loader to the base class.
        if (null != contentUri) {
            return new CursorLoader(this, contentUri, null, filter, filterArgs, null);
        } else {
            return null;
        }
    }

    @Override
    public void onLoaderShouldCancel() {
        // Sets the cancelled flag inherited from the base activity.
        this.cancelled = true;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Cursor newData;
        if (showDefaultLanguage) {
            // The columns are named here in a fixed order, with capacity for the single row, so
            // that code reading the merged cursor by column name finds the same fields in the
            // synthetic row and in the loaded rows.
            MatrixCursor defaultLanguageCursor = new MatrixCursor(new String[]{
                    "_id",
                    "mediaLanguageId",
                    "primaryCountryId",
                    "name",
                    "nameNative",
                    "iso3",
                    "bcp47",
                    "speakerCount",
                    "audioPreviewUrl",
                    "metadataLanguageTags",
                    "timestamp"
            }, 1);

            String defaultLanguageTitle = getResources().getString(R.string.default_text_language);

            // _id -1 marks the synthetic row. mediaLanguageId carries the default id in its
            // serialized int form, and both name columns show the localized default title. The
            // other text columns are empty and the numeric ones are zero.
            defaultLanguageCursor.addRow(new Object[]{
                    -1,
                    MediaLanguagePreferences.DEFAULT_LANGUAGE_ID.getAsIntForSerialization(),
                    "",
                    defaultLanguageTitle,
                    defaultLanguageTitle,
                    "",
                    "",
                    0,
                    "",
                    0,
                    0
            });

            // The synthetic cursor comes first, so the default option sits at position 0 and every
            // loaded row moves down by one. For example, 20 loaded rows become 21, with loaded row
            // k at position k+1.
            newData = new MergeCursor(new Cursor[]{defaultLanguageCursor, data});
        } else {
            newData = data;
        }

        super.onLoadFinished(loader, newData);
    }

    @Override
    public String getFriendlyName() {
        return "Media Language Selection";
    }
}
