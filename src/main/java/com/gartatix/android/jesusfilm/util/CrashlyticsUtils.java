/*
 * Forwards string, boolean and integer values to Crashlytics as custom keys, each name prefixed
 * with "SystemPreference - "; for example, key "theme" becomes "SystemPreference - theme".
 */
package com.gartatix.android.jesusfilm.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsUtils {
    public static void setCrashlyticsCustomKeyString(String keyName, String value) {
        // A null key or a null value is skipped without any error.
        if (keyName != null && value != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("SystemPreference - " + keyName, value);
        }
    }

    public static void setCrashlyticsCustomKeyBoolean(String keyName, Boolean value) {
        if (keyName != null && value != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("SystemPreference - " + keyName, value);
        }
    }

    public static void setCrashlyticsCustomKeyInt(String keyName, Integer value) {
        if (keyName != null && value != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("SystemPreference - " + keyName, value);
        }
    }
}
