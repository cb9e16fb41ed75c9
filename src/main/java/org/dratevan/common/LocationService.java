/*
 * Wraps the system location manager in one lazily created static instance that picks a coarse,
 * low-power provider and reads that provider's last known fix. start or getInstance must run
 * first; before that, getLastLocation throws ClassNotInitialized and startListening fails.
 * Listening registers a listener whose callbacks do nothing.
 */
package org.dratevan.common;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationService {
    static final Logger logger = LoggerFactory.getLogger(LocationService.class);
    /**
     * Created by the first start or getInstance call and never reset.
     */
    private static LocationService instance;
    private LocalLocationListener locationListener;
    private LocationManager locationManager;
    /**
     * Null when no provider matches; then listening is skipped and getLocation returns null.
     */
    private String provider;

    private LocationService(Context inActivity) {
        this.locationManager = (LocationManager) inActivity.getSystemService(Context.LOCATION_SERVICE);
        this.locationListener = new LocalLocationListener();
        final Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);

        // With false, a disabled provider may still be chosen.
        this.provider = this.locationManager.getBestProvider(criteria, false);
    }

    private void stopListen() {
        logger.info("LocationService: stopListen");
        this.locationManager.removeUpdates(this.locationListener);
    }

    private void startListen() {
        logger.info("LocationService: startListen");
        if (this.provider != null) {
            try {
                // At most one update per hour (3,600,000 ms) and only after 50,000 m of movement;
                // any exception is logged, not thrown.
                this.locationManager.requestLocationUpdates(this.provider, 1000 * 60 * 60 * 1, 50 * 1000, this.locationListener);
            } catch (Exception e) {
                logger.warn("Error requesting location updates", e);
            }
        }
    }


    public Location getLocation() {
        // Reads the cached fix without waiting for a new one; the result may be null.
        return (this.provider != null) ? this.locationManager.getLastKnownLocation(this.provider) : null;
    }


    public static void start(Context inActivity) {
        if (LocationService.instance == null) {
            LocationService.instance = new LocationService(inActivity);
        }
    }

    public static Location getLastLocation() throws ClassNotInitialized {
        if (LocationService.instance != null) {
            return LocationService.instance.getLocation();
        }

        throw new ClassNotInitialized("Singleton Instance is null in getLastLocation()");
    }

    /**
     * Synchronized form of start that also returns the instance.
     */
    public static synchronized LocationService getInstance(Context ctx) {
        if (instance == null) {
            instance = new LocationService(ctx);
        }
        return instance;
    }

    public static void startListening() {
        // No null check here, so start or getInstance must be called first.
        LocationService.instance.startListen();
    }

    public static void stopListening() {
        if (LocationService.instance != null) {
            LocationService.instance.stopListen();
        }
    }

    /**
     * Updates delivered here are dropped; the location is read from getLastKnownLocation instead.
     */
    private class LocalLocationListener implements LocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
        }

        @Override
        public void onProviderDisabled(String arg0)
        {
        }

        @Override
        public void onProviderEnabled(String arg0)
        {
        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2)
        {
        }
    }

    /**
     * Thrown by getLastLocation before any instance exists.
     */
    public static class ClassNotInitialized extends Exception
    {
        public ClassNotInitialized(String message)
        {
            super(message);
        }
    }
}
