package com.gartatix.android.jesusfilm;

import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * mediaLanguage is read only when currentCountryId is null, but in that case it must be non-null.
 */
public final class CurrentCountry {

    static final Logger logger = LoggerFactory.getLogger(CurrentCountry.class);

    ////////////////////////////////////////////////////////////////////////////

    public static final MediaCountryId getCurrentMediaCountryId(
        final MediaLanguage mediaLanguage,
        final MediaCountryId currentCountryId
    ) {
        // Use the current country if not null,
        // otherwise fall back to the primary country of the language.
        return currentCountryId!=null
               ?currentCountryId
               :mediaLanguage.primaryCountryId;
    }

}
