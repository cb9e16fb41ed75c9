// Stand-in for EasyPrefs (not served by Maven): static access to one SharedPreferences file,
// chosen once through Prefs.Builder.
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {

    private static SharedPreferences preferences;

    private Prefs() {
    }

    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            throw new IllegalStateException("Prefs.Builder().build() has not been called");
        }
        return preferences;
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static SharedPreferences.Editor edit() {
        return getPreferences().edit();
    }

    public static final class Builder {

        private Context context;
        private int mode = Context.MODE_PRIVATE;
        private String prefsName;
        private boolean useDefaultSharedPreference;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        /**
         * With true, the file is the app's default shared preferences and the name is not used.
         */
        public Builder setUseDefaultSharedPreference(boolean useDefaultSharedPreference) {
            this.useDefaultSharedPreference = useDefaultSharedPreference;
            return this;
        }

        public void build() {
            if (context == null) {
                throw new IllegalStateException("Prefs.Builder needs a context");
            }
            // With no name set, this stub opens the package name plus "_preferences", and an empty
            // name opens a file named by the empty string, unlike EasyPrefs, which uses the bare
            // package name in both cases.
            String name = useDefaultSharedPreference || prefsName == null
                    ? context.getPackageName() + "_preferences" : prefsName;
            preferences = context.getSharedPreferences(name, mode);
        }
    }
}
