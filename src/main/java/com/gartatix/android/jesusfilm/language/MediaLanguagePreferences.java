package com.gartatix.android.jesusfilm.language;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaLanguage;
import com.gartatix.common.CrashlyticsUtils;
import com.gartatix.common.language.ReadingLanguagePreferences;
import com.gartatix.common.language.ReadingLanguageSwitcher;

import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manager class responsible for saving and fetching the users preferred MediaLanguage
 */

public class MediaLanguagePreferences {
    private final static Logger logger = LoggerFactory.getLogger(MediaLanguagePreferences.class);

    private static String PREFERENCES_MEDIA_LANGUAGE_ID = "DefaultMediaLanguage_mediaLanguageId";
    /**
     * Sentinel id of -1 that means no language has been chosen. It is also the fallback read in
     * cacheMediaLanguage when nothing is saved, so both cases look the same.
     */
    public static final MediaLanguageId DEFAULT_LANGUAGE_ID = MediaLanguageId.createFromStringFromWeb(-1);
    /**
     * Carries only the sentinel id; every other field is null.
     */
    public static final MediaLanguage DEFAULT_LANGUAGE = new MediaLanguage(DEFAULT_LANGUAGE_ID, null, null, null, null);

    private static MediaLanguagePreferences instance = null;
    private SharedPreferences sharedPrefs;
    private MediaLanguage cachedPreferredMediaLanguage;
    private boolean isDefaultLanguage;

    // maps the app's reading language to the media language id used when no preference has been saved
    public static final LocaleMap<Integer> readingLanguageToMediaLanguageMap = new LocaleMap.Builder<Integer>()
            .put(LocaleUtils.toLocale("ur"), 407)
            .put(LocaleUtils.toLocale("ar"), 22658)
            .put(LocaleUtils.toLocale("zh_HK"), 20601)
            .put(LocaleUtils.toLocale("zh_CN"), 20615)
            .put(LocaleUtils.toLocale("zh"), 20615)
            .put(LocaleUtils.toLocale("zh_TW"), 23221)
            .put(LocaleUtils.toLocale("en"), 529)
            .put(LocaleUtils.toLocale("fa"), 6788)
            .put(LocaleUtils.toLocale("fr"), 496)
            .put(LocaleUtils.toLocale("de"), 1106)
            .put(LocaleUtils.toLocale("iw"), 6930)
            .put(LocaleUtils.toLocale("hi"), 6464)
            .put(LocaleUtils.toLocale("in"), 16639)
            .put(LocaleUtils.toLocale("ja"), 7083)
            .put(LocaleUtils.toLocale("ko"), 3804)
            .put(LocaleUtils.toLocale("pt"), 584)
            .put(LocaleUtils.toLocale("ru"), 3934)
            .put(LocaleUtils.toLocale("es"), 21028)
            .put(LocaleUtils.toLocale("tr"), 1942)
            .put(LocaleUtils.toLocale("vi"), 3887)
            .build();

