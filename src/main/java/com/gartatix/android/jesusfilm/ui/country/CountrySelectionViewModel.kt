/*
 * Backs country selection: a text filter chooses which countries are listed, and the profile's
 * notification countries drive a second list of countries of interest. addCountry and
 * removeCountry edit a copy of the id list and write it onto the profile. They then republish it
 * so interestedCountries queries again.
 */
package com.gartatix.android.jesusfilm.ui.country

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Profile
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.countries.CountryRepository
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.util.getLogger

class CountrySelectionViewModel(application: Application) : AndroidViewModel(application) {

    private val filter: MutableLiveData<String> = MutableLiveData()
    private val interestedCountryIds: MutableLiveData<List<String>> = MutableLiveData()
    private val countryRepo: CountryRepository
    private val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance(application)

    val profile: MutableLiveData<Profile> = MutableLiveData()
    var countries: LiveData<List<Country>>
    var interestedCountries: LiveData<List<Country>>

    init {
        val countryDao = DratevanCacheDb.getDatabase(application, viewModelScope).countryDao()
        countryRepo = CountryRepository(countryDao)
        profile.value = Login.getProfile()
        interestedCountryIds.value = profile.value?.notificationCountries

        // A null filter lists every country. The setFilter(null) at the end of init makes that the
        // starting list.
        countries = Transformations.switchMap(filter) {
            if (it != null) {
                countryRepo.getCountriesWithFilter(it)
            } else {
                countryRepo.getAllCountries()
            }
        }
        interestedCountries = Transformations.switchMap(interestedCountryIds) {
            getLogger(this).info("getting countries")
            countryRepo.getCountriesForIds(it)
        }

        setFilter(null)
    }

    fun addCountry(country: Country) {
        val interestedCountryIds = interestedCountryIds.value?.toMutableList()
        // Skips the update when there is no id list yet or the country is already present. This
        // means the analytics event fires only for a real addition.
        if (interestedCountryIds != null && !interestedCountryIds.contains(country.countryId)) {
            analyticsTracker.countryEvent(AnalyticEvent.EVENT_ID_PICK_COUNTRY_OF_INTEREST.id, country)
            interestedCountryIds.add(country.countryId)
            getLogger(this).info("adding.... $interestedCountryIds")
            profile.value?.notificationCountries = interestedCountryIds
            // Republishes whatever the profile now holds. With no profile, this sets the ids to
            // null.
            this.interestedCountryIds.value = profile.value?.notificationCountries
        }
    }

    fun removeCountry(country: Country) {
        val countryIds = interestedCountryIds.value?.toMutableList()
        countryIds?.let {
            // Removes only the first matching id. If the id is absent, the unchanged list is still
            // written back and republished, with no analytics event.
            countryIds.remove(country.countryId)
            getLogger(this).info("removing.... $countryIds")
            profile.value?.notificationCountries = countryIds
            interestedCountryIds.value = profile.value?.notificationCountries
        }
    }

    fun setFilter(filter: String?) {
        this.filter.value = filter
    }
}
