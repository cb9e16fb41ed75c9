/*
 * Keeps the app's display locale in a process-wide singleton, stores the user's choice in private
 * shared preferences, and pushes it into the JVM default locale and the application Resources. The
 * constructor reads the stored choice into appLocale and the two flags, then initLanguage applies
 * it. saveLanguage repeats that pair after writing a new value. appLocale, isDefaultSystemLanguage
 * and originalDefaultLocale are shared state behind every getter. Both apply paths end in
 * callOnChangeListener, which notifies listeners and refreshes analytics and crash-report keys.
 * Activities call onCreateActivity so their own Resources match the stored locale.
 */
package com.gartatix.common.language;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.gartatix.android.jesusfilm.JesusFilmApplication;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.common.CrashlyticsUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadingLanguagePreferences {
    private static final Logger logger = LoggerFactory.getLogger(ReadingLanguagePreferences.class);

    /**
     * Listeners receive three values: the app locale, the BCP 47 form of the system locale rather
     * than the app locale, and whether the app follows the system.
     */
    public static abstract class OnLanguageChangeListener {
        public abstract void OnLanguageChange(Locale appLocale, String metadataLanguage, boolean isDefaultSystemLanguage);
    }
    private static ReadingLanguagePreferences instance = null;
    /**
     * The value stored under app_language when no language is pinned. LocaleHolder also checks a
     * locale's language code against it to spot the "system language" entry.
     */
    static String DEFAULT_LANGUAGE = "defaultlanguage";

    private Locale appLocale;
    private boolean isAppLanguagePinned;
    private boolean isDefaultSystemLanguage;
    /**
     * The system locale, captured at construction and replaced by configurationChanged. An
     * unpinned choice, or a pinned one equal to it, resolves to this locale.
     */
    private Locale originalDefaultLocale;
    /**
     * Only added to; no method here removes a listener.
     */
    private ArrayList<OnLanguageChangeListener> onLanguageChangeListeners;
    private SharedPreferences sharedPrefs = null;
    private Context context;


    /**
     * Synchronized lazy creation. Only the first caller's context is used, and only its
     * application context is kept.
     */
    public static synchronized ReadingLanguagePreferences getInstance(Context context) {
        if(instance == null) {
            instance = new ReadingLanguagePreferences(context);
        }
        return instance;
    }

    private ReadingLanguagePreferences(Context context) {
        // Must be read before initLanguage calls Locale.setDefault, or it would capture the app
        // locale instead of the system one.
        this.originalDefaultLocale = Locale.getDefault();
        this.context = context.getApplicationContext();
        onLanguageChangeListeners = new ArrayList<OnLanguageChangeListener>();
        sharedPrefs = this.context.getSharedPreferences("jfm_common_preferences", Activity.MODE_PRIVATE);

        // Order matters: appLocale and the flags must be set before initLanguage reads appLocale.
        getLanguagePreferences();
        initLanguage();
    }

    /**
     * When following the system, adopts the current default as both the app and the original
     * locale. Otherwise it makes the pinned locale the JVM default again. In both cases it then
     * updates the application Resources and notifies listeners.
     */
    public void configurationChanged(Configuration newConfig) {
        if(newConfig != null) {
            originalDefaultLocale = newConfig.locale;
        }

        //SetLanguage
        Locale appLocale = this.getAppLocaleSetting();
        if(isDefaultSystemLanguage()) {
            appLocale = Locale.getDefault();
            originalDefaultLocale = appLocale;
            this.appLocale = appLocale;
        } else {
            Locale.setDefault(appLocale);
        }

        // A blank Configuration carrying only the locale is applied here, unlike onCreateActivity,
        // which copies the current configuration first.
        Configuration config = new Configuration();
        config.locale = appLocale;

        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        callOnChangeListener();
    }

    public Locale getAppLocaleSetting() {
        return appLocale;
    }

    /**
     * Re-reads preferences, then rewrites the Activity's configuration in either case: its locale
     * differs from appLocale, or its layout direction disagrees with its locale (for example a
     * right-to-left locale shown left-to-right). Exceptions are logged and not rethrown.
     */
    public void onCreateActivity(Activity activity) {
        // Ensure the language is set as chosen by the user
        try {
            getLanguagePreferences();
            Configuration conf = activity.getResources().getConfiguration();
            boolean layoutCorrect = true;
            // Layout direction APIs exist only from API 17, so older devices are checked on locale
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int configDirection = TextUtils.getLayoutDirectionFromLocale(conf.locale);
                if (configDirection != conf.getLayoutDirection()) {
                    layoutCorrect = false;
                }
            }
            if (conf == null || !isCurrentLocale(conf.locale) || !layoutCorrect) {
                Configuration currentConfig = activity.getResources().getConfiguration();
                Configuration newLangConfig = new Configuration();
                // Copying the whole current configuration means only the locale and the layout
                // direction change.
                newLangConfig.setTo(currentConfig);

                Locale localLocale = getAppLocaleSetting();
                newLangConfig.locale = localLocale;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    newLangConfig.setLayoutDirection(localLocale);
                }

                // Apply the configuration to the activity, base context and application resources
                activity.getResources().updateConfiguration(newLangConfig, activity.getResources().getDisplayMetrics());
                // Strings looked up through the Activity, its base context or the Application
                // should all use the new locale, so all three Resources are updated.
                activity.getBaseContext().getResources().updateConfiguration(newLangConfig, activity.getBaseContext().getResources().getDisplayMetrics());
                activity.getApplication().getResources().updateConfiguration(newLangConfig, activity.getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception ex) {
            logger.error("Error changing configuration layout data", ex);
        }
    }

    public Locale getOriginalDefaultLocale() {
        return originalDefaultLocale;
    }

    public boolean isDefaultSystemLanguage() {
        return isDefaultSystemLanguage;
    }

    boolean isAppLanguagePinned() {
        return isAppLanguagePinned;
    }

    /**
     * The sentinel value means not pinned. A stored locale equal to originalDefaultLocale is also
     * treated as following the system. For example, a stored en_US on an en_US device leaves
     * isDefaultSystemLanguage true and appLocale set to the system locale.
     */
    private void getLanguagePreferences() {
        //GetLanguage
        String userLanguage = sharedPrefs.getString("app_language", DEFAULT_LANGUAGE);

        Locale newLocale;
        this.isAppLanguagePinned = !userLanguage.equals(DEFAULT_LANGUAGE);
        if(isAppLanguagePinned){
            // LocaleUtils.toLocale accepts forms such as en or zh_TW and throws
            // IllegalArgumentException on a malformed stored string.
            newLocale = LocaleUtils.toLocale(userLanguage);
        } else {
            newLocale = Locale.getDefault();
        }

        if(this.isAppLanguagePinned && !newLocale.equals(originalDefaultLocale)){
            this.isDefaultSystemLanguage = false;
            this.appLocale = newLocale;
        } else {
            this.isDefaultSystemLanguage = true;
            this.appLocale = originalDefaultLocale;
        }
    }

    /**
     * Builds analytics tags from the app locale: zh becomes zh-Hant for country TW and zh-Hans
     * otherwise, iw becomes he, and in becomes id. For the system tag, underscores become hyphens
     * and # is dropped, so zh_TW_#Hant gives zh-TW-Hant.
     */
    private void updateAnalyticsLanguage() {
        String language = appLocale.getLanguage().toString();
        if(language.equals("zh"))
        {
            String country = appLocale.getCountry();
            language += "-";
            if(country != null && country.equals("TW"))
                language += "Hant";
            else
                language += "Hans";
        }
        else if (language.equals("iw"))
            language = "he";
        else if (language.equals("in"))
            language = "id";

        String sysLanguage = originalDefaultLocale.toString().replace('_', '-').replace("#", "");
        boolean isDefaultLang = isDefaultSystemLanguage;
        AppAnalytics.getInstance(context).setLanguage(language, sysLanguage, isDefaultLang);
        CrashlyticsUtils.setCrashlyticsCustomKeyString("Language Preferences App Language", language);
        CrashlyticsUtils.setCrashlyticsCustomKeyString("Language Preferences System Language", sysLanguage);
        CrashlyticsUtils.setCrashlyticsCustomKeyBoolean("Language Preferences Default", isDefaultLang);
    }

    /**
     * commit writes synchronously, before the in-memory state changes. Passing new
     * Locale(DEFAULT_LANGUAGE) stores the string defaultlanguage, which getLanguagePreferences
     * later reads back as unpinned.
     */
    private void setLanguagePreferences(Locale newLocale) {
        //setLanguage
        sharedPrefs.edit().putString("app_language", newLocale.toString()).commit();

        this.isAppLanguagePinned = !newLocale.equals(new Locale(DEFAULT_LANGUAGE));
        if(isAppLanguagePinned && !newLocale.equals(originalDefaultLocale)){
            this.isDefaultSystemLanguage = false;
            this.appLocale = newLocale;
        } else {
            this.isDefaultSystemLanguage = true;
            this.appLocale = originalDefaultLocale;
        }
        updateAnalyticsLanguage();
    }

    /**
     * Persists, then applies the choice. setAppLanguageUI calls this and then restarts the app.
     */
    void saveLanguage(Locale newLocale) {
        setLanguagePreferences(newLocale);

        initLanguage();
    }

    /**
     * Makes appLocale the JVM default and the application Resources locale, re-initialises crash
     * reporting, records the locale keys and notifies listeners. From API 17 it uses setLocale;
     * before that it sets the locale field.
     */
    private void initLanguage() {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = appLocale;
        Locale.setDefault(locale);
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        //Re-init fabric from the new locale
        JesusFilmApplication.initFabric(context);
        CrashlyticsUtils.setCrashlyticsCustomKeyString("Language Preferences App Language", getAppLocaleSetting().toString());
        CrashlyticsUtils.setCrashlyticsCustomKeyString("Language Preferences System Language", originalDefaultLocale.toString());
        CrashlyticsUtils.setCrashlyticsCustomKeyBoolean("Language Preferences Default", isDefaultSystemLanguage());

        callOnChangeListener();
    }

    /**
     * The system locale is converted with the bidirectional map in
     * ReadingLanguageMetadataLanguageTags before listeners see it. For example, iw becomes he and
     * zh_TW becomes zh_Hant.
     */
    private void callOnChangeListener() {
        //Translate the Java language tag to BCP 47
        //Java language codes are documented here: https://docs.oracle.com/javase/8/docs/api/java/util/Locale.html
        String metadataLanguage = originalDefaultLocale.toString();
        metadataLanguage = ReadingLanguageMetadataLanguageTags.getInstance().convertJavaLanguageToBcp47Language(metadataLanguage);
        if(onLanguageChangeListeners != null) {
            for(ReadingLanguagePreferences.OnLanguageChangeListener listener : onLanguageChangeListeners) {
                listener.OnLanguageChange(getAppLocaleSetting(), metadataLanguage, isDefaultSystemLanguage());
            }
        }
        updateAnalyticsLanguage();
    }

    /**
     * A null locale counts as not current. Otherwise it uses exact Locale equality with appLocale,
     * so en and en_US differ.
     */
    boolean isCurrentLocale(Locale newLocale) {
        if(newLocale == null) {
            return false;
        }
        Locale locale = getAppLocaleSetting();
        return locale.equals(newLocale);
    }

    /**
     * Registering does not call the listener; it first hears of the locale at the next change.
     */
    public void addOnLanguageChangeListener(ReadingLanguagePreferences.OnLanguageChangeListener listener) {
        onLanguageChangeListeners.add(listener);
    }

    public interface Function <F, T> {
        F call(T value);
    }
}
