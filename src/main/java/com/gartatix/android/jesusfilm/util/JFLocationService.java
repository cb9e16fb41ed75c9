/*
 * Wraps a Google Play services client that, once connected and holding coarse location permission,
 * subscribes to fused location updates and keeps the latest one. Callers create the shared
 * instance with init, then call startListening. The connection triggers onConnected, which
 * registers for updates, and each update replaces lastLocation. getLocation prefers that cached
 * fix and otherwise asks the fused provider for its last known location.
 */
package com.gartatix.android.jesusfilm.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFLocationService implements
        GoogleApiClient.ConnectionCallbacks,
        LocationListener,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * logs all messages for this class with the built-in logger
     */
    static final Logger logger = LoggerFactory.getLogger(JFLocationService.class);

    private GoogleApiClient googleApiClient;
    /**
     * Shared instance set by init; getInstance returns null until init has run.
     */
    private static JFLocationService instance;
    private LocationRequest locationRequest;

    /**
     * Latest fix delivered to onLocationChanged; it is kept after stopListening, so getLocation
     * can still return it.
     */
    private Location lastLocation = null;
    private Context applicationContext;

    public JFLocationService(Context applicationContext, int accuracy) {
        this.applicationContext = applicationContext.getApplicationContext();
        // The final setPriority replaces the low-power priority with the caller's accuracy.
        // Updates are requested at most hourly (60 * 60 * 1000 = 3,600,000 ms) and only after a
        // move of 50,000 metres.
        locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER).setInterval(60 * 60 * 1000).setSmallestDisplacement(50000).setPriority(accuracy);

        googleApiClient = new GoogleApiClient.Builder(this.applicationContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * Checks isConnected first, so calling this before startListening, or twice, does nothing.
     */
    public void stopListening() {
        logger.info("JFLocationService: stopListen");
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    public void startListening() {
        logger.info("JFLocationService: startListen");
        googleApiClient.connect();
    }

    /**
     * Returns the latest update if one has arrived. Otherwise it returns the provider's last known
     * location, but only with coarse permission and a connected client, and null otherwise.
     */
    public Location getLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        if (hasLocationPermission() && googleApiClient.isConnected()) {
           return LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        } else {
            return null;
        }
    }

    /**
     * Only the first call builds the instance; later calls keep it even when given a different
     * context or accuracy.
     */
    public static void init(Context applicationContext, int accuracy) {
        if (instance == null) {
            instance = new JFLocationService(applicationContext, accuracy);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Connected to Google Play services!
        if (hasLocationPermission()) {
            // Without coarse permission no updates are requested here, so lastLocation stays null
            // and getLocation returns null.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        this.lastLocation = location;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        logger.error("Unable to connect to GoogleAPI for FusedLocationApi - {}: {}", connectionResult.getErrorCode(), connectionResult.toString());
    }

    /**
     * Checks only ACCESS_COARSE_LOCATION, the same permission gate used by onConnected and
     * getLocation.
     */
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    static class ClassNotInitialized extends Exception {
        public ClassNotInitialized(String s) {
            super(s);
        }
    }

    public static synchronized JFLocationService getInstance() {
        return instance;
    }
}
