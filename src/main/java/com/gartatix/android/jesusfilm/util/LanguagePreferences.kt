/*
 * Stores the user's chosen app language and media language id in the "jfm_common_preferences"
 * SharedPreferences file, and turns them into a Locale, a reading-language code and media language
 * ids with LocaleUtils. getInstance builds one process-wide instance on first use.
 * setAppLanguageUI writes the choice and restarts the app, and getAppLocale reads it back
 * afterwards. Three keys are shared: "app_language" holds Locale.toString() of the chosen locale
 * and is absent when the device language is used, "system_language" holds a saved language code,
 * and the media id key holds a manually chosen id.
 */
package com.gartatix.android.jesusfilm.util

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.util.Locale

/**
 * Provides access to user's language preference
 */
class LanguagePreferences(context: Context) {

    companion object {
        private const val PREFERENCES_MEDIA_LANGUAGE = "PreferredMediaLanguage"
        private const val PREFERENCES_MEDIA_LANGUAGE_ID = "DefaultMediaLanguage_mediaLanguageId"

        @Volatile
        private var instance: LanguagePreferences? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from each building one. The first
         * caller's context supplies the SharedPreferences that are kept.
         */
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: initLanguagePrefs(context).also { instance = it }
        }

        private fun initLanguagePrefs(context: Context) = LanguagePreferences(context)

        @JvmStatic
        fun setAppLanguageUI(application: Application, locale: Locale) {
            val context = application as Context
            val instance = getInstance(context)
            Log.v("LanguageSwitcher", "switching to $locale")
            // Picking "default" resets to the device language, but only when a reading language is
            // stored. Otherwise the device language is already in use and nothing is saved.
            if (locale.language ==  LocaleUtils.DEFAULT_LOCALE && !instance.isDefaultLocale()) {
                // Writing null removes "app_language", so isDefaultLocale becomes true and
                // getAppLocale falls back to the device language.
                instance.setReadingLanguage(null)
                Log.v("LanguagePreferences", "switching to system locale")
                LocaleUtils.restartApp(context)
            } else if (locale.language != LocaleUtils.DEFAULT_LOCALE && !instance.isCurrentLocale(context, locale)) {
                instance.setReadingLanguage(locale)
                LocaleUtils.restartApp(context)
            } else {
                Log.e("LanguageSwitcher", "already current locale")
            }
        }
    }

    private val sharedPrefs: SharedPreferences = context.getSharedPreferences("jfm_common_preferences", Context.MODE_PRIVATE)

    /**
     * Last resort for the media id getters; it is the same value the media map gives for "en".
     */
    val fallbackLanguageId = "529"

    /**
     * [getReadingLanguage] and [isDefaultLocale] in the property form that callers also use.
     */
    val readingLanguage: String
        @JvmName("readingLanguageValue") get() = getReadingLanguage()

    val isDefaultLocale: Boolean
        @JvmName("defaultLocaleValue") get() = isDefaultLocale()

    fun getReadingLanguage(): String {
        return LocaleUtils.localeToReadingLanguage(getAppLocale())
    }

    fun getReadingLanguageAsMediaLanguageId(): String {
        return LocaleUtils.localeToMediaLanguageId(getAppLocale()) ?: fallbackLanguageId
    }

    fun getAppLocale(): Locale {
        // A stored "app_language" wins; otherwise getSystemLanguage supplies a bare language code,
        // so a device set to en_US gives Locale("en"). Stored values go through
        // localeForLanguageTag, so "zh_TW" comes back as Locale("zh", "TW").
        val preferredLanguage = sharedPrefs.getString("app_language", null)
        Log.v("LanguageSwitcher", "preferred Locale $preferredLanguage")
        var preferredLocale: Locale
        // If the user has chosen a specific language
        if (preferredLanguage != null) {
            preferredLocale = LocaleUtils.localeForLanguageTag(preferredLanguage)
        } else {
            // If the user has selected 'use device language'
            Log.v("LanguageSwitcher", "using system language ${getSystemLanguage()}")
            preferredLocale = LocaleUtils.localeForLanguageTag(getSystemLanguage())
        }
        Log.v(LanguagePreferences::class.java.name, "app locale getter returns locale $preferredLocale")
        return preferredLocale
    }

    fun getSystemLanguage(): String {
        val preferredLanguage = sharedPrefs.getString("system_language", null)
        Log.v("LanguageSwitcher", "getting system language from sharedPrefs - $preferredLanguage")

        Log.v("LanguageSwitcher", "default locale " + Locale.getDefault())

        // A saved "system_language" overrides the JVM default, and only the language part of the
        // default is used.
        return preferredLanguage ?: Locale.getDefault().language
    }

    fun isDefaultLocale(): Boolean {
        // If the user has not chosen a language
        return sharedPrefs.getString("app_language", null) == null
    }

    fun getMediaLanguageId(): String {
        // Precedence is the manually set id, then the id mapped from getAppLocale, then
        // fallbackLanguageId. With nothing stored and an app locale of fr, the result is "496".
        return sharedPrefs.getString("${PREFERENCES_MEDIA_LANGUAGE_ID}", null) ?: LocaleUtils.localeToMediaLanguageId(getAppLocale()) ?: fallbackLanguageId
    }

    fun getMediaLanguageIdList(): ArrayList<String> {
        val list: ArrayList<String> = arrayListOf()
        val manualMediaLanguageId = sharedPrefs.getString("${PREFERENCES_MEDIA_LANGUAGE_ID}", null)
        val reading = sharedPrefs.getString("app_language", null)
        val readingMediaLanguageId = if(reading != null) LocaleUtils.localeToMediaLanguageId(Locale(reading)) else null
        val defaultMediaLanguageID = LocaleUtils.localeToMediaLanguageId(Locale.getDefault())
        // The order is manual id, reading-language id, then device-locale id, and entries are not
        // de-duplicated. With manual id "496", app_language "fr" and device en_US, the list is
        // "496", "496", "529".
        manualMediaLanguageId?.let { list.add(it) }
        readingMediaLanguageId?.let { list.add(it) }
        defaultMediaLanguageID?.let { list.add(it) }
        return list
    }

    fun setMediaLanguageId(mediaLanguageId: String) {
        sharedPrefs.edit().putString("${PREFERENCES_MEDIA_LANGUAGE_ID}", mediaLanguageId).apply()
    }

    fun setReadingLanguage(locale: Locale?) {
        // Stores Locale.toString(), e.g. "zh_TW" or "fr"; null removes the key.
        sharedPrefs.edit().putString("app_language", locale?.toString()).apply()
    }

    fun  saveSystemLanguage(locale: Locale?) {
        // Only the language code is kept, so Locale("pt", "BR") is saved as "pt".
        sharedPrefs.edit().putString("system_language", locale?.language).apply()
    }

    fun isCurrentLocale(context: Context, locale: Locale): Boolean{
        val currentConfigurationLocale = LocaleUtils.getCurrentLocale(context)
        // Locale.equals compares language, country, variant and script, so Locale("zh") does not
        // equal a zh_CN configuration locale.
        return locale == currentConfigurationLocale
    }

    fun clearPrefs() {
        // Resets the chosen reading language and the manual media id; "system_language" is kept.
        sharedPrefs.edit().apply {
            remove("app_language")
            remove("${PREFERENCES_MEDIA_LANGUAGE_ID}")
            apply()
        }
    }

}
