package com.gartatix.android.jesusfilm.model

class LocalizedCountry(
    private val country: Country,
    val localizedName: String,
    val languageTag: String
) {
    val countryId: String = country.countryId

    /**
     * No-arg constructor that builds the instance from a placeholder country and empty names.
     */
    constructor() : this(Country("en", "", "", 0, 1000, 0.0, 0.0), "", "")
}
