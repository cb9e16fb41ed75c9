/*
 * Carries the one required argument of the country detail screen, countryId, reading it from a
 * Bundle or SavedStateHandle and writing it back to either. Values sit in an untyped HashMap keyed
 * by argument name, and the static readers, the String Builder constructor and setCountryId each
 * reject a missing or null countryId. The private constructors are reached only through those
 * readers and Builder, so a built instance always holds a non-null String under that key. Builder
 * starts from a countryId or copies an existing instance, and build copies its map into a new
 * instance.
 */
package com.gartatix.android.jesusfilm.ui.country;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CountryDetailFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name, so every read casts back to String.
   */
  private final HashMap arguments = new HashMap();

  private CountryDetailFragmentArgs() {
  }

  private CountryDetailFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes made through the Builder do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CountryDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CountryDetailFragmentArgs __result = new CountryDetailFragmentArgs();
    bundle.setClassLoader(CountryDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("countryId")) {
      String countryId;
      // getString returns null both for a stored null and for a value of another type, so either
      // case ends in the exception below.
      countryId = bundle.getString("countryId");
      if (countryId == null) {
        throw new IllegalArgumentException("Argument \"countryId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("countryId", countryId);
    } else {
      throw new IllegalArgumentException("Required argument \"countryId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CountryDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CountryDetailFragmentArgs __result = new CountryDetailFragmentArgs();
    if (savedStateHandle.contains("countryId")) {
      String countryId;
      // Unlike the Bundle path, a value of another type is not turned into null here; the implicit
      // cast to String fails instead.
      countryId = savedStateHandle.get("countryId");
      if (countryId == null) {
        throw new IllegalArgumentException("Argument \"countryId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("countryId", countryId);
    } else {
      throw new IllegalArgumentException("Required argument \"countryId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getCountryId() {
    return (String) arguments.get("countryId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // A built instance always has the key, so this test only mirrors the map's contents.
    if (arguments.containsKey("countryId")) {
      String countryId = (String) arguments.get("countryId");
      __result.putString("countryId", countryId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("countryId")) {
      String countryId = (String) arguments.get("countryId");
      __result.set("countryId", countryId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CountryDetailFragmentArgs that = (CountryDetailFragmentArgs) object;
    if (arguments.containsKey("countryId") != that.arguments.containsKey("countryId")) {
      return false;
    }
    // Null-safe String comparison, although countryId is never null on a built instance.
    if (getCountryId() != null ? !getCountryId().equals(that.getCountryId()) : that.getCountryId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, the hash is 31 plus the id's hash; countryId "a" (hashCode 97) gives 128.
    result = 31 * result + (getCountryId() != null ? getCountryId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CountryDetailFragmentArgs{"
        + "countryId=" + getCountryId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(CountryDetailFragmentArgs original) {
      // Copies the original's map, so edits through this builder never change the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String countryId) {
      if (countryId == null) {
        throw new IllegalArgumentException("Argument \"countryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryId", countryId);
    }

    @NonNull
    public CountryDetailFragmentArgs build() {
      // Each build copies the current map, so several builds from one builder give independent
      // instances.
      CountryDetailFragmentArgs result = new CountryDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCountryId(@NonNull String countryId) {
      if (countryId == null) {
        throw new IllegalArgumentException("Argument \"countryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryId", countryId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCountryId() {
      return (String) arguments.get("countryId");
    }
  }
}
