/*
 * Converts between Android Locale values and the app's language codes (reading-language codes,
 * numeric media language ids and BCP 47 style tags) through fixed maps searched with Apache
 * Commons locale lookup lists. It also applies a chosen locale to the resources configuration and
 * restarts the app into a fresh task. Its file-size labels place the size according to the current
 * layout direction. LanguagePreferences and this object call each other: updateLocaleConfiguration
 * reads the stored locale from LanguagePreferences, and LanguagePreferences uses the mapping
 * helpers here to turn that locale into codes.
 */
package com.gartatix.android.jesusfilm.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.text.format.Formatter
import android.util.Log
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.ui.MainActivity
import java.util.Locale
import org.apache.commons.lang3.LocaleUtils as ApacheLocaleUtils

object LocaleUtils {

    const val DEFAULT_LOCALE = "default"
    const val TAG = "JesusFilm Common"
    /**
     * Uses "iw" and "in" for Hebrew and Indonesian, as the map keys below do; zh_HK and zh_TW sit
     * beside plain "zh".
     */
    val enabledLocales: List<Locale> = listOf(
        Locale("ar"),   // Arabic
        Locale("en"),   // English
        Locale("fa"),   // Persian
        Locale("fr"),   // French
        Locale("de"),   // German
        Locale("iw"),   // Hebrew
        Locale("hi"),   // Hindi
        Locale("in"),   // Indonesian
        Locale("ja"),   // Japanese
        Locale("ko"),   // Korean
        Locale("pt"),   // Portuguese
        Locale("ru"),   // Russian
        Locale("es"),   // Spanish
        Locale("tr"),   // Turkish
        Locale("ur"),   // Urdu
        Locale("vi"),   // Vietnamese
        Locale("zh"),   // Chinese
        Locale("th"),   // Thai
        Locale("zh", "HK"),  // Chinese Hong Kong
        Locale("zh", "TW"),  // Chinese Taiwan
    )

    /**
     * Keys are compared with Locale.toString() ignoring case, so the "_#Hant" and "_#Hans" forms
     * match locales that carry a script. Ids are stored as Int and returned as String.
     */
    private val readingLanguageToMediaLanguageMap = hashMapOf(
        "ur" to 407,
        "ar" to 22658,
        "zh_HK" to 20601,
        "zh_HK_#Hant" to 20601,
        "zh_CN" to 20615,
        "zh_CN_#Hans" to 20615,
        "zh" to 20615,
        "zh_TW" to 23221,
        "zh_TW_#Hant" to 23221,
        "en" to 529,
        "fa" to 6788,
        "fr" to 496,
        "de" to 1106,
        "iw" to 6930,
        "hi" to 6464,
        "in" to 16639,
        "ja" to 7083,
        "ko" to 3804,
        "pt" to 584,
        "ru" to 3934,
        "es" to 21028,
        "tr" to 1942,
        "vi" to 3887,
        "th" to 13169
    )

    /**
     * Keys are Locale objects matched by equals after the script is dropped, so the variant must
     * match exactly.
     * Plain "zh" maps to Simplified.
     */
    private val localeToReadingLanguageMap = hashMapOf(
        Locale("ur") to "ur",  // Urdu
        Locale("ar") to "ar",  // Arabic
        Locale("zh") to "zh-Hans",  // Chinese, Simplified
        Locale("zh", "CN") to "zh-Hans", // Chinese, Simplified
        Locale("zh", "HK") to "zh-Hant", // Chinese, Hong Kong Traditional
        Locale("zh", "TW") to "zh-Hant", // Chinese, Taiwan Traditional
        Locale("en") to "en",  // English
        Locale("fa") to "fa",  // Persian
        Locale("fr") to "fr",  // French
        Locale("de") to "de",  // German
        Locale("iw") to "he",  // Hebrew
        Locale("hi") to "hi",  // Hindi
        Locale("in") to "id",  // Indonesian
        Locale("ja") to "ja",  // Japanese
        Locale("ko") to "ko",  // Korean
        Locale("pt") to "pt",  // Portuguese
        Locale("ru") to "ru",  // Russian
        Locale("es") to "es",  // Spanish
        Locale("tr") to "tr",  // Turkish
        Locale("vi") to "vi",  // Vietnamese
        Locale("th") to "th"  // Thai
    )

