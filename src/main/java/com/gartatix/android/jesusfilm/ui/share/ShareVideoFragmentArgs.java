/*
 * Holds the two required navigation arguments of the share screen, a MediaLanguage and a
 * MediaComponent, in a private map keyed by argument name. fromBundle and fromSavedStateHandle
 * read both keys and throw IllegalArgumentException if either is missing, since neither has a
 * default. toBundle and toSavedStateHandle write the values back, choosing Parcelable or
 * Serializable storage from the declared class. The Builder either copies an existing instance or
 * takes both values up front, and build copies its map into a new instance. equals and hashCode
 * compare both values together with their presence.
 */
package com.gartatix.android.jesusfilm.ui.share;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.gartatix.android.jesusfilm.model.MediaComponent;
import com.gartatix.android.jesusfilm.model.MediaLanguage;

import java.io.Serializable;
import java.util.HashMap;

public class ShareVideoFragmentArgs implements NavArgs {
    /**
     * Maps "mediaLanguage" and "mediaComponent" to their model objects; these keys match the ones
     * in the Bundle and SavedStateHandle forms.
     */
    private final HashMap arguments = new HashMap();

    private ShareVideoFragmentArgs() {
    }

    /**
     * Copies the Builder's entries, so later Builder setters do not change this instance.
     */
    private ShareVideoFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static ShareVideoFragmentArgs fromBundle(Bundle bundle) {
        ShareVideoFragmentArgs result = new ShareVideoFragmentArgs();
        // The class loader is set before the get calls below, so the bundle can instantiate this
        // app's model classes when it unparcels them.
        bundle.setClassLoader(ShareVideoFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("mediaLanguage")) {
            // The test is on the declared class, not on the stored value, so it has the same
            // outcome on every call; when MediaLanguage implements neither interface the method
            // throws before reading anything.
            if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || Serializable.class.isAssignableFrom(MediaLanguage.class)) {
                // Only the key's presence was checked, so a key stored with a null value passes
                // and null is kept in the map.
                MediaLanguage mediaLanguage = (MediaLanguage) bundle.get("mediaLanguage");
                result.arguments.put("mediaLanguage", mediaLanguage);
            } else {
                throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // mediaLanguage is checked first, so a bundle that lacks both keys reports
            // mediaLanguage as the missing one.
            throw new IllegalArgumentException("Required argument \"mediaLanguage\" is missing and does not have an android:defaultValue");
        }
        // Same pattern for the second required argument; it runs only after mediaLanguage was read
        // successfully.
        if (bundle.containsKey("mediaComponent")) {
            if (Parcelable.class.isAssignableFrom(MediaComponent.class) || Serializable.class.isAssignableFrom(MediaComponent.class)) {
                MediaComponent mediaComponent = (MediaComponent) bundle.get("mediaComponent");
                result.arguments.put("mediaComponent", mediaComponent);
            } else {
                throw new UnsupportedOperationException(MediaComponent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"mediaComponent\" is missing and does not have an android:defaultValue");
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static ShareVideoFragmentArgs fromSavedStateHandle(
            SavedStateHandle savedStateHandle) {
        ShareVideoFragmentArgs result = new ShareVideoFragmentArgs();
        // Unlike fromBundle there is no Parcelable or Serializable check; the handle's generic get
        // is cast on assignment, so a stored value of another type fails here with
        // ClassCastException.
        if (savedStateHandle.contains("mediaLanguage")) {
            MediaLanguage mediaLanguage = savedStateHandle.get("mediaLanguage");
            result.arguments.put("mediaLanguage", mediaLanguage);
        } else {
            throw new IllegalArgumentException("Required argument \"mediaLanguage\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("mediaComponent")) {
            MediaComponent mediaComponent = savedStateHandle.get("mediaComponent");
            result.arguments.put("mediaComponent", mediaComponent);
        } else {
            throw new IllegalArgumentException("Required argument \"mediaComponent\" is missing and does not have an android:defaultValue");
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public MediaLanguage getMediaLanguage() {
        // Returns whatever was stored; both factories and the two-argument Builder always put both
        // keys.
        return (MediaLanguage) arguments.get("mediaLanguage");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public MediaComponent getMediaComponent() {
        return (MediaComponent) arguments.get("mediaComponent");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // A key absent from the map is left out of the Bundle, since these arguments have no
        // default to fall back on.
        if (arguments.containsKey("mediaLanguage")) {
            MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
            // A null value takes the Parcelable branch, because casting null succeeds and
            // putParcelable then stores a null entry, which keeps the key present.
            if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || mediaLanguage == null) {
                __result.putParcelable("mediaLanguage", (Parcelable) Parcelable.class.cast(mediaLanguage));
            } else if (Serializable.class.isAssignableFrom(MediaLanguage.class)) {
                __result.putSerializable("mediaLanguage", (Serializable) Serializable.class.cast(mediaLanguage));
            } else {
                throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("mediaComponent")) {
            MediaComponent mediaComponent = (MediaComponent) arguments.get("mediaComponent");
            if (Parcelable.class.isAssignableFrom(MediaComponent.class) || mediaComponent == null) {
                __result.putParcelable("mediaComponent", (Parcelable) Parcelable.class.cast(mediaComponent));
            } else if (Serializable.class.isAssignableFrom(MediaComponent.class)) {
                __result.putSerializable("mediaComponent", (Serializable) Serializable.class.cast(mediaComponent));
            } else {
                throw new UnsupportedOperationException(MediaComponent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        // Uses the same branching as toBundle, but each value goes into the handle through set.
        if (arguments.containsKey("mediaLanguage")) {
            MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
            if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || mediaLanguage == null) {
                __result.set("mediaLanguage", (Parcelable) Parcelable.class.cast(mediaLanguage));
            } else if (Serializable.class.isAssignableFrom(MediaLanguage.class)) {
                __result.set("mediaLanguage", (Serializable) Serializable.class.cast(mediaLanguage));
            } else {
                throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("mediaComponent")) {
            MediaComponent mediaComponent = (MediaComponent) arguments.get("mediaComponent");
            if (Parcelable.class.isAssignableFrom(MediaComponent.class) || mediaComponent == null) {
                __result.set("mediaComponent", (Parcelable) Parcelable.class.cast(mediaComponent));
            } else if (Serializable.class.isAssignableFrom(MediaComponent.class)) {
                __result.set("mediaComponent", (Serializable) Serializable.class.cast(mediaComponent));
            } else {
                throw new UnsupportedOperationException(MediaComponent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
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
        ShareVideoFragmentArgs that = (ShareVideoFragmentArgs) object;
        // Presence is compared first, then the values with a null-safe equals, so two instances
        // that both hold null under a key count as equal for that key.
        if (arguments.containsKey("mediaLanguage") != that.arguments.containsKey("mediaLanguage")) {
            return false;
        }
        if (getMediaLanguage() != null ? !getMediaLanguage().equals(that.getMediaLanguage()) : that.getMediaLanguage() != null) {
            return false;
        }
        if (arguments.containsKey("mediaComponent") != that.arguments.containsKey("mediaComponent")) {
            return false;
        }
        if (getMediaComponent() != null ? !getMediaComponent().equals(that.getMediaComponent()) : that.getMediaComponent() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Each value contributes its hashCode or 0 for null. With language hash L and component
        // hash C the result is 31*(31*1+L)+C = 961+31L+C, computed in int arithmetic that wraps on
        // overflow.
        result = 31 * result + (getMediaLanguage() != null ? getMediaLanguage().hashCode() : 0);
        result = 31 * result + (getMediaComponent() != null ? getMediaComponent().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ShareVideoFragmentArgs{"
                + "mediaLanguage=" + getMediaLanguage()
                + ", mediaComponent=" + getMediaComponent()
                + "}";
    }

    /**
     * Collects values before build; build hands this map to the private constructor, which copies
     * it.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull ShareVideoFragmentArgs original) {
            // Starts from a copy of an existing instance, so a caller can replace one value and
            // keep the other.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull MediaLanguage mediaLanguage,
                @NonNull MediaComponent mediaComponent) {
            // Both required values are set at construction, so the built instance has both keys
            // and toBundle writes both.
            this.arguments.put("mediaLanguage", mediaLanguage);
            this.arguments.put("mediaComponent", mediaComponent);
        }

        @NonNull
        public ShareVideoFragmentArgs build() {
            ShareVideoFragmentArgs result = new ShareVideoFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setMediaLanguage(@NonNull MediaLanguage mediaLanguage) {
            // Replaces the stored value and returns this, so the setters can be chained before
            // build.
            this.arguments.put("mediaLanguage", mediaLanguage);
            return this;
        }

        @NonNull
        public Builder setMediaComponent(@NonNull MediaComponent mediaComponent) {
            this.arguments.put("mediaComponent", mediaComponent);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public MediaLanguage getMediaLanguage() {
            return (MediaLanguage) arguments.get("mediaLanguage");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public MediaComponent getMediaComponent() {
            return (MediaComponent) arguments.get("mediaComponent");
        }
    }
}
