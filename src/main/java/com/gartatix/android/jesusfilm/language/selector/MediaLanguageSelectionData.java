package com.gartatix.android.jesusfilm.language.selector;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.poweradapters.CursorData;

/**
 *      Extends {@link CursorData} to provide a general query for a {@link MediaLanguage}
 *      that can be used by the convenience binder {@link MediaLanguageSelectionBinder} to provide
 *      a way to select or unselected a {@link MediaLanguage}
 */
public class MediaLanguageSelectionData extends CursorData<MediaLanguageSelectionDataModel, MediaLanguage> {

    // the context is used to get resources
    protected Context context;

    // Whether there is internet.
    protected boolean hasInternet;

    // the selected language id can be null
    protected MediaLanguageId selectedLanguageId;

    /**
     * Constructor
     * @param context the interface used to access application resources.
     */
    public MediaLanguageSelectionData(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * @param context the interface used to access application resources.
     * @param selectedLanguageId the current selected language can be null
     */
    public MediaLanguageSelectionData(Context context, MediaLanguageId selectedLanguageId) {
        this.context = context;
        this.selectedLanguageId = selectedLanguageId;
        // Starts as offline, so only languages with cached audio show a preview until
        // hasInternet(true) is called.
        this.hasInternet = false;
    }

    @Override
    public MediaLanguageSelectionDataModel populateData(Cursor currentRow) {
        // Each model captures the selected id and internet flag as they are now. Changing either
        // later does not update models that already exist.
        return new MediaLanguageSelectionDataModel(currentRow, selectedLanguageId, hasInternet);
    }

    /**
     * Set an internet flag used to display play audio or not
     * @param hasInternet
     */
    public void hasInternet(boolean hasInternet) {
        this.hasInternet = hasInternet;
        // Models already built keep the old flag. Notifying makes the list rebind so rows pick up
        // the new value.
        notifyDataSetChanged();
    }
}
