// Stand-in for Firebase Crashlytics (not served by Maven): messages, keys and exceptions go to
// the Android log instead of the crash reporting service.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * One instance per process; every call is written to the log under the tag "Crashlytics".
 */
public final class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public void setUserId(String id) {
        Log.d(TAG, "user id " + id);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public void setCustomKey(String key, boolean value) {
        Log.d(TAG, key + " = " + value);
    }

    public void setCustomKey(String key, int value) {
        Log.d(TAG, key + " = " + value);
    }
}
