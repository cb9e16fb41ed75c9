/*
 * Static helpers for checking network connectivity, dumping a Bundle as readable text and
 * detecting a Robolectric test run.
 */
package org.dratevan.common;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

public class Util {

// -------------------------- PUBLIC METHODS --------------------------


    /**
     * Check if the app has connectivity to the network
     *
     * @param cm - a ConnectivityManager object
     *
     * @return true if there is network connectivity
     */
    public static boolean hasNetworkConnectivity(ConnectivityManager cm) {
        // Returns false when cm is null or no active network exists; otherwise it returns that
        // network's connected state.
        boolean hasNetworkConnectivity = false;

        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                hasNetworkConnectivity = activeNetwork.isConnected();
            }
        }

        return hasNetworkConnectivity;
    }

    /**
     * Builds one line per key as "key value (class)", for example "id 5 (java.lang.Long)" for a
     * Long 5. A null value prints "null" for both value and class. A null or empty bundle gives
     * the empty string.
     */
    public static String toString(Bundle bundle) {
        String rc = "";
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object obj_value = bundle.get(key);
                String value = null;
                String className = null;
                if (obj_value != null) {
                    value = obj_value.toString();

                    if (obj_value.getClass() != null)
                        className = obj_value.getClass().getName();
                }

                rc += String.format("%s %s (%s)\n", key, value, className);
            }
        }

        return rc;
    }

    public static boolean isRobolectricUnitTest() {
        // True when Build.FINGERPRINT equals "robolectric", the value Robolectric sets under its
        // unit tests.
        return "robolectric".equals(Build.FINGERPRINT);
    }
}
