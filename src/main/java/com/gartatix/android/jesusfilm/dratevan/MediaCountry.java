/*
 * Describes a country with media available: its id, names, population, a count of languages with
 * media, and coordinates. It can be built directly, from a cursor row, or from a parcel. Parcel
 * reading and writing use one fixed field order, and equals and hashCode cover the same seven
 * fields.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class MediaCountry implements Parcelable {
    public MediaCountryId countryId;
    public String name;
    public String continentName;
    public int languageHavingMediaCount;
    public long population;
    public Double latitude;
    public Double longitude;

    /**
     * The parameter order puts longitude before latitude, the reverse of the field declarations,
     * so callers must pass them in this order.
     */
    public MediaCountry(MediaCountryId countryId, String name, String continentName, int languageHavingMediaCount,
                        long population, Double longitude, Double latitude) {
        this.countryId = countryId;
        this.name = name;
        this.continentName = continentName;
        this.languageHavingMediaCount = languageHavingMediaCount;
        this.population = population;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public MediaCountry(Cursor cursor) {
        // The country id column is read as text and wrapped. A null value from the cursor becomes
        // a null countryId.
        countryId = MediaCountryId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("countryId")));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        continentName = cursor.getString(cursor.getColumnIndexOrThrow("continentName"));
        // The count comes from a column named "languageCount", not from one matching the field
        // name.
        languageHavingMediaCount = cursor.getInt(cursor.getColumnIndexOrThrow("languageCount"));
        population = cursor.getLong(cursor.getColumnIndexOrThrow("population"));
        latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
    }

    public MediaCountry(Parcel in) {
        // Reads in exactly the order writeToParcel writes: id, name, continent, count, population,
        // longitude, latitude. Changing one side without the other misreads every later field.
        this.countryId = in.readParcelable(MediaCountryId.class.getClassLoader());
        this.name = in.readString();
        this.continentName = in.readString();
        this.languageHavingMediaCount = in.readInt();
        this.population = in.readLong();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written as a nested Parcelable with flags 0, and the constructor reads it back
        // with the MediaCountryId class loader.
        dest.writeParcelable(countryId, 0);
        dest.writeString(name);
        dest.writeString(continentName);
        dest.writeInt(languageHavingMediaCount);
        dest.writeLong(population);
        // writeDouble takes a primitive, so the boxed longitude and latitude must be non-null when
        // the object is parcelled.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal countries always produce
        // equal hash codes.
        return new HashCodeBuilder(619, 67).append(countryId).append(name).append(continentName)
                .append(languageHavingMediaCount).append(population).append(longitude).append(latitude)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // Checks for exactly MediaCountry, so an instance of a subclass never compares equal to a
        // MediaCountry.
        if (obj.getClass() != MediaCountry.class) {
            return false;
        }

        MediaCountry countryObj = (MediaCountry) obj;
        return new EqualsBuilder()
                .append(countryId, countryObj.countryId)
                .append(name, countryObj.name)
                .append(continentName, countryObj.continentName)
                .append(languageHavingMediaCount, countryObj.languageHavingMediaCount)
                .append(population, countryObj.population)
                .append(longitude, countryObj.longitude)
                .append(latitude, countryObj.latitude)
                .isEquals();
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaCountry> CREATOR = new Creator<MediaCountry>() {
        @Override
        public MediaCountry createFromParcel(Parcel in) {
            return new MediaCountry(in);
        }

        @Override
        public MediaCountry[] newArray(int size) {
            return new MediaCountry[size];
        }
    };
}
