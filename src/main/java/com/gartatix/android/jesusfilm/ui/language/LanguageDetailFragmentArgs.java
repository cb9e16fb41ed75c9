/*
 * Holds the two navigation arguments for the language detail screen, a MediaLanguage object and a
 * language id string, in one map keyed by argument name. Instances are read from a Bundle or
 * SavedStateHandle, or assembled with the Builder, and written back out under the same two keys.
 * Both readers always store both keys, with null for an absent one. A Builder instance holds only
 * the keys that were set on it. equals compares whether each key is present as well as its value,
 * while hashCode uses only the values.
 */
package com.gartatix.android.jesusfilm.ui.language;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.gartatix.android.jesusfilm.model.MediaLanguage;

import java.io.Serializable;
import java.util.HashMap;

public class LanguageDetailFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; a key present with a null value reads the same through the
   * getters as an absent key, but equals tells them apart.
   */
  private final HashMap arguments = new HashMap();

  private LanguageDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private LanguageDetailFragmentArgs(HashMap argumentsMap) {
    // Shallow copy of the builder's entries, so later setter calls on that builder do not change
    // the built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LanguageDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LanguageDetailFragmentArgs __result = new LanguageDetailFragmentArgs();
    // Lets the Bundle unparcel MediaLanguage with this app's class loader; without it, reading a
    // Bundle restored from a parcel can fail to find the class.
    bundle.setClassLoader(LanguageDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("mediaLanguage")) {
      if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || Serializable.class.isAssignableFrom(MediaLanguage.class)) {
        // The cast throws ClassCastException if the key holds some other type.
        MediaLanguage mediaLanguage = (MediaLanguage) bundle.get("mediaLanguage");
        __result.arguments.put("mediaLanguage", mediaLanguage);
      } else {
        throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An absent key is stored with a null value, so every instance made here holds both keys.
      __result.arguments.put("mediaLanguage", null);
    }
    if (bundle.containsKey("mediaLanguageId")) {
      String mediaLanguageId;
      mediaLanguageId = bundle.getString("mediaLanguageId");
      __result.arguments.put("mediaLanguageId", mediaLanguageId);
    } else {
      // A missing id becomes a null reference, so callers can check for a missing id with null.
      __result.arguments.put("mediaLanguageId", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LanguageDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LanguageDetailFragmentArgs __result = new LanguageDetailFragmentArgs();
    if (savedStateHandle.contains("mediaLanguage")) {
      MediaLanguage mediaLanguage;
      // Assigning to a MediaLanguage local forces a cast here, so a value of another type fails at
      // this line.
      mediaLanguage = savedStateHandle.get("mediaLanguage");
      __result.arguments.put("mediaLanguage", mediaLanguage);
    } else {
      __result.arguments.put("mediaLanguage", null);
    }
    if (savedStateHandle.contains("mediaLanguageId")) {
      String mediaLanguageId;
      mediaLanguageId = savedStateHandle.get("mediaLanguageId");
      __result.arguments.put("mediaLanguageId", mediaLanguageId);
    } else {
      __result.arguments.put("mediaLanguageId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public MediaLanguage getMediaLanguage() {
    return (MediaLanguage) arguments.get("mediaLanguage");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getMediaLanguageId() {
    return (String) arguments.get("mediaLanguageId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("mediaLanguage")) {
      MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
      // A null value takes this branch because casting null to either interface succeeds, and
      // Parcelable is preferred when the class is both.
      if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || mediaLanguage == null) {
        __result.putParcelable("mediaLanguage", (Parcelable) Parcelable.class.cast(mediaLanguage));
      } else if (Serializable.class.isAssignableFrom(MediaLanguage.class)) {
        __result.putSerializable("mediaLanguage", (Serializable) Serializable.class.cast(mediaLanguage));
      } else {
        throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An absent key is still written, as null, so a round trip through fromBundle gives back an
      // instance that holds the key.
      __result.putSerializable("mediaLanguage", null);
    }
    if (arguments.containsKey("mediaLanguageId")) {
      String mediaLanguageId = (String) arguments.get("mediaLanguageId");
      __result.putString("mediaLanguageId", mediaLanguageId);
    } else {
      // A missing id is stored as null, as fromBundle reads it.
      __result.putString("mediaLanguageId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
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
    } else {
      __result.set("mediaLanguage", null);
    }
    if (arguments.containsKey("mediaLanguageId")) {
      String mediaLanguageId = (String) arguments.get("mediaLanguageId");
      __result.set("mediaLanguageId", mediaLanguageId);
    } else {
      __result.set("mediaLanguageId", null);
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
    LanguageDetailFragmentArgs that = (LanguageDetailFragmentArgs) object;
    // Key presence counts: new Builder().build() holds no keys, while fromBundle of an empty
    // Bundle holds both as null, so the two are not equal even though both hashCodes are 961.
    if (arguments.containsKey("mediaLanguage") != that.arguments.containsKey("mediaLanguage")) {
      return false;
    }
    if (getMediaLanguage() != null ? !getMediaLanguage().equals(that.getMediaLanguage()) : that.getMediaLanguage() != null) {
      return false;
    }
    if (arguments.containsKey("mediaLanguageId") != that.arguments.containsKey("mediaLanguageId")) {
      return false;
    }
    if (getMediaLanguageId() != null ? !getMediaLanguageId().equals(that.getMediaLanguageId()) : that.getMediaLanguageId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Worked value with both arguments null: 31 * 1 + 0 = 31, then 31 * 31 + 0 = 961.
    result = 31 * result + (getMediaLanguage() != null ? getMediaLanguage().hashCode() : 0);
    result = 31 * result + (getMediaLanguageId() != null ? getMediaLanguageId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LanguageDetailFragmentArgs{"
        + "mediaLanguage=" + getMediaLanguage()
        + ", mediaLanguageId=" + getMediaLanguageId()
        + "}";
  }

  /**
   * Starts empty or from a copy of an existing instance's entries. It can be reused after build,
   * since each build copies the map.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(LanguageDetailFragmentArgs original) {
      // Copies keys that are present with null values too, so the copy compares equal to the
      // original.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public LanguageDetailFragmentArgs build() {
      LanguageDetailFragmentArgs result = new LanguageDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setMediaLanguage(@Nullable MediaLanguage mediaLanguage) {
      // Passing null still adds the key, which affects equals but not what the getters return.
      this.arguments.put("mediaLanguage", mediaLanguage);
      return this;
    }

    @NonNull
    public Builder setMediaLanguageId(@Nullable String mediaLanguageId) {
      this.arguments.put("mediaLanguageId", mediaLanguageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public MediaLanguage getMediaLanguage() {
      return (MediaLanguage) arguments.get("mediaLanguage");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getMediaLanguageId() {
      return (String) arguments.get("mediaLanguageId");
    }
  }
}
