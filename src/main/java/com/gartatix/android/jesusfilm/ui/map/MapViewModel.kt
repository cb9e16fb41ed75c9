/*
 * Keeps the country list and the currently selected map pin so that both outlive a recreated
 * MapFragment. countries is a LiveData from the repository, and the fragment observes it.
 * setMarker and clearMarker swap the pin icons between the selected and normal images.
 */
package com.gartatix.android.jesusfilm.ui.map

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource
import com.google.android.gms.maps.model.Marker
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.countries.CountryRepository
import com.gartatix.android.jesusfilm.model.Country

class MapViewModel(application: Application) : AndroidViewModel(application) {

    private var selectedMarker: Marker? = null
    /**
     * clearMarker does not reset this, so populateMap can reselect the country after a redraw.
     */
    var selectedCountryId: String? = null

    private val countryRepo: CountryRepository
    val countries: LiveData<List<Country>>
    private val countryMap: LiveData<Map<String, Country>>

    init {
        val countryDao = DratevanCacheDb.getDatabase(
            application,
            viewModelScope
        ).countryDao()
        countryRepo = CountryRepository(countryDao)
        countries = countryRepo.getAllCountries()
        countryMap = Transformations.map(countries) {
            // When two countries share an id, associateBy keeps the later one.
            it.associateBy { country -> country.countryId }
        }
    }

    fun setMarker(marker: Marker) {
        // Called first so that the previous pin goes back to the normal icon before the new one is
        // highlighted.
        clearMarker()
        selectedMarker = marker
        selectedCountryId = marker.tag as String
        selectedMarker?.setIcon(fromResource(R.drawable.img_map_pin_selected))
    }

    fun clearMarker() {
        // setIcon can throw IllegalArgumentException for a marker the map no longer manages, such
        // as one removed by GoogleMap.clear in populateMap. The warning is logged and the
        // reference is dropped anyway.
        try {
            selectedMarker?.setIcon(fromResource(R.drawable.img_map_pin))
        } catch (e: IllegalArgumentException) {
            Log.w("MapViewModel", "tried to set icon on an unmanaged marker")
        }
        selectedMarker = null
    }
}
