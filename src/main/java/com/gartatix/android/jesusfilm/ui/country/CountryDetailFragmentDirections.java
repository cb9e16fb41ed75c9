/*
 * Lists the navigation actions open from the country detail screen. Four of them forward to
 * MainNavDirections, while the language details action is a class of its own with two optional
 * arguments, a MediaLanguage object and a language id string, filled through chained setters. Its
 * getArguments turns them into a Bundle and writes a null entry for any argument never set. equals
 * and hashCode cover both arguments plus the action id, and equals also checks whether each
 * argument was set.
 */
package com.gartatix.android.jesusfilm.ui.country;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.model.MediaLanguage;

import java.io.Serializable;
import java.util.HashMap;

public class CountryDetailFragmentDirections {
  private CountryDetailFragmentDirections() {
  }

  @NonNull
  public static OpenLanguageDetailsAction openLanguageDetailsAction() {
    // Starts with neither argument set; the setters fill them afterwards.
    return new OpenLanguageDetailsAction();
  }

  @NonNull
  public static MainNavDirections.OpenSearchAction openSearchAction(
      @Nullable String query) {
    return MainNavDirections.openSearchAction(query);
  }

  @NonNull
  public static MainNavDirections.VideoDetailsAction videoDetailsAction(
      @Nullable String mediaComponentId) {
    return MainNavDirections.videoDetailsAction(mediaComponentId);
  }

  @NonNull
  public static NavDirections browseVideosAction() {
    return MainNavDirections.browseVideosAction();
  }

  @NonNull
  public static MainNavDirections.OpenPlaylistAction openPlaylistAction(
      @Nullable String playlistId, boolean scrollToBottom) {
    return MainNavDirections.openPlaylistAction(playlistId, scrollToBottom);
  }

  public static class OpenLanguageDetailsAction implements NavDirections {
    /**
     * Holds only arguments that were explicitly set, so containsKey tells set from unset even when
     * the stored value is null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenLanguageDetailsAction() {
    }

    @NonNull
    public OpenLanguageDetailsAction setMediaLanguage(@Nullable MediaLanguage mediaLanguage) {
      // Storing null still marks the argument as set, and equals treats that as different from
      // never calling this setter.
      this.arguments.put("mediaLanguage", mediaLanguage);
      return this;
    }

    @NonNull
    public OpenLanguageDetailsAction setMediaLanguageId(@Nullable String mediaLanguageId) {
      this.arguments.put("mediaLanguageId", mediaLanguageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("mediaLanguage")) {
        MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
        // The class test does not depend on the value: if MediaLanguage is Parcelable, or the
        // value is null, it goes in as a Parcelable, with a null passing the cast unchanged;
        // otherwise it falls back to Serializable.
        if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || mediaLanguage == null) {
          __result.putParcelable("mediaLanguage", (Parcelable) Parcelable.class.cast(mediaLanguage));
        } else if (Serializable.class.isAssignableFrom(MediaLanguage.class)) {
          __result.putSerializable("mediaLanguage", (Serializable) Serializable.class.cast(mediaLanguage));
        } else {
          // Reached only with a non-null value whose type is neither Parcelable nor Serializable.
          throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset argument still gives a null entry under its key, so the receiving side finds
        // the key present either way.
        __result.putSerializable("mediaLanguage",  null);
      }
      if (arguments.containsKey("mediaLanguageId")) {
        String mediaLanguageId = (String) arguments.get("mediaLanguageId");
        __result.putString("mediaLanguageId", mediaLanguageId);
      } else {
        // When mediaLanguageId is unset, the bundle carries a null entry, matching
        // getMediaLanguageId on this object, which also returns null.
        __result.putString("mediaLanguageId", null);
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenLanguageDetailsAction that = (OpenLanguageDetailsAction) object;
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
      // Both objects are of this class by now, so this compares the same fixed id.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds each field in with factor 31 from a start of 1; with both arguments null the result
      // is 29791 plus the action id.
      result = 31 * result + (getMediaLanguage() != null ? getMediaLanguage().hashCode() : 0);
      result = 31 * result + (getMediaLanguageId() != null ? getMediaLanguageId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenLanguageDetailsAction(actionId=" + getActionId() + "){"
          + "mediaLanguage=" + getMediaLanguage()
          + ", mediaLanguageId=" + getMediaLanguageId()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.open_language_details_action;
    }
  }
}