    /**
     * This must be called once before calling {@link MediaLanguagePreferences#getInstance()}
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        // Only the first call creates the instance; the Context passed to later calls is ignored.
        if (instance == null) {
            instance = new MediaLanguagePreferences(context);
        }
    }

    /**
     * @return shared instance of {@link MediaLanguagePreferences}
     */
    public static synchronized MediaLanguagePreferences getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("init() not called before getInstance()");
        }
        return instance;
    }

    public MediaLanguagePreferences(final Context context) {
        sharedPrefs = context.getSharedPreferences("jfm_common_preferences", Context.MODE_PRIVATE);
        // Seeded first so getLanguage has a value even if neither retrieval callback below ever
        // assigns one.
        cachedPreferredMediaLanguage = Constants.EMERGENCY_FALLBACK_DEFAULT_MEDIA_LANGUAGE;
        cacheMediaLanguage(context);

        // Listening to the locale changes
        ReadingLanguagePreferences.getInstance(context).addOnLanguageChangeListener(new ReadingLanguagePreferences.OnLanguageChangeListener() {
            // The no-preference path depends on the app locale, so a reading-language change must
            // resolve the media language again.
            @Override
            public void OnLanguageChange(Locale oldLocale, String newLocale, boolean rtlStatusChanged) {
                // cache new media language
                cacheMediaLanguage(context);

            }
        });
    }

    public boolean isDefaultLanguage() {
        return isDefaultLanguage;
    }

    /**
     * See {@link MediaLanguagePreferences#cacheMediaLanguage(Context)}
     *
     * @return users cached preferred MediaLanguage or {@link Constants#EMERGENCY_FALLBACK_DEFAULT_MEDIA_LANGUAGE}
     */
    public MediaLanguage getLanguage() {
        return cachedPreferredMediaLanguage;
    }

    /**
     * Saves the id of the given language as the users preference and refreshes the cached language.
     * <p>
     * See {@link MediaLanguagePreferences#cacheMediaLanguage(Context)}
     *
     * @param language
     */
    public void setLanguage(Context context, MediaLanguage language) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        // With a null id nothing is written, but apply and re-caching still run, so the earlier
        // saved preference stays in effect.
        if (language.mediaLanguageId != null) {
            final String serializedId = language.mediaLanguageId.serializeToJson();
            editor.putString(PREFERENCES_MEDIA_LANGUAGE_ID, serializedId);
            CrashlyticsUtils.setCrashlyticsCustomKeyString(PREFERENCES_MEDIA_LANGUAGE_ID, serializedId);
        } else {
            logger.error("Null mediaLanguageId saving language");
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so
        // cacheMediaLanguage below already reads the new id.
        editor.apply();

        cacheMediaLanguage(context);
    }

    /**
     * Updates the cached media language from the users preference by looking up the preferred id
     * in the graph for the full MediaLanguage object, then caching it locally for fast access
     * <p>
     * If the preferred media language does not load from the graph we fall back to
     * {@link Constants#EMERGENCY_FALLBACK_DEFAULT_MEDIA_LANGUAGE}
     * <p>
     * If no media language preference has been set, a MediaLanguageId is picked based on the app's current language
     */
    private void cacheMediaLanguage(final Context context) {
        /** read the saved media id, or the default media id if none was saved */
        MediaLanguageId mediaLanguageId = MediaLanguageId.deserializeFromJson(sharedPrefs.getString(PREFERENCES_MEDIA_LANGUAGE_ID, DEFAULT_LANGUAGE_ID.serializeToJson()));
        // True both when nothing was saved and when the sentinel itself was saved.
        isDefaultLanguage = mediaLanguageId.equals(DEFAULT_LANGUAGE_ID);

        if (isDefaultLanguage) {
            /**Preference id is default media id, which means users has not changed the default from system default, so change it to their default locale*/
            Locale currentLocale = ReadingLanguageSwitcher.getAppLanguage(context);
            // The map value is unboxed to int here, so the lookup must yield a non-null Integer
            // for the current app locale.
            int mediaLangIdInt = readingLanguageToMediaLanguageMap.get(currentLocale);
            mediaLanguageId = MediaLanguageId.createFromStringFromWeb(mediaLangIdInt);
            /**Do nothing yet, we call the graph to check if it actually has a corresponding MediaLanguage*/
        }

        // The cached language is replaced only from these callbacks. Until one runs, the previous
        // value stays in place.
        RetrieveMediaLanguage retrieveTask = new RetrieveMediaLanguage(context, mediaLanguageId) {
            @Override
            protected void onReceivedData(MediaLanguage returnedLanguage) {
                cachedPreferredMediaLanguage = returnedLanguage;
            }

            @Override
            protected void onLoadFailed() {
                logger.error("Unable to find default MediaLanguage falling back to emergency default");
                // Also reached when the id picked from the locale map cannot be loaded, not only
                // for a saved preference.
                cachedPreferredMediaLanguage = Constants.EMERGENCY_FALLBACK_DEFAULT_MEDIA_LANGUAGE;
            }
        };
        retrieveTask.getSync();

    }

}
