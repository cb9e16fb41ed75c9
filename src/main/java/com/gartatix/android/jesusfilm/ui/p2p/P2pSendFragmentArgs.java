/*
 * Holds the two required arguments of the peer-to-peer send screen, a MediaLanguage and a
 * MediaComponent, in a map keyed by name. Instances come from reading a Bundle or a
 * SavedStateHandle, where a missing key throws IllegalArgumentException, or from the Builder,
 * which copies its map into a new instance. toBundle and toSavedStateHandle write the same two
 * keys back out, choosing the Parcelable or Serializable form by the declared type, so a round
 * trip keeps the key names used on the way in.
 */
package com.gartatix.android.jesusfilm.ui.p2p;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.gartatix.android.jesusfilm.model.MediaComponent;
import com.gartatix.android.jesusfilm.model.MediaLanguage;

import java.io.Serializable;
import java.util.HashMap;

public class P2pSendFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; for equals, a key present with a null value differs from
   * a missing key.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance that the static readers fill.
   */
  @SuppressWarnings("unchecked")
  private P2pSendFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private P2pSendFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so later Builder setters do not change an
    // instance that was already built; the values themselves are shared.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static P2pSendFragmentArgs fromBundle(@NonNull Bundle bundle) {
    P2pSendFragmentArgs __result = new P2pSendFragmentArgs();
    // Sets the class loader so that app classes stored in the Bundle can be unmarshalled when
    // read.
    bundle.setClassLoader(P2pSendFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("mediaLanguage")) {
      // Checks the declared class. When the check passes, bundle.get returns the stored value,
      // which is null if null was stored under the key.
      if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || Serializable.class.isAssignableFrom(MediaLanguage.class)) {
        MediaLanguage mediaLanguage = (MediaLanguage) bundle.get("mediaLanguage");
        __result.arguments.put("mediaLanguage", mediaLanguage);
      } else {
        throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Both arguments are required, and reading stops at the first missing key, so a Bundle
      // without mediaLanguage fails before mediaComponent is looked at.
      throw new IllegalArgumentException("Required argument \"mediaLanguage\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("mediaComponent")) {
      if (Parcelable.class.isAssignableFrom(MediaComponent.class) || Serializable.class.isAssignableFrom(MediaComponent.class)) {
        MediaComponent mediaComponent = (MediaComponent) bundle.get("mediaComponent");
        __result.arguments.put("mediaComponent", mediaComponent);
      } else {
        throw new UnsupportedOperationException(MediaComponent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"mediaComponent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static P2pSendFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    P2pSendFragmentArgs __result = new P2pSendFragmentArgs();
    // Unlike fromBundle, this makes no type check and casts the value directly; the same
    // missing-key rule applies.
    if (savedStateHandle.contains("mediaLanguage")) {
      MediaLanguage mediaLanguage = (MediaLanguage) savedStateHandle.get("mediaLanguage");
      __result.arguments.put("mediaLanguage", mediaLanguage);
    } else {
      throw new IllegalArgumentException("Required argument \"mediaLanguage\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("mediaComponent")) {
      MediaComponent mediaComponent = (MediaComponent) savedStateHandle.get("mediaComponent");
      __result.arguments.put("mediaComponent", mediaComponent);
    } else {
      throw new IllegalArgumentException("Required argument \"mediaComponent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public MediaLanguage getMediaLanguage() {
    // Returns the stored value cast to MediaLanguage, which is null when null was stored.
    return (MediaLanguage) arguments.get("mediaLanguage");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public MediaComponent getMediaComponent() {
    return (MediaComponent) arguments.get("mediaComponent");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Keys missing from the map are left out of the Bundle, so only the arguments that are present
    // get written.
    if (arguments.containsKey("mediaLanguage")) {
      MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
      // A null value always takes putParcelable, whatever the declared type. A non-null value uses
      // putParcelable for a Parcelable type, putSerializable for a Serializable one, and otherwise
      // throws.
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
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Fills a fresh SavedStateHandle using the same keys and the same type choice as toBundle.
    SavedStateHandle __result = new SavedStateHandle();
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
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    P2pSendFragmentArgs that = (P2pSendFragmentArgs) object;
    // Equal only if each key is present in both or in neither and the values match, with two nulls
    // counted as equal; no action id takes part.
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
    // Order-dependent mix with factor 31 and 0 for null. For hashes a and b the result is 31 * (31
    // + a) + b, that is 961 + 31a + b, wrapping on overflow; two null values give 961.
    int result = 1;
    result = 31 * result + (getMediaLanguage() != null ? getMediaLanguage().hashCode() : 0);
    result = 31 * result + (getMediaComponent() != null ? getMediaComponent().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Debug text; null values print as null.
    return "P2pSendFragmentArgs{"
        + "mediaLanguage=" + getMediaLanguage()
        + ", mediaComponent=" + getMediaComponent()
        + "}";
  }

  /**
   * Mutable builder with its own map. Setters can be chained, and build can be called repeatedly,
   * each call giving a separate instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull MediaLanguage mediaLanguage, @NonNull MediaComponent mediaComponent) {
      // Values are stored as given; nulls are not rejected here.
      this.arguments.put("mediaLanguage", mediaLanguage);
      this.arguments.put("mediaComponent", mediaComponent);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull P2pSendFragmentArgs original) {
      // Starts from a copy of another instance's map, so changes made here leave the original
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public P2pSendFragmentArgs build() {
      P2pSendFragmentArgs result = new P2pSendFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setMediaLanguage(@NonNull MediaLanguage mediaLanguage) {
      // Replaces the previous value under the same key.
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
