/*
 * Builds the navigation actions available from the peer-to-peer receive screen. detailsAction
 * creates a DetailsAction that keeps its arguments in a map until getArguments turns them into a
 * Bundle. The other factories just return what MainNavDirections builds for the same inputs. A
 * DetailsAction always holds a non-null mediaComponentId, and its three optional arguments can be
 * added through chained setters before the action is handed to navigation.
 */
package com.gartatix.android.jesusfilm.ui.p2p;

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

public class P2pReceiveFragmentDirections {
  /**
   * The private constructor leaves the class usable only through its static factories.
   */
  private P2pReceiveFragmentDirections() {
  }

  /**
   * Only the required id is set here; optional arguments are added afterwards through the returned
   * action's setters.
   */
  @NonNull
  public static DetailsAction detailsAction(@NonNull String mediaComponentId) {
    return new DetailsAction(mediaComponentId);
  }

  @NonNull
  public static MainNavDirections.OpenSearchAction openSearchAction(
      @Nullable String query) {
    // Delegates to MainNavDirections; a null query is passed through unchanged.
    return MainNavDirections.openSearchAction(query);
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
      @Nullable String playlistId, boolean scrollToBottom) {
    // Both arguments are forwarded as given, and playlistId may be null.
    return MainNavDirections.openPlaylistAction(playlistId, scrollToBottom);
  }

  /**
   * Action to the details destination. Arguments are kept by name in a raw HashMap, so whether a
   * key is present and what value it holds are tracked separately.
   */
  public static class DetailsAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private DetailsAction(@NonNull String mediaComponentId) {
      // Null is rejected at runtime as well, because the annotation alone does not stop a caller
      // from passing null.
      if (mediaComponentId == null) {
        throw new IllegalArgumentException("Argument \"mediaComponentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mediaComponentId", mediaComponentId);
    }

    @NonNull
    public DetailsAction setMediaComponentId(@NonNull String mediaComponentId) {
      if (mediaComponentId == null) {
        throw new IllegalArgumentException("Argument \"mediaComponentId\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the earlier value, so this key stays present for the action's whole life.
      this.arguments.put("mediaComponentId", mediaComponentId);
      return this;
    }

    @NonNull
    public DetailsAction setMediaLanguage(@Nullable MediaLanguage mediaLanguage) {
      // Storing null still marks the key as present. equals treats that differently from never
      // calling this setter, although getArguments writes null in both cases.
      this.arguments.put("mediaLanguage", mediaLanguage);
      return this;
    }

    @NonNull
    public DetailsAction setPlaylistId(@Nullable String playlistId) {
      this.arguments.put("playlistId", playlistId);
      return this;
    }

    @NonNull
    public DetailsAction setMediaLanguageId(@Nullable String mediaLanguageId) {
      this.arguments.put("mediaLanguageId", mediaLanguageId);
      return this;
    }

    @Override
    public int getActionId() {
      // Fixed resource id of the navigation action; equals and hashCode also use it.
      return R.id.details_action;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      // Always true here, since the constructor sets this key.
      if (arguments.containsKey("mediaComponentId")) {
        String mediaComponentId = (String) arguments.get("mediaComponentId");
        result.putString("mediaComponentId", mediaComponentId);
      }
      if (arguments.containsKey("mediaLanguage")) {
        MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
        // The Bundle method is chosen by MediaLanguage's type: a Parcelable type, or a null value,
        // goes through putParcelable. Otherwise a Serializable type uses putSerializable, and a
        // type that is neither throws UnsupportedOperationException when a language was set.
        if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || mediaLanguage == null) {
          result.putParcelable("mediaLanguage", (Parcelable) Parcelable.class.cast(mediaLanguage));
        } else if (Serializable.class.isAssignableFrom(MediaLanguage.class)) {
          result.putSerializable("mediaLanguage", (Serializable) Serializable.class.cast(mediaLanguage));
        } else {
          throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Optional arguments that were never set are still written as explicit null entries, so
        // the receiving side finds every key.
        result.putSerializable("mediaLanguage", null);
      }
      if (arguments.containsKey("playlistId")) {
        String playlistId = (String) arguments.get("playlistId");
        result.putString("playlistId", playlistId);
      } else {
        result.putString("playlistId", null);
      }
      if (arguments.containsKey("mediaLanguageId")) {
        String mediaLanguageId = (String) arguments.get("mediaLanguageId");
        result.putString("mediaLanguageId", mediaLanguageId);
      } else {
        result.putString("mediaLanguageId", null);
      }
      return result;
    }

    @NonNull
    public String getMediaComponentId() {
      // Cast from the raw map; this is never null, because the constructor and setter both reject
      // null.
      return (String) arguments.get("mediaComponentId");
    }

    @Nullable
    public MediaLanguage getMediaLanguage() {
      return (MediaLanguage) arguments.get("mediaLanguage");
    }

    @Nullable
    public String getPlaylistId() {
      return (String) arguments.get("playlistId");
    }

    @Nullable
    public String getMediaLanguageId() {
      return (String) arguments.get("mediaLanguageId");
    }

    @Override
    public boolean equals(Object object) {
      // Two actions match only when each key is present in both or in neither, the values are
      // equal (two nulls count as equal), and the action ids agree.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      DetailsAction that = (DetailsAction) object;
      if (arguments.containsKey("mediaComponentId") != that.arguments.containsKey("mediaComponentId")) {
        return false;
      }
      // Null-safe comparison: equal when both are null, otherwise decided by String.equals.
      if (getMediaComponentId() != null ? !getMediaComponentId().equals(that.getMediaComponentId()) : that.getMediaComponentId() != null) {
        return false;
      }
      if (arguments.containsKey("mediaLanguage") != that.arguments.containsKey("mediaLanguage")) {
        return false;
      }
      if (getMediaLanguage() != null ? !getMediaLanguage().equals(that.getMediaLanguage()) : that.getMediaLanguage() != null) {
        return false;
      }
      if (arguments.containsKey("playlistId") != that.arguments.containsKey("playlistId")) {
        return false;
      }
      if (getPlaylistId() != null ? !getPlaylistId().equals(that.getPlaylistId()) : that.getPlaylistId() != null) {
        return false;
      }
      if (arguments.containsKey("mediaLanguageId") != that.arguments.containsKey("mediaLanguageId")) {
        return false;
      }
      if (getMediaLanguageId() != null ? !getMediaLanguageId().equals(that.getMediaLanguageId()) : that.getMediaLanguageId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines the four values and the action id with factor 31, using 0 for null and wrapping
      // on int overflow. For example, with the id's hash h and every other field null, the result
      // is 923521 * (31 + h) + actionId.
      int result = 1;
      result = 31 * result + (getMediaComponentId() != null ? getMediaComponentId().hashCode() : 0);
      result = 31 * result + (getMediaLanguage() != null ? getMediaLanguage().hashCode() : 0);
      result = 31 * result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
      result = 31 * result + (getMediaLanguageId() != null ? getMediaLanguageId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Debug text listing the action id and each argument; null values print as null.
      return "DetailsAction(actionId=" + getActionId() + "){"
          + "mediaComponentId=" + getMediaComponentId()
          + ", mediaLanguage=" + getMediaLanguage()
          + ", playlistId=" + getPlaylistId()
          + ", mediaLanguageId=" + getMediaLanguageId()
          + "}";
    }
  }
}
