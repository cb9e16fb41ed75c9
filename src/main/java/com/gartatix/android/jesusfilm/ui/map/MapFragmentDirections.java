/*
 * Builds navigation actions for the map screen. One is a country-details action that carries a
 * required country id. The others pass straight through and return the app-wide actions from
 * MainNavDirections unchanged. The country action keeps its argument in a map, copies it into a
 * Bundle when asked, and reports a fixed action id for routing. Its equality and hash depend only
 * on the country id and the action id, so two actions for the same country compare equal.
 */
package com.gartatix.android.jesusfilm.ui.map;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;
import com.gartatix.android.jesusfilm.R;

import java.util.HashMap;

public class MapFragmentDirections {
  /**
   * The private constructor means the class is used only through its static factory methods.
   */
  private MapFragmentDirections() {
  }

  @NonNull
  public static OpenCountryDetailsAction openCountryDetailsAction(
      @NonNull String countryId) {
    return new OpenCountryDetailsAction(countryId);
  }

  @NonNull
  public static MainNavDirections.OpenSearchAction openSearchAction(
      @Nullable String searchTerm) {
    return MainNavDirections.openSearchAction(searchTerm);
  }

  @NonNull
  public static MainNavDirections.OpenLanguageDetailsAction openLanguageDetailsAction() {
    return MainNavDirections.openLanguageDetailsAction();
  }

  @NonNull
  public static MainNavDirections.VideoDetailsAction videoDetailsAction(
      @NonNull String mediaComponentId) {
    return MainNavDirections.videoDetailsAction(mediaComponentId);
  }

  @NonNull
  public static NavDirections browseVideosAction() {
    return MainNavDirections.browseVideosAction();
  }

  @NonNull
  public static MainNavDirections.OpenPlaylistAction openPlaylistAction(
      @NonNull String playlistId, boolean playNow) {
    return MainNavDirections.openPlaylistAction(playlistId, playNow);
  }

  @SuppressWarnings("unused")
  public static class OpenCountryDetailsAction implements NavDirections {
    /**
     * The raw map is keyed by argument name. Its only key is "countryId", which the constructor
     * puts in and setCountryId replaces.
     */
    private final HashMap arguments = new HashMap();

    @SuppressLint("RestrictedApi")
    @SuppressWarnings({"unchecked", "WeakerAccess"})
    private OpenCountryDetailsAction(@NonNull String countryId) {
      // The @NonNull annotation is not enforced at run time, so a null id is rejected here with an
      // exception instead of being stored.
      if (countryId == null) {
        throw new IllegalArgumentException("Argument \"countryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryId", countryId);
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    public OpenCountryDetailsAction setCountryId(@NonNull String countryId) {
      if (countryId == null) {
        throw new IllegalArgumentException("Argument \"countryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryId", countryId);
      // Returns the same instance so that setter calls can be chained.
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      // A new Bundle is built on each call, so a caller that edits the result does not change the
      // stored argument.
      Bundle __outArguments = new Bundle();
      // The key is always put in by the constructor, so in practice the Bundle always carries
      // countryId.
      if (arguments.containsKey("countryId")) {
        String countryId = (String) arguments.get("countryId");
        __outArguments.putString("countryId", countryId);
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCountryId() {
      return (String) arguments.get("countryId");
    }

    @Override
    public int getActionId() {
      return R.id.open_country_details_action;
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
      OpenCountryDetailsAction that = (OpenCountryDetailsAction) object;
      // Compares key presence first, then the id value, where two nulls count as equal, and
      // finally the action id.
      if (arguments.containsKey("countryId") != that.arguments.containsKey("countryId")) {
        return false;
      }
      if (getCountryId() != null ? !getCountryId().equals(that.getCountryId()) : that.getCountryId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Hashes the same fields that equals compares, so equal actions get equal hashes; a null id
      // adds 0.
      result = 31 * result + (getCountryId() != null ? getCountryId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenCountryDetailsAction(actionId=" + getActionId() + "){"
          + "countryId=" + getCountryId()
          + "}";
    }
  }

}
