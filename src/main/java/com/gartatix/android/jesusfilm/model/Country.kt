/*
 * Holds one country's id, name, continent, media-language count, population, coordinates and two
 * optional flag image URLs. It converts the object in two ways: to and from an Android Parcel, and
 * to and from JSON through Gson. writeToParcel and CREATOR handle the nine fields in one fixed
 * order, so they must change together. Equality compares all nine fields, but the hash uses only
 * the first seven.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.apache.commons.lang3.builder.ToStringBuilder

data class Country(
    var countryId: String,
    var name: String,
    var continentName: String,
    var languageHavingMediaCount: Int,
    var population: Long,
    var longitude: Double,
    var latitude: Double,
    var flagLossyWeb: String? = null,
    var flagPng8: String? = null
) : Parcelable {

    override fun hashCode(): Int {
        // Both flag URLs are left out. Countries that are equal under equals still get the same
        // hash, because they match on these seven fields. Countries that differ only in their
        // flags share a hash.
        return HashCodeBuilder(619, 67)
            .append(countryId)
            .append(name)
            .append(continentName)
            .append(languageHavingMediaCount)
            .append(population)
            .append(longitude)
            .append(latitude)
            .toHashCode()
    }

    override fun toString(): String {
        // Reflection reads every declared field, so new properties appear in the output without
        // changes here.
        return ToStringBuilder.reflectionToString(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null argument or a different runtime class fails here, because other?.javaClass is
        // then null or differs.
        if (javaClass != other?.javaClass) return false

        other as Country

        if (countryId != other.countryId) return false
        if (name != other.name) return false
        if (continentName != other.continentName) return false
        if (languageHavingMediaCount != other.languageHavingMediaCount) return false
        if (population != other.population) return false
        if (longitude != other.longitude) return false
        if (latitude != other.latitude) return false
        if (flagLossyWeb != other.flagLossyWeb) return false
        if (flagPng8 != other.flagPng8) return false

        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match createFromParcel: three strings, an int, a long, two doubles, then
        // the two nullable flag strings.
        parcel.writeString(countryId)
        parcel.writeString(name)
        parcel.writeString(continentName)
        parcel.writeInt(languageHavingMediaCount)
        parcel.writeLong(population)
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
        parcel.writeString(flagLossyWeb)
        parcel.writeString(flagPng8)
    }

    fun toJson() : String {
        val gson = Gson()

        return gson.toJson(this)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Country> {
            override fun createFromParcel(source: Parcel): Country {
                // The first three strings use !!, so a parcel that yields null for any of them
                // throws a NullPointerException. The two flag strings may come back as null.
                return Country(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readLong(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<Country?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Gson matches JSON keys to property names by reflection.
         */
        fun fromJson(string: String?): Country {
            val gson = Gson()

            return gson.fromJson(string, Country::class.java)
        }
    }
}