    val supportedBcp47 = arrayListOf(
        "bg",       // Bulgarian
        "bn",       // Bengali
        "bs-BA",    // Bosnian (Bosnia and Herzegovina)
        "cs",       // Czech
        "da",    // Danish
        "de",    // German
        "el",    // Greek
        "en",    // English
        "es",    // Spanish
        "et",    // Estonian
        "fa",    // Persian
        "fil",   // Filipino
        "fr",    // French
        "he",    // Hebrew
        "hi-IN", // Hindi (India)
        "hr",    // Croatian
        "hu",    // Hungarian
        "hy",    // Armenian
        "id",    // Indonesian
        "is-IS", // Icelandic (Iceland)
        "it",    // Italian
        "ja",    // Japanese
        "ln",    // Lingala
        "lo",    // Lao
        "lv",    // Latvian
        "mg",    // Malagasy
        "mk",    // Macedonian
        "mr",    // Marathi
        "ms",    // Malay
        "no",    // Norwegian
        "pa",    // Punjabi
        "pl",    // Polish
        "pt",    // Portuguese
        "pt-PT", // Portuguese (Portugal)
        "ro",    // Romanian
        "ru",    // Russian
        "si",    // Sinhala
        "sk",    // Slovak
        "sl",    // Slovenian
        "sm",    // Samoan
        "sn",    // Shona
        "sq",    // Albanian
        "sr-ME", // Serbian (Montenegro)
        "sr-RS", // Serbian (Serbia)
        "ta",    // Tamil
        "te-IN", // Telugu (India)
        "th",    // Thai
        "uk",    // Ukrainian
        "ur",    // Urdu
        "vi",    // Vietnamese
        "zh-hans", // Chinese (Simplified)
        "zh-hant"  // Chinese (Traditional)
    )

    /**
     * Maps Android-style keys, including old codes and underscore forms, to hyphenated BCP 47
     * style tags.
     */
    private val androidLanguageToDratevanLanguage = mapOf(
        "iw" to "he",
        "in" to "id",
        "ji" to "yi",
        "zh_CN" to "zh-Hans",
        "zh_TW" to "zh-Hant",
        "zh_HK" to "zh-Hant"
    )

    /**
     * Both direction checks read the locale the resources hold now, not the stored preference.
     */
    fun isLeftToRight(context: Context): Boolean {
        return TextUtilsCompat.getLayoutDirectionFromLocale(getCurrentLocale(context)) == ViewCompat.LAYOUT_DIRECTION_LTR
    }

    fun isRightToLeft(context: Context): Boolean {
        return TextUtilsCompat.getLayoutDirectionFromLocale(getCurrentLocale(context)) == ViewCompat.LAYOUT_DIRECTION_RTL
    }

    fun localeForLanguageTag(localeIdentifier: String): Locale {
        // Chinese identifiers are mapped to their locales explicitly
        if (localeIdentifier == "zh_CN") {
            return Locale("zh")
        } else if (localeIdentifier == "zh_TW") {
            return Locale("zh", "TW")
        } else if (localeIdentifier == "zh_HK") {
            return Locale("zh", "HK")
        }
        return Locale(localeIdentifier)
    }

