/*
 * Pairs a country id with that country's name in the language given by languageTag.
 */
package com.gartatix.android.jesusfilm.model

class CountryTranslation(val countryId: String, val name: String, val languageTag: String)
