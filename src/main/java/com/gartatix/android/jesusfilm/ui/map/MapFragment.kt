/*
 * Shows each country as a pin on a Google map and lets the user select a pin, open that country's
 * details, or move the camera to their own position. Country data comes from
 * MapViewModel.countries, and pins are drawn by populateMap, either from the showCountries
 * observer or from onMapReady. Drawing needs both the map and the list, so whichever of the two
 * arrives second triggers it. The selected pin is kept in the view model, so marker taps, map taps
 * and redraws all go through setMarker and clearMarker. The camera position is saved on stop and
 * in instance state, then applied once the map is ready.
 */
package com.gartatix.android.jesusfilm.ui.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.util.JFLocationService
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MapFragment : SupportMapFragment(), OnMapReadyCallback {
    /**
     * Stays null until onMapReady runs, so the observer and onStop skip the map until then.
     */
    private var googleMap: GoogleMap? = null
    private lateinit var locationService: JFLocationService
    /**
     * Comes either from saved state or from onStop, and is applied in onMapReady after the default
     * zoom of 0.
     */
    private var cameraPosition: CameraPosition? = null
    private lateinit var viewModel: MapViewModel

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Captured here so that a map rebuilt later in the same instance reopens at the same view.
        cameraPosition = googleMap?.cameraPosition
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationService = JFLocationService(this.activity, 102)
        viewModel = ViewModelProvider(this).get(MapViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        // onMapReady runs once the map is ready, and it is the only place where googleMap is
        // assigned.
        getMapAsync(this)

        if (savedInstanceState != null) {
            // A restored position replaces any camera captured earlier.
            cameraPosition = savedInstanceState.getParcelable(STATE_MAP_CAMERA)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Before the map is ready this is null, so a restore reads back null and the whole-world
        // zoom applies.
        val mapState = googleMap?.cameraPosition
        with(outState) {
            putParcelable(STATE_MAP_CAMERA, mapState)
        }
        super.onSaveInstanceState(outState)
    }

    private fun setupViewModel() {
        viewModel.countries.observe(viewLifecycleOwner, showCountries)
    }

    private fun populateMap(map: GoogleMap, countries: List<Country>) {
        // Without this, each new emission of the country list would stack a duplicate set of pins
        // on the old ones.
        map.clear()
        countries
            .forEach {
                // The count picks the plural form and also fills the placeholder, so a count of 1
                // selects the singular text.
                val markerSnippet = resources.getQuantityString(
                    R.plurals.x_languages_with_media,
                    it.languageHavingMediaCount,
                    it.languageHavingMediaCount
                )
                val marker = map.addMarker(
                    MarkerOptions()
                        .title(it.name)
                        .snippet(markerSnippet)
                        .icon(fromResource(R.drawable.img_map_pin))
                        .position(LatLng(it.latitude, it.longitude))
                )
                // addMarker can return null, and such a country simply gets no tag or selection.
                if (marker != null) {
                    // The tag holds the countryId, which the info window's flag, navigation and
                    // setMarker all read back.
                    marker.tag = it.countryId
                    // Keeps the selection across a redraw: if selectedCountryId is "X", the new
                    // pin tagged "X" shows its info window and gets the selected icon again.
                    if (marker.tag as String == viewModel.selectedCountryId) {
                        marker.showInfoWindow()
                        viewModel.setMarker(marker)
                    }
                }
            }
    }

    override fun onMapReady(map: GoogleMap) {
        map.isIndoorEnabled = false
        map.isBuildingsEnabled = false
        map.isTrafficEnabled = false
        map.setOnMyLocationButtonClickListener(DoNotZoomSoMuchLocationButtonClickListener(map))
        map.setOnInfoWindowClickListener(infoWindowClickListener)
        map.setOnMarkerClickListener(onMarkerClickListener)
        map.setOnMapClickListener(onMapClickListener)
        map.setInfoWindowAdapter(infoWindowAdapter)
        map.moveCamera(CameraUpdateFactory.zoomTo(0f))
        map.uiSettings.isZoomControlsEnabled = true
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isIndoorLevelPickerEnabled = false
        map.uiSettings.isMapToolbarEnabled = false

        cameraPosition?.let { map.moveCamera(CameraUpdateFactory.newCameraPosition(it)) }
        // Assigned only after the camera is set; from this point showCountries can draw too.
        googleMap = map
        // If the countries have not loaded yet, the observer draws them when they arrive.
        viewModel.countries.value?.let { populateMap(map, it) }
            ?: Log.e("MapFragment", "can't populate yet, countries null")

        if (hasLocationPermission()) {
            onLocationPermissionGranted()
        } else {
            map.isMyLocationEnabled = false
            // Only coarse location is requested, and the answer is handled in
            // onRequestPermissionsResult under this request code.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_PERMISSION_REQUEST_CODE)
        }
    }

    private fun onLocationPermissionGranted() {
        googleMap?.isMyLocationEnabled = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when {
            // An empty result, as for a cancelled request, leaves the my-location layer off.
            grantResults.isEmpty() -> {
                return
            }
            // Only the first result is read because a single permission was requested; a denial
            // falls through and leaves location off.
            requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                onLocationPermissionGranted()
                return
            }
        }
    }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    }

    private val showCountries = Observer<List<Country>> { countries ->
        googleMap?.let {
            populateMap(it, countries)
        }
    }

    private val infoWindowAdapter = object : GoogleMap.InfoWindowAdapter {
        // Returning null keeps the default window frame, so only the inner contents come from
        // getInfoContents.
        override fun getInfoWindow(marker: Marker): View? {
            return null
        }

        override fun getInfoContents(marker: Marker): View? {
            Log.v("MapFragment", "showing info window")
            // A new view is inflated each time an info window is shown.
            val view = activity?.layoutInflater?.inflate(R.layout.country_info_contents, null, false) as ViewGroup

            // Set the title of the InfoWindow to the name of the country.
            val titleView = view.findViewById<TextView>(R.id.countryName)
            titleView.text = marker.title

            // Set the snippet of the InfoWindow to the number of LanguagesHavingMedia of the country corresponding.
            val snippetView = view.findViewById<TextView>(R.id.snippet)
            snippetView.text = marker.snippet

            val flagView = view.findViewById<ImageView>(R.id.img_flag)
            val flagImage = FlagImage(activity, flagView, marker.tag as String)
            flagImage.setFlag("flag_map")

            return view
        }
    }

    private val infoWindowClickListener = GoogleMap.OnInfoWindowClickListener { marker ->
        AppAnalytics.getInstance().eventCountry("Map Tap Country Details", marker.title, getScreenInfo())
        // The pin's tag, its countryId, is the argument passed to the details screen.
        val action = MapFragmentDirections.openCountryDetailsAction(marker.tag as String)
        findNavController().navigate(action)
    }

    private val onMarkerClickListener = GoogleMap.OnMarkerClickListener { marker ->
        AppAnalytics.getInstance().eventCountry("Map Tap Country Pin", marker.title, getScreenInfo())
        viewModel.setMarker(marker)

        // Do not override returning false to keep the default onMarkerClick behavior.
        false
    }

    /**
     * Tapping empty map only resets the pin icon; selectedCountryId keeps its value.
     */
    private val onMapClickListener = GoogleMap.OnMapClickListener { viewModel.clearMarker() }

    fun getScreenInfo(): ScreenInfo {
        return ScreenInfo("Map", "Map", null, true)
    }

    private inner class DoNotZoomSoMuchLocationButtonClickListener(private val googleMap: GoogleMap) :
        GoogleMap.OnMyLocationButtonClickListener {
        override fun onMyLocationButtonClick(): Boolean {
            var location: Location? = locationService.location
            // Fall back to the map's own location when the service has none.
            if (location == null) {
                location = googleMap.myLocation
            }
            if (location != null) {
                // Uses a fixed zoom of 4 rather than the map's own my-location zoom.
                googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 4f)
                )
            } else if (activity != null) {
                FirebaseCrashlytics.getInstance().log(requireActivity().getString(R.string.could_not_determine_position))
                Toast.makeText(
                    activity as Context, R.string.could_not_determine_position,
                    Toast.LENGTH_SHORT
                ).show()
                logger.info("No location as of the moment")
            } else {
                logger.error("Activity is null")
            }
            // Returning true consumes the click, so the map does not run its default camera move
            // afterwards.
            return true
        }
    }

    companion object {
        private const val KEY_SELECTED_COUNTRY =
            "com.gartatix.android.jesusfilm.CountriesMapFragment.selectedCountry"
        private const val STATE_MAP_CAMERA = "STATE_MAP_CAMERA"
        /**
         * Matched against requestCode in onRequestPermissionsResult.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 123

        val logger: Logger = LoggerFactory.getLogger(MapFragment::class.java)

        /**
         * Creates and returns a new instance of the [MapFragment].
         *
         * @param options that will happen to contain the static map's options
         * @return a new MapFragment
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(options: GoogleMapOptions? = null): MapFragment {
            return MapFragment().apply {
                // A null options value is allowed and is still put under the "MapOptions" key.
                arguments = Bundle().apply { putParcelable("MapOptions", options) }
            }
        }
    }
}
