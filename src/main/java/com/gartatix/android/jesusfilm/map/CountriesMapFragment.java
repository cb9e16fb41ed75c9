package com.gartatix.android.jesusfilm.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gartatix.android.jesusfilm.JFLocationService;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaCountry;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaCountries;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Map fragment showing a pin for every country with media.
 */
public final class CountriesMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    static final Logger logger = LoggerFactory.getLogger(CountriesMapFragment.class);

    // Activities that contain this fragment must implement this interface
    // to handle events.
    public interface CountriesMapFragmentListener {

        /**
         * Use to open the country details screen when a country is selected.
         * @param countryId MediaCountryId
         * @param screenInfo ScreenInfo object
         */
        void openCountryDetails(MediaCountryId countryId, ScreenInfo screenInfo);
    }
    /**
     * Bundle key for the selected country name. It is written in onSaveInstanceState and read back
     * in onCreate.
     */
    private static final String KEY_SELECTED_COUNTRY = "com.gartatix.android.jesusfilm.CountriesMapFragment.selectedCountry";

    // The saved selected country name.
    // Variable used to keep the last selected country when destroying the fragment.
    private String savedSelectedCountyName;

    // Callback (we call it when the user want to open the country details screen).
    CountriesMapFragmentListener callback = null;

    private GoogleMap googleMap;

    // Bool to indicate if we already get the data.
    private boolean isDataRetrieved = false;

    // The current data to shown.
    private List<MediaCountry> countries = null;

    // HashMap that link a marker id with its related MediaCountry (the title may not be enough because there could be multiple countries with the same name)
    private HashMap<String, MediaCountry> markerIdtoJfCountryMap = null;

    private Marker lastMarkerPressed;

    // Contant used for the on request permission result to identify this request.
    private final static int LOCATION_PERMISSION_REQUEST_CODE = 123;

    // Object that provide functionality for the location.
    private JFLocationService jfLocationService = null;

    // Loader used to get the countries data.
    private RetrieveMediaCountries retrieveCountries = null;

    private static final String ARGUMENT_MAP_OPTIONS = "MapOptions";

    /**
     * Create an instance of this fragment.
     */
    public static CountriesMapFragment newInstance() {
        return CountriesMapFragment.newInstance(null);
    }

    /**
     * Create an instance of this fragment with a MapOptions.
     * 
     * @param mapOptions
     */
    public static CountriesMapFragment newInstance(GoogleMapOptions mapOptions) {
        CountriesMapFragment fragment = new CountriesMapFragment();
        Bundle args = new Bundle();
        // From the no-argument newInstance, null options are stored under this key.
        args.putParcelable(ARGUMENT_MAP_OPTIONS, mapOptions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppAnalytics.getInstance().trackFragmentStart(this, "Map", new ScreenInfo("Map", null, "Map", true));
    }

    @Override
    public void onStop() {
        super.onStop();
        AppAnalytics.getInstance().trackFragmentStop(this, "Map");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // populateMap uses the restored name to reopen that country's info window once data
            // and map are both ready.
            this.savedSelectedCountyName = savedInstanceState.getString(KEY_SELECTED_COUNTRY);
        }

        jfLocationService = new JFLocationService(getActivity(), 102);
        markerIdtoJfCountryMap = new HashMap<>();

        // The map arrives later in onMapReady, and the country data arrives on its own. Both paths
        // call populateMap, which draws only once both exist.
        getMapAsync(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.savedSelectedCountyName != null) {
            // The name is saved only while its info window is still open, so a window the user
            // closed is not reopened after recreation.
            if (lastMarkerPressed != null && lastMarkerPressed.isInfoWindowShown()) {
                outState.putString(KEY_SELECTED_COUNTRY, this.savedSelectedCountyName);
            }
        }

        // isDataRetrieved means a load was started, so retrieveCountries is non-null here.
        if (isDataRetrieved) {
            retrieveCountries.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (CountriesMapFragmentListener) context;
        } catch (ClassCastException e) {
            // Fails at attach when the host activity does not implement
            // CountriesMapFragmentListener. Otherwise the info window click would later fail on
            // callback.
            throw new ClassCastException(context
                    + " must implement BrowseFragmentListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get the data if we do not already have it.
        if (!isDataRetrieved || countries == null) {
            retrieveCountries = new RetrieveMediaCountries(getContext()) {
                @Override
                protected void onReceivedData(List<MediaCountry> data) {
                    // On success, update the map with the new data
                    countries = data;
                    populateMap();
                }
            };

            // Retrieve and populate the countries
            retrieveCountries.getAsyncWatch();
            // Set as soon as the load starts, not when data arrives. A later onResume starts a new
            // load while no data has arrived, since the first may have been stopped in onPause.
            isDataRetrieved = true;
        }

        // Start listening location
        jfLocationService.startListening();
    }


    @Override
    public void onPause() {
        super.onPause();

        if (retrieveCountries != null) {
            // Cancel Async loader
            // This is very important otherwise we will crash the
            // activity because if we rotate the screen for example,
            // the first activity is destroy and replace by another one.
            // and when we come back to this one, onResume is called
            // and as the loader result comes
            // so we call onReceivedData that will add the new list to our current
            // activity but that activity is not attached anymore as we have a new one
            retrieveCountries.stopLoading();
        }

        // Stop listening location
        jfLocationService.stopListening();
    }

    private void populateMap() {
        // Runs from both onReceivedData and onMapReady. Whichever comes second does the drawing.
        if (countries != null && googleMap != null) {

            // Both are cleared together so repeated calls do not duplicate pins, and the map holds
            // no ids of removed markers.
            googleMap.clear();
            markerIdtoJfCountryMap.clear();

            for (MediaCountry country : countries) {
                // The count both picks the plural form and fills the number in the text.
                String languagesWithMediaText = getResources().getQuantityString(R.plurals.x_languages_with_media, country.languageHavingMediaCount, country.languageHavingMediaCount);
                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .title(country.name)
                        .snippet(languagesWithMediaText)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_pin))
                        .position(new LatLng(country.latitude, country.longitude)));

                // Keyed by marker id, not title, since several countries can share a name. Every
                // marker on the map has an entry here.
                markerIdtoJfCountryMap.put(marker.getId(),country);

                // This case will happened only if there was one saved instance,
                // and that saved instance is present in this current data.
                // Show the details.
                if (savedSelectedCountyName != null && country.name.equalsIgnoreCase(savedSelectedCountyName)) {
                    // Matching ignores case. If several countries match, the last one drawn
                    // becomes lastMarkerPressed.
                    marker.showInfoWindow();

                    // Ok so this may be a little weird to say that this is the last marker pressed,
                    // but as we do not know which marker is pressed when this fragment is created,
                    // let's hope/pray the user will not press another one :)
                    lastMarkerPressed = marker;
                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        googleMap.setIndoorEnabled(false);

        googleMap.setBuildingsEnabled(false);
        googleMap.setTrafficEnabled(false);

        googleMap.setOnMyLocationButtonClickListener(new DoNotZoomSoMuchLocationButtonClickListener(googleMap));

        googleMap.setOnInfoWindowClickListener(new CountryWindowClickListener());

        googleMap.setOnMarkerClickListener(new CountryMarkerClickListener());

        googleMap.setOnMapClickListener(new CountryMapClickListener());

        googleMap.setInfoWindowAdapter(new CountryMyInfoWindowAdapter());

        // Start zoomed out completely.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(0));

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);

        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Populate the map at soon as possible.
        populateMap();

        // Enables the my-location layer only with permission. Otherwise it stays off and the
        // permission is requested, with the answer handled in onRequestPermissionsResult.
        if (hasLocationPermission()) {
            onLocationPermissionGranted();
        } else {
            googleMap.setMyLocationEnabled(false);
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    private void onLocationPermissionGranted() {
        // When we have the permission we can just set the default location button of google maps
        googleMap.setMyLocationEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted. Only the first entry is checked
        // because exactly one permission is requested.
        if (grantResults.length > 0 && requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Request for location permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onLocationPermissionGranted();
            }
        }
    }

    /**
     * Assert if the APP has the location permissions or not.
     *
     * @return
     */
    public boolean hasLocationPermission() {
        // On Android 6 and later, we first need to ask the permission for location (dangerous permission).
        boolean hasPermission = true;
        // Only coarse location is checked, matching the single permission requested in onMapReady.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * Get ScreenInfo object for Events.
     * @return ScreenInfo
     */
    public ScreenInfo getScreenInfo(){
        return new ScreenInfo("Map", "Map",null, true);
    }


    /**
     * My location button listener that avoids zooming too much when the location is pressed.
     * <p>
     * The location provider may not have any information yet, so the last location known by
     * jfLocationService is used first and the map's own location is the fallback.
     */
    private class DoNotZoomSoMuchLocationButtonClickListener implements GoogleMap.OnMyLocationButtonClickListener {

        private final GoogleMap googleMap;

        /**
         * Simple constructor taking a non-{@code null} {@link GoogleMap} instance.
         */
        public DoNotZoomSoMuchLocationButtonClickListener(GoogleMap map) {
            googleMap = map;
        }

        @Override
        public boolean onMyLocationButtonClick() {
            Location lastRegisteredLocation = jfLocationService.getLocation();

            if (lastRegisteredLocation == null) {
                lastRegisteredLocation = this.googleMap.getMyLocation();
            }

            if (lastRegisteredLocation != null) {
                // aka new zoom to approx city level
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lastRegisteredLocation.getLatitude(), lastRegisteredLocation.getLongitude()),4);

                googleMap.animateCamera(cameraUpdate);
            } else {
                Context context = getActivity();
                if(context != null) {
                    Crashlytics.log(context.getString(R.string.could_not_determine_position));
                    Toast.makeText(getActivity(), R.string.could_not_determine_position, Toast.LENGTH_SHORT).show();
                    logger.info("No location as of the moment");
                } else {
                    logger.error("Activity is null");
                }
            }

            // Returning true consumes the click, so the map's own move to the user's location does
            // not run after this camera update.
            return true;
        }
    }

    /**
     * Info window adapter showing the country name, the number of languages with media and the flag.
     */
    private class CountryMyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            // Use the default window frame, only the contents are customized.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            final FragmentActivity activity = getActivity();
            // Returning null from getInfoContents makes the map use its default contents.
            if (activity == null) {
                logger.error("Activity is null.");
                return null;
            }

            // Getting view from the layout file
            ViewGroup view = (ViewGroup) getActivity()
                    .getLayoutInflater().inflate(R.layout.country_info_contents, null, false);

            TextView titleUi = view.findViewById(R.id.countryName);

            // Get the title.
            titleUi.setText(marker.getTitle());

            TextView snippetUi = view.findViewById(R.id.snippet);
            // Set the snippet of the marker.
            snippetUi.setText(marker.getSnippet());

            ImageView imgFlagUi = view.findViewById(R.id.img_flag);
            // The marker id lookup finds the country because every marker is added by populateMap
            // along with its map entry.
            FlagImage flagImage = new FlagImage(
                    activity,
                    imgFlagUi,
                    markerIdtoJfCountryMap.get(marker.getId())
            );
            // Gives drawable names such as flag_map_fr.
            flagImage.setFlag("flag_map");

            // Returning the view containing InfoWindow contents
            return view;

        }
    }

    private class CountryMarkerClickListener implements GoogleMap.OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(Marker marker) {
            AppAnalytics.getInstance().eventCountry("Map Tap Country Pin",marker.getTitle(),getScreenInfo());

            MediaCountry c = markerIdtoJfCountryMap.get(marker.getId());

            // Remembered so that a recreated fragment can reopen this country's info window.
            savedSelectedCountyName = c.name;

            if (lastMarkerPressed != null) {
                // The previous pin goes back to the normal icon before the new one is highlighted,
                // so at most one pin looks selected.
                lastMarkerPressed.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_pin));
            }

            lastMarkerPressed = marker;

            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_pin_selected));

            // Return false, so "we indicate that we have not consumed the event
            // and that we wish for the default behavior to occur"
            // (cited from the doc).
            return false;
        }
    }

    private class CountryWindowClickListener implements GoogleMap.OnInfoWindowClickListener{

        @Override
        public void onInfoWindowClick(Marker marker) {
            AppAnalytics.getInstance().eventCountry("Map Tap Country Details",marker.getTitle(),getScreenInfo());

            MediaCountry c = markerIdtoJfCountryMap.get(marker.getId());
            // callback is set in onAttach. c comes from the marker map that populateMap fills for
            // every pin.
            callback.openCountryDetails(c.countryId , new ScreenInfo("Map","Map",null,true));
        }
    }

    private class CountryMapClickListener implements GoogleMap.OnMapClickListener {

        @Override
        public void onMapClick(LatLng latLng) {
            if (lastMarkerPressed != null) {
                lastMarkerPressed.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_pin));
            }

            // Tapping the map clears the selection. onSaveInstanceState then saves no country,
            // because lastMarkerPressed is null.
            lastMarkerPressed = null;
        }
    }
}
