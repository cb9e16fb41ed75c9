/*
 * Carries the single boolean navigation argument goForDownloadOnlyWifi for the settings screen,
 * keeping it in a private map keyed by the argument name. Instances come from fromBundle,
 * fromSavedStateHandle or the Builder, and go back out through toBundle or toSavedStateHandle.
 * Every factory and converter shown here substitutes false when the key is absent, so a missing
 * flag round-trips as false. Equality and hashing look only at whether the flag is present and at
 * its value.
 */
package com.gartatix.android.jesusfilm.ui.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SettingsFragmentArgs implements NavArgs {
    /**
     * Raw map from argument name to boxed value; "goForDownloadOnlyWifi" is the one key that every
     * reader and writer here uses, and it matches the key in the Bundle and SavedStateHandle
     * forms.
     */
    private final HashMap arguments = new HashMap();

    private SettingsFragmentArgs() {
    }

    /**
     * Copies the entries into this instance's own map, so later puts on the Builder's map do not
     * reach an args object that was already built.
     */
    private SettingsFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static SettingsFragmentArgs fromBundle(Bundle bundle) {
        SettingsFragmentArgs result = new SettingsFragmentArgs();
        // The class loader is set before anything is read from the bundle.
        bundle.setClassLoader(SettingsFragmentArgs.class.getClassLoader());
        // An absent key stores false instead of throwing, so an empty Bundle yields args whose
        // getter returns false.
        if (bundle.containsKey("goForDownloadOnlyWifi")) {
            boolean goForDownloadOnlyWifi = bundle.getBoolean("goForDownloadOnlyWifi");
            result.arguments.put("goForDownloadOnlyWifi", goForDownloadOnlyWifi);
        } else {
            result.arguments.put("goForDownloadOnlyWifi", false);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static SettingsFragmentArgs fromSavedStateHandle(
            SavedStateHandle savedStateHandle) {
        SettingsFragmentArgs result = new SettingsFragmentArgs();
        // Uses the same default as fromBundle: a handle without the key gives false.
        if (savedStateHandle.contains("goForDownloadOnlyWifi")) {
            boolean goForDownloadOnlyWifi =
                    savedStateHandle.get("goForDownloadOnlyWifi");
            result.arguments.put("goForDownloadOnlyWifi", goForDownloadOnlyWifi);
        } else {
            result.arguments.put("goForDownloadOnlyWifi", false);
        }
        return result;
    }

    public boolean getGoForDownloadOnlyWifi() {
        // Unboxes the stored value; both static factories always put the key, so args from them
        // always have a value here.
        return (boolean) arguments.get("goForDownloadOnlyWifi");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The else branch writes false, so the resulting Bundle holds the key whether or not the
        // map did.
        if (arguments.containsKey("goForDownloadOnlyWifi")) {
            boolean goForDownloadOnlyWifi = (boolean) arguments.get("goForDownloadOnlyWifi");
            __result.putBoolean("goForDownloadOnlyWifi", goForDownloadOnlyWifi);
        } else {
            __result.putBoolean("goForDownloadOnlyWifi", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("goForDownloadOnlyWifi")) {
            boolean goForDownloadOnlyWifi = (boolean) arguments.get("goForDownloadOnlyWifi");
            __result.set("goForDownloadOnlyWifi", goForDownloadOnlyWifi);
        } else {
            __result.set("goForDownloadOnlyWifi", false);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SettingsFragmentArgs that = (SettingsFragmentArgs) object;
        // Both sides must hold the key or both lack it, and the values must then match.
        if (arguments.containsKey("goForDownloadOnlyWifi") != that.arguments.containsKey("goForDownloadOnlyWifi")) {
            return false;
        }
        if (getGoForDownloadOnlyWifi() != that.getGoForDownloadOnlyWifi()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starts from 1 and mixes in 1 for true or 0 for false, so true hashes to 31*1+1 = 32 and
        // false to 31.
        result = 31 * result + (getGoForDownloadOnlyWifi() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SettingsFragmentArgs{"
                + "goForDownloadOnlyWifi=" + getGoForDownloadOnlyWifi()
                + "}";
    }

    public static final class Builder {
        /**
         * Kept separate from any built instance; build passes it to the private constructor, which
         * copies it, so the Builder can be changed and reused afterwards.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(SettingsFragmentArgs original) {
            // Starts from a copy of an existing args object, so a caller can change only the flag.
            this.arguments.putAll(original.arguments);
        }

        /**
         * Starts empty, so the flag stays unset until setGoForDownloadOnlyWifi is called; toBundle
         * on the built result still writes false for it.
         */
        @SuppressWarnings("unchecked")
        public Builder() {
        }

        @NonNull
        public SettingsFragmentArgs build() {
            SettingsFragmentArgs result = new SettingsFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setGoForDownloadOnlyWifi(boolean goForDownloadOnlyWifi) {
            // Overwrites any earlier value and returns this, so calls can be chained before build.
            arguments.put("goForDownloadOnlyWifi", goForDownloadOnlyWifi);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean getGoForDownloadOnlyWifi() {
            return (boolean) arguments.get("goForDownloadOnlyWifi");
        }
    }
}
