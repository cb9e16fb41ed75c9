package com.gartatix.android.jesusfilm.database.countries

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table countries, read and written as model.Country.
 */
@Entity(tableName = "countries")
data class CountryCode(
    @PrimaryKey val countryId: String,
    val name: String,
    val continentName: String,
    val languageHavingMediaCount: Int,
    val population: Long,
    val longitude: Double,
    val latitude: Double,
    val flagLossyWeb: String?,
    val flagPng8: String?
)
