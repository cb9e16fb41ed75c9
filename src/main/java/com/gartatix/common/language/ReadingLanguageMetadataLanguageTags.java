package com.gartatix.common.language;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.lang3.LocaleUtils;

/**
 * Builds comma-separated metadata language tags such as "es,en", with English appended as the
 * fallback.
 */
public class ReadingLanguageMetadataLanguageTags
{
	static ReadingLanguageMetadataLanguageTags instance = new ReadingLanguageMetadataLanguageTags();
	/**
	 * Keys are Java locale strings and values their BCP-47 forms. The map is bidirectional, so
	 * each value must stay unique or a put replaces an existing pair.
	 */
	BidiMap<String, String> javaLanguageCodeToDratevanLanguageCodeReplacement;
	public static ReadingLanguageMetadataLanguageTags getInstance()
	{
		return instance;
	}

	public ReadingLanguageMetadataLanguageTags() {
		javaLanguageCodeToDratevanLanguageCodeReplacement = new DualHashBidiMap<>();
		javaLanguageCodeToDratevanLanguageCodeReplacement.put("iw", "he");
		javaLanguageCodeToDratevanLanguageCodeReplacement.put("in", "id");
		javaLanguageCodeToDratevanLanguageCodeReplacement.put("ji", "yi");
		javaLanguageCodeToDratevanLanguageCodeReplacement.put("zh_CN", "zh_Hans");
		javaLanguageCodeToDratevanLanguageCodeReplacement.put("zh_TW", "zh_Hant");
	}
	
	public String getMetadataLanguageTagsForLocale(Context context, int resourceSupportedLanguageCodesId, Locale locale)
	{
		String[] supportedLanguageCodes = context.getResources().getStringArray(resourceSupportedLanguageCodesId);
	
		return getMetadataLanguageTagsForLocale(context, supportedLanguageCodes, locale);
	}

	/**
	 * Passes the app locale setting. The delegate swaps it for Locale.getDefault() when the system
	 * language is followed.
	 */
	public String getMetadataLanguageTags(Context context, int resourceSupportedLanguageCodesId) {
		String[] supportedLanguageCodes = context.getResources().getStringArray(resourceSupportedLanguageCodesId);
		ReadingLanguagePreferences readingLanguagePref = ReadingLanguagePreferences.getInstance(context);
		return getMetadataLanguageTagsForLocale(context, supportedLanguageCodes, readingLanguagePref.getAppLocaleSetting());
	}

	/**
	 * Every supported code gets ",en" appended except "en" itself; for example "zh_CN" gives
	 * "zh_Hans,en". Duplicate codes collapse in the set.
	 */
	public Set<String> getAllSupportedMetadataLanguageTags(Context context, int resourceSupportedLanguageCodesId) {
		String[] supportedLanguageCodes = context.getResources().getStringArray(resourceSupportedLanguageCodesId);
		Set<String> metadataLanguageTags = new HashSet<>();
		for (String supportedLanguageCode : supportedLanguageCodes) {
			String correctedLanguageCode = convertJavaLanguageToBcp47Language(supportedLanguageCode);
			if (!correctedLanguageCode.equals("en")) {
				correctedLanguageCode += ",en";
			}
			metadataLanguageTags.add(correctedLanguageCode);
		}
		return metadataLanguageTags;
	}


