/*
 * Records typed custom keys in Crashlytics, each name prefixed with "SystemPreference - ", and
 * ignores a call whose key or value is null.
 */
package com.gartatix.common;

import com.crashlytics.android.Crashlytics;

public class CrashlyticsUtils {

    public static void setCrashlyticsCustomKeyString(String key, String value){
        if(key == null || value == null){
            return;
        }
        // For example, key "theme" is stored as "SystemPreference - theme".
        Crashlytics.setString("SystemPreference - " + key, value);
    }

    public static void setCrashlyticsCustomKeyBoolean(String key, Boolean value){
        if(key == null || value == null){
            return;
        }
        // The null check above keeps unboxing value from throwing NullPointerException.
        Crashlytics.setBool("SystemPreference - " + key, value);
    }

    public static void setCrashlyticsCustomKeyInt(String key, Integer value){
        if(key == null || value == null){
            return;
        }
        Crashlytics.setInt("SystemPreference - " + key, value);
    }
}