    fun getCurrentLocale(context: Context): Locale {
        // Above API 24 the first entry of the configuration's locale list is used; on 24 and lower
        // the single locale field is read.
        val currentLocale = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            context.resources.configuration.locale
        }
        return currentLocale
    }

    fun formatStringWithFileSize(context: Context, id: Int, sizeInBytes: Long): String {
        var text: String = context.getString(id)
        val formattedFileSize: String = Formatter.formatShortFileSize(context, sizeInBytes)
        // A zero size leaves the label bare. Otherwise the size goes in parentheses after the
        // label, or before it in right-to-left layouts, e.g. "Download (12 MB)" versus "(12 MB)
        // Download".
        if (sizeInBytes != 0L) {
            if (isRightToLeft(context)) {
                text = "($formattedFileSize) $text"
            } else {
                text = "$text ($formattedFileSize)"
            }
        }
        return text
    }

    fun formatStringWithFilePortion(
        context: Context,
        id: Int,
        portionInBytes: Long,
        totalInBytes: Long
    ): String {
        val text = context.getString(id)
        val formattedFileSize = Formatter.formatShortFileSize(context, portionInBytes)
        val formattedTotalFileSize = Formatter.formatShortFileSize(context, totalInBytes)
        // There is no zero check here: both sizes appear as "(portion/total)", placed by layout
        // direction.
        if (isRightToLeft(context)) {
            return "($formattedFileSize/$formattedTotalFileSize) $text"
        }
        return "$text ($formattedFileSize/$formattedTotalFileSize)"
    }

    fun getLanguageDisplayName(context: Context, locale: Locale): String {
        if (locale.language == DEFAULT_LOCALE) {
            return context.resources.getString(R.string.default_text_language)
        } else {
            // Localized Language Name, e.g. French
            var displayName = locale.displayName
            // Native Language Name, e.g. Français
            val nativeName = locale.getDisplayName(locale)
            // Both names are shown only when they differ. With an English default, Locale("fr")
            // gives "French - français", while Locale("en") gives just "English".
            if (displayName != nativeName) {
                displayName += " - $nativeName"
            }
            return displayName
        }
    }

    fun localeToMediaLanguageId(locale: Locale): String? {
        // The lookup list runs from most to least specific and ends with English: zh_TW gives
        // zh_TW, zh, en and returns "23221". Because "en" is a key, an unmapped language such as
        // sw matches at en and yields "529" instead of null.
        val localeParts = ApacheLocaleUtils.localeLookupList(locale, Locale.ENGLISH)
        for (localeCandidate in localeParts) {
            for (languageTag in readingLanguageToMediaLanguageMap.keys) {
                if (languageTag.equals(localeCandidate.toString(), true)) {
                    return readingLanguageToMediaLanguageMap[languageTag].toString()
                }
            }
        }
        return null
    }

    fun localeToReadingLanguage(locale: Locale): String {
        // Rebuilding the locale drops its script, so candidates can equal the script-free keys.
        // zh_TW returns "zh-Hant", and zh_SG falls back to zh and returns "zh-Hans".
        val localeParts = ApacheLocaleUtils.localeLookupList(Locale(locale.language, locale.country, locale.variant), Locale.ENGLISH)
        for (localeCandidate in localeParts) {
            if (localeToReadingLanguageMap.contains(localeCandidate)) {
                return localeToReadingLanguageMap[localeCandidate].toString()
            }
        }
        return "en"
    }

    fun bcp47ToAndroidLanguageTag(bcp47Language: String): String {
        // "iw" gives "he" and "zh_TW" gives "zh-Hant"; a key that is not found returns the input,
        // e.g. "fr".
        return androidLanguageToDratevanLanguage[bcp47Language] ?: bcp47Language
    }

    fun updateLocaleConfiguration(application: Application, locale: Locale) {
        // The application serves as both application and context, and with no activity only the
        // application's resources are updated.
        updateLocaleConfiguration(null, application, application, locale)
    }

    fun updateLocaleConfiguration(activity: Activity) {
        val instance = LanguagePreferences.getInstance(activity.application)
        // Applies the locale stored in LanguagePreferences to the activity, its base context and
        // the application.
        updateLocaleConfiguration(activity, activity.application, activity, instance.getAppLocale())
    }

    fun updateLocaleConfiguration(context: Context) {
        // The application comes from applicationContext and the locale from preferences. If
        // applicationContext is not an Application, the call does nothing.
        updateLocaleConfiguration(null, null, context, null)
    }

    private fun updateLocaleConfiguration(activity: Activity?, applicationArg: Application?, contextArg: Context?, localeArg: Locale?) {
        Log.v("LanguageSwitcher", "updateLocaleConfiguration()")

        // Context precedence is activity, then application, then the plain context; with none
        // given the method returns.
        val context: Context = activity ?: applicationArg ?: contextArg ?: return

        val application: Application = applicationArg ?: activity?.application ?: contextArg?.applicationContext as? Application ?: return

        val instance = LanguagePreferences.getInstance(application)

        try {
            val configuration = context.resources.configuration
            // True when the direction implied by the configuration's locale equals its
            // layoutDirection; false forces the update below.
            val changedDir = TextUtils.getLayoutDirectionFromLocale(configuration.locale) == configuration.layoutDirection
            val preferredLocale = localeArg ?: instance.getAppLocale()
            Log.v("LanguageSwitcher", "preferred locale: ${preferredLocale.country}, ${preferredLocale.displayCountry} ${preferredLocale.language}")
            // The configuration is rewritten only when the preferred locale differs from the
            // current one or the direction is out of step.
            if (configuration == null || !instance.isCurrentLocale(context, preferredLocale) || !changedDir) {
                // Above API 24 the configuration's locale list and the process-wide default list
                // are both replaced, and the layout direction follows the new locale.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    configuration.setLocale(preferredLocale)
                    val localeList = LocaleList(preferredLocale)
                    LocaleList.setDefault(localeList)
                    configuration.setLocales(localeList)
                    configuration.setLayoutDirection(localeList[0])
                } else {
                    configuration.setLayoutDirection(configuration.locale)
                    configuration.setLocale(preferredLocale)
                }
                // The same configuration object is pushed into every resources instance the call
                // has, so activity and application strings agree.
                activity?.resources?.updateConfiguration(configuration, activity.resources.displayMetrics)
                activity?.baseContext?.resources?.updateConfiguration(configuration, activity.baseContext.resources.displayMetrics)
                application.resources.updateConfiguration(configuration, application.baseContext.resources.displayMetrics)
            }
        } catch (e: Exception) {
            // Any exception is logged and not rethrown, so callers carry on with whatever
            // configuration the resources now hold.
            Log.e("LanguageSwitcher", "Error changing configuration layout data $e")
        }
    }

    @JvmStatic
    @JvmOverloads
    fun restartApp(context: Context, restartClass: Class<*>? = null) {
        // Without a target class, the app restarts at MainActivity.
        val intent: Intent = if (restartClass != null) {
            Intent(context.applicationContext, restartClass)
        } else {
            Intent(context.applicationContext, MainActivity::class.java)
        }
        // NEW_TASK with CLEAR_TASK discards the existing task so the target starts alone, and
        // NEW_TASK also lets a non-Activity context start it. The boolean "EXIT" extra is left for
        // the started activity to read.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("EXIT", true)
        context.startActivity(intent)
    }
}