	/**
	 * Picks the first entry of LocaleUtils.localeLookupList that is in the supported list; for
	 * example pt_BR tries pt_BR, then pt. A null list counts as found, so the locale is used
	 * unchanged. LocaleUtils.toLocale throws on a malformed code in the array.
	 */
	protected String getMetadataLanguageTagsForLocale(Context context, String[] supportedLanguageCodes, Locale locale)
	{
		ReadingLanguagePreferences readingLanguagePref = ReadingLanguagePreferences.getInstance(context);
		if(readingLanguagePref.isDefaultSystemLanguage()) {
			// Following the system overrides whatever locale was passed in.
			locale = Locale.getDefault();
		}
		boolean found = false;
		if(supportedLanguageCodes != null) {
			ArrayList<Locale> supportedLocales = new ArrayList<Locale>(supportedLanguageCodes.length);
			for (String languageCode : supportedLanguageCodes) {
				Locale enabledLocale = LocaleUtils.toLocale(languageCode);
				supportedLocales.add(enabledLocale);
			}

			List<Locale> mapFromOutsideLocale = LocaleUtils.localeLookupList(locale);
			for (Locale mappedLocale : mapFromOutsideLocale) {
				for (Locale supportedLocale : supportedLocales) {
					if (mappedLocale.equals(supportedLocale)) {
						// The locale is narrowed to the matched entry, so pt_BR becomes pt when
						// only "pt" is supported.
						locale = mappedLocale;
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}
		}
		else
		{
			found = true;
		}

		String retLang = locale.toString();
		// Conversion happens before ",en" is appended, so "iw" yields "he,en".
		retLang = convertJavaLanguageToBcp47Language(retLang);

		// Pair the language with the English fallback
		if(!retLang.equals("en")) {
			retLang += ",en";
		}

		// English alone, or a locale that is not in the supported list, yields plain "en"
		if(retLang.equals("en") || !found) {
			retLang = "en";
		}
		return retLang;
	}

	/**
	 * Java Locale language codes are documented here:
	 * <a href="https://docs.oracle.com/javase/8/docs/api/java/util/Locale.html">https://docs.oracle.com/<wbr>javase/8/docs/api/java/util/<wbr>Locale.html</a>
	 * This is basically just a bidirectional map of deprecated language codes.
	 * <pre>
	 * |----Java-----|----Bcp47----|------------------------------------Notes------------------------------------|
	 * | iw	        | he		  | Hebrew
	 * | in		    | id          | Indonesian
	 * | ji		    | yi          | Yiddish
	 * | zh_CN       | zh_Hans     | Chinese (written in simplified script)
	 * | zh_TW       | zh_Hant	  | Chinese (written in traditional script)
	 * </pre>
	 *
	 * @param language A Java Locale String representing language (+regional variation).
	 * @return String representing the BCP-47 equivalent language code, if replacement is required, otherwise, the original String.
	 */
	public String convertJavaLanguageToBcp47Language(String language) {
		// Only exact keys convert; "zh" or "iw_IL" come back unchanged, and null returns null.
		if (language != null && this.javaLanguageCodeToDratevanLanguageCodeReplacement.containsKey(language)) {
			return this.javaLanguageCodeToDratevanLanguageCodeReplacement.get(language);
		}
		return language;
	}

	/**
	 * This is basically just a bidirectional map of deprecated language codes.
	 *
	 * Java Locale language codes are documented here:
	 * <a href="https://docs.oracle.com/javase/8/docs/api/java/util/Locale.html">https://docs.oracle.com/<wbr>javase/8/docs/api/java/util/<wbr>Locale.html</a>
	 *
	 * <br><br>
	 * See the Notes in {@link #convertJavaLanguageToBcp47Language(String)} for more info.
	 * <pre>
	 * |----Java-----|----Bcp47----|
	 * | iw	        | he		  |
	 * | in		    | id          |
	 * | ji		    | yi          |
	 * | zh_CN       | zh_Hans     |
	 * | zh_TW       | zh_Hant	  |
	 * </pre>
	 *
	 * @param language A BCP-47 language String representing language (+regional variation).
	 * @return String representing the Java Locale equivalent language code, if replacement is required, otherwise, the original String.
	 */
	public String convertBcp47LanguageToJavaLanguage(String language) {
		// Reverse lookup, for example "he" gives "iw"; null returns null.
		if (language != null && this.javaLanguageCodeToDratevanLanguageCodeReplacement.containsValue(language)) {
			return this.javaLanguageCodeToDratevanLanguageCodeReplacement.inverseBidiMap().get(language);
		}
		return language;
	}
}
