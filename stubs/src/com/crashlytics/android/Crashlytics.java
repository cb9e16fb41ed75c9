// Stand-in for Fabric Crashlytics 2.x (not served by Maven): messages, keys and exceptions go to
// the Android log instead of the crash reporting service.
package com.crashlytics.android;

import android.util.Log;

/**
 * Static logging calls; {@code getInstance().crash()} throws, as the real test crash does.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Crashlytics INSTANCE = new Crashlytics();

    private Crashlytics() {
    }

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void setBool(String key, boolean value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void setInt(String key, int value) {
        Log.d(TAG, key + " = " + value);
    }

    /** Forces a crash, to try crash reporting. */
    public void crash() {
        throw new RuntimeException("This is a crash");
    }
}
