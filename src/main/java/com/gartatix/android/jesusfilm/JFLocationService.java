package com.gartatix.android.jesusfilm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service class used to acquire the devices location from Google Play Services
 * Will request for new locations less frequently than GPS providers normally would
 */
public class JFLocationService implements GoogleApiClient.ConnectionCallbacks, LocationListener, GoogleApiClient.OnConnectionFailedListener {
    final static Logger logger = LoggerFactory.getLogger(JFLocationService.class);

    // Instance and helper components
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private Location lastLocation = null;
    private Context applicationContext;
    /**
     * Set once by init; until then getInstance returns null.
     */
    private static JFLocationService instance;

    /**
     * Use {@link JFLocationService#init(Context, int)} to instantiate the service,
     * then use {@link JFLocationService#getInstance()} to access class throughout app.
     *
     * @param context  App context
     * @param priority LocationRequest.PRIORITY_{...}
     */
    public JFLocationService(Context context, int priority) {
        // The application context is kept rather than the caller's context, because this object
        // lives for the whole app.
        this.applicationContext = context.getApplicationContext();

        // update system every 1 hours and changes by 50km or more
        this.locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER);
        // 3600000 ms is one hour and 50000 m is 50 km, so updates are both infrequent and coarse.
        this.locationRequest.setInterval(3600000);
        this.locationRequest.setSmallestDisplacement(50000);
        // The caller's priority replaces the low-power priority that was set when the request was
        // created.
        this.locationRequest.setPriority(priority);

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.applicationContext);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        this.googleApiClient = builder.build();
    }

    /**
     * Stop polling Google Play Services for the current location
     */
    public void stopListening() {
        logger.info("JFLocationService: stopListen");
        // The client is disconnected only when it is connected, so stopping before start or after
        // a failure does nothing.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Start polling Google Play Services for the current location
     */
    public void startListening() {
        logger.info("JFLocationService: startListen");
        // Connecting is asynchronous; location updates are requested later, in onConnected.
        googleApiClient.connect();
    }

    /**
     * Fetch the device's current location
     *
     * @return Android Location instance
     */
    public Location getLocation() {
        // The most recent pushed update is preferred. Otherwise the fused last-known location is
        // returned, which may be null. Without permission or a connected client it is null.
        if (this.lastLocation != null) {
            return this.lastLocation;
        }

        if (hasLocationPermission() && this.googleApiClient.isConnected()) {
            return LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
        }
        else {
            return null;
        }
    }

    /**
     * Initialize the location service for use throughout the app
     *
     * @param context  App context
     * @param priority LocationRequest.PRIORITY_{...}
     */
    public static void init(Context context, int priority) {
        // Only the first call creates the instance; later calls ignore their context and priority.
        if (instance == null) {
            instance = new JFLocationService(context, priority);
        }
    }

    /**
     * Get the current instance of {@link JFLocationService}
     *
     * @return Current instance, or null if not yet initialized
     */
    public static synchronized JFLocationService getInstance() {
        return instance;
    }

    /**
     * Called when Google Play Services connects, notify for asynchronous event completion
     *
     * @param bundle Passed in Google Play bundle
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Without coarse location permission no updates are requested, so lastLocation stays null.
        if (hasLocationPermission()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, this.locationRequest, this);
        }
    }

    /**
     * Fired when Google Play Services suspends it's connection
     *
     * @param i Connection cause_code
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Fired when Google Play Services location provider returns an updated location
     *
     * @param location New Location instance
     */
    @Override
    public void onLocationChanged(Location location) {
        // Each update overwrites the cached value that getLocation returns.
        this.lastLocation = location;
    }

    /**
     * Fired when Google Play Services connection has failed
     *
     * @param connectionResult Connection result information
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        logger.error("Unable to connect to GoogleAPI for FusedLocationApi - {}: {}", connectionResult.getErrorCode(), connectionResult.toString());
    }

    static class ClassNotInitialized extends Exception {
        public ClassNotInitialized(String message) {
            super(message);
        }
    }

    /**
     * check if location permission has been granted
     *
     * @return true if we have permission otherwise false
     */
    public boolean hasLocationPermission() {
        // Only coarse location permission is checked; fine location is not required.
        return ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
