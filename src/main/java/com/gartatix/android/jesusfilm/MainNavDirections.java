/*
 * Builds the navigation requests for this app: each static factory in MainNavDirections returns a
 * NavDirections object that pairs an action id from R.id with the arguments its destination
 * expects. Each argument-carrying action keeps its values in a private map keyed by argument name.
 * Required values are stored by the private constructor and rechecked for null by their setters,
 * while optional values are added later through chainable setters. Navigation reads getActionId
 * and getArguments, and getArguments copies the map into a Bundle under the same keys. equals,
 * hashCode and toString all read the same getters, so two actions with the same id and argument
 * values behave as the same request.
 */
package com.gartatix.android.jesusfilm;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.model.MediaLanguage;

import java.io.Serializable;
import java.util.HashMap;

public class MainNavDirections {
  /**
   * The private constructor leaves the static factories as the only way to obtain the actions.
   */
  private MainNavDirections() {
  }

  /**
   * The query is required, so a null here reaches the constructor check and throws
   * IllegalArgumentException before any action exists.
   */
  public static OpenSearchAction openSearchAction(@NonNull String query) {
    return new OpenSearchAction(query);
  }

  /**
   * Takes no arguments because both language values are optional; a caller sets them afterwards
   * through the chainable setters, or leaves them unset.
   */
  public static OpenLanguageDetailsAction openLanguageDetailsAction() {
    return new OpenLanguageDetailsAction();
  }

  public static VideoDetailsAction videoDetailsAction(@NonNull String mediaComponentId) {
    return new VideoDetailsAction(mediaComponentId);
  }

  /**
   * Carries no arguments, so ActionOnlyNavDirections supplies just the action id and an empty
   * Bundle instead of a dedicated class.
   */
  public static NavDirections browseVideosAction() {
    return new ActionOnlyNavDirections(R.id.browse_videos_action);
  }

  /**
   * Only playlistId is null-checked, because scrollToBottom is a primitive boolean and always has
   * a value.
   */
  public static OpenPlaylistAction openPlaylistAction(@NonNull String playlistId,
      boolean scrollToBottom) {
    return new OpenPlaylistAction(playlistId, scrollToBottom);
  }

  public static class OpenSearchAction implements NavDirections {
    /**
     * A raw map from argument name to value; because it is untyped, every read casts back to the
     * expected type, and the unchecked warnings are suppressed.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenSearchAction(@NonNull String query) {
      // @NonNull is only an annotation and is not enforced at run time, so this explicit check is
      // what stops a null query.
      if (query == null) {
        throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("query", query);
    }

    @SuppressWarnings("unchecked")
    public OpenSearchAction setQuery(@NonNull String query) {
      if (query == null) {
        throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("query", query);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores the query, so this branch runs for every instance and the
      // Bundle always holds a "query" string.
      if (arguments.containsKey("query")) {
        String query = (String) arguments.get("query");
        __result.putString("query", query);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getQuery() {
      // Never null in practice, because both the constructor and setQuery reject null before
      // storing.
      return (String) arguments.get("query");
    }

    @Override
    public int getActionId() {
      return R.id.open_search_action;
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
      OpenSearchAction that = (OpenSearchAction) object;
      if (arguments.containsKey("query") != that.arguments.containsKey("query")) {
        return false;
      }
      // Compares with null tolerance: two null values count as equal, and otherwise String.equals
      // decides.
      if (getQuery() != null ? !getQuery().equals(that.getQuery()) : that.getQuery() != null) {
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
      // Uses the usual 31-multiplier hash. Starting from 1 with query "a" (hash 97), this line
      // gives 31 + 97 = 128, and the next line gives 128 * 31 + actionId.
      result = 31 * result + (getQuery() != null ? getQuery().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenSearchAction(actionId=" + getActionId() + "){"
          + "query=" + getQuery()
          + "}";
    }
  }

  public static class OpenLanguageDetailsAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenLanguageDetailsAction() {
    }

    @SuppressWarnings("unchecked")
    public OpenLanguageDetailsAction setMediaLanguage(@Nullable MediaLanguage mediaLanguage) {
      // Putting null still creates the key. An action whose language was set to null therefore
      // differs in equals from one that was never set, even though both produce the same Bundle.
      this.arguments.put("mediaLanguage", mediaLanguage);
      return this;
    }

    @SuppressWarnings("unchecked")
    public OpenLanguageDetailsAction setMediaLanguageId(@Nullable String mediaLanguageId) {
      this.arguments.put("mediaLanguageId", mediaLanguageId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("mediaLanguage")) {
        MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
        // Picks how to store the value. It uses putParcelable when MediaLanguage implements
        // Parcelable, and also when the value is null, since Class.cast passes null through.
        // Otherwise it falls back to putSerializable, and it throws only if the type supports
        // neither.
        if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || mediaLanguage == null) {
          __result.putParcelable("mediaLanguage", (Parcelable) Parcelable.class.cast(mediaLanguage));
        } else if (Serializable.class.isAssignableFrom(MediaLanguage.class)) {
          __result.putSerializable("mediaLanguage", (Serializable) Serializable.class.cast(mediaLanguage));
        } else {
          throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset optional argument is still written as an explicit null, so the destination
        // always finds the key present.
        __result.putSerializable("mediaLanguage", null);
      }
      if (arguments.containsKey("mediaLanguageId")) {
        String mediaLanguageId = (String) arguments.get("mediaLanguageId");
        __result.putString("mediaLanguageId", mediaLanguageId);
      } else {
        // Same rule as the language object: an absent id becomes a null string under
        // "mediaLanguageId" rather than a missing key.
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
    public int getActionId() {
      return R.id.open_language_details_action;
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
      OpenLanguageDetailsAction that = (OpenLanguageDetailsAction) object;
      // Compares key presence before values, so an action with "mediaLanguage" set to null is not
      // equal to one where the key was never put.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The hash ignores key presence. The set-to-null and never-set cases therefore share a hash,
      // which is allowed because they are unequal anyway.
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
  }

  public static class VideoDetailsAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private VideoDetailsAction(@NonNull String mediaComponentId) {
      if (mediaComponentId == null) {
        throw new IllegalArgumentException("Argument \"mediaComponentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mediaComponentId", mediaComponentId);
    }

    @SuppressWarnings("unchecked")
    public VideoDetailsAction setMediaComponentId(@NonNull String mediaComponentId) {
      if (mediaComponentId == null) {
        throw new IllegalArgumentException("Argument \"mediaComponentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mediaComponentId", mediaComponentId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public VideoDetailsAction setMediaLanguage(@Nullable MediaLanguage mediaLanguage) {
      this.arguments.put("mediaLanguage", mediaLanguage);
      return this;
    }

    @SuppressWarnings("unchecked")
    public VideoDetailsAction setPlaylistId(@Nullable String playlistId) {
      this.arguments.put("playlistId", playlistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public VideoDetailsAction setMediaLanguageId(@Nullable String mediaLanguageId) {
      this.arguments.put("mediaLanguageId", mediaLanguageId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true, because the constructor stores mediaComponentId. Unlike the optional keys
      // below, this one has no else branch.
      if (arguments.containsKey("mediaComponentId")) {
        String mediaComponentId = (String) arguments.get("mediaComponentId");
        __result.putString("mediaComponentId", mediaComponentId);
      }
      if (arguments.containsKey("mediaLanguage")) {
        MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
        if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || mediaLanguage == null) {
          __result.putParcelable("mediaLanguage", (Parcelable) Parcelable.class.cast(mediaLanguage));
        } else if (Serializable.class.isAssignableFrom(MediaLanguage.class)) {
          __result.putSerializable("mediaLanguage", (Serializable) Serializable.class.cast(mediaLanguage));
        } else {
          throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("mediaLanguage", null);
      }
      // Each optional string follows the same pattern: it is copied when set, even to null, and
      // written as null when never set.
      if (arguments.containsKey("playlistId")) {
        String playlistId = (String) arguments.get("playlistId");
        __result.putString("playlistId", playlistId);
      } else {
        __result.putString("playlistId", null);
      }
      if (arguments.containsKey("mediaLanguageId")) {
        String mediaLanguageId = (String) arguments.get("mediaLanguageId");
        __result.putString("mediaLanguageId", mediaLanguageId);
      } else {
        __result.putString("mediaLanguageId", null);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getMediaComponentId() {
      return (String) arguments.get("mediaComponentId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public MediaLanguage getMediaLanguage() {
      return (MediaLanguage) arguments.get("mediaLanguage");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlaylistId() {
      return (String) arguments.get("playlistId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getMediaLanguageId() {
      return (String) arguments.get("mediaLanguageId");
    }

    @Override
    public int getActionId() {
      return R.id.video_details_action;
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
      VideoDetailsAction that = (VideoDetailsAction) object;
      // Compares each of the four arguments in declaration order, checking presence first and then
      // a null-tolerant value, before comparing action ids.
      if (arguments.containsKey("mediaComponentId") != that.arguments.containsKey("mediaComponentId")) {
        return false;
      }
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
      int result = 1;
      // Folds the four argument values in the same order that equals checks them. A null value
      // adds 0 at its step, then the running result is multiplied by 31 again.
      result = 31 * result + (getMediaComponentId() != null ? getMediaComponentId().hashCode() : 0);
      result = 31 * result + (getMediaLanguage() != null ? getMediaLanguage().hashCode() : 0);
      result = 31 * result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
      result = 31 * result + (getMediaLanguageId() != null ? getMediaLanguageId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "VideoDetailsAction(actionId=" + getActionId() + "){"
          + "mediaComponentId=" + getMediaComponentId()
          + ", mediaLanguage=" + getMediaLanguage()
          + ", playlistId=" + getPlaylistId()
          + ", mediaLanguageId=" + getMediaLanguageId()
          + "}";
    }
  }

  public static class OpenPlaylistAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenPlaylistAction(@NonNull String playlistId, boolean scrollToBottom) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
      // The boolean is autoboxed to Boolean for the raw map and unboxed again when read.
      this.arguments.put("scrollToBottom", scrollToBottom);
    }

    @SuppressWarnings("unchecked")
    public OpenPlaylistAction setPlaylistId(@NonNull String playlistId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public OpenPlaylistAction setScrollToBottom(boolean scrollToBottom) {
      this.arguments.put("scrollToBottom", scrollToBottom);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("playlistId")) {
        String playlistId = (String) arguments.get("playlistId");
        __result.putString("playlistId", playlistId);
      }
      if (arguments.containsKey("scrollToBottom")) {
        // This cast unboxes the stored Boolean. The constructor always stores the key, so it holds
        // a value for every instance.
        boolean scrollToBottom = (boolean) arguments.get("scrollToBottom");
        __result.putBoolean("scrollToBottom", scrollToBottom);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPlaylistId() {
      return (String) arguments.get("playlistId");
    }

    @SuppressWarnings("unchecked")
    public boolean getScrollToBottom() {
      // The unboxing cannot meet a missing key, because the constructor writes scrollToBottom
      // unconditionally and setScrollToBottom only replaces it.
      return (boolean) arguments.get("scrollToBottom");
    }

    @Override
    public int getActionId() {
      return R.id.open_playlist_action;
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
      OpenPlaylistAction that = (OpenPlaylistAction) object;
      if (arguments.containsKey("playlistId") != that.arguments.containsKey("playlistId")) {
        return false;
      }
      if (getPlaylistId() != null ? !getPlaylistId().equals(that.getPlaylistId()) : that.getPlaylistId() != null) {
        return false;
      }
      if (arguments.containsKey("scrollToBottom") != that.arguments.containsKey("scrollToBottom")) {
        return false;
      }
      // Primitive booleans are compared with != directly, with no null handling needed.
      if (getScrollToBottom() != that.getScrollToBottom()) {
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
      result = 31 * result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
      // The boolean adds 1 or 0. With playlistId "a" (hash 97): 31 + 97 = 128, then 128 * 31 + 1 =
      // 3969 when scrollToBottom is true, then 3969 * 31 + actionId.
      result = 31 * result + (getScrollToBottom() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the action id and each argument through its getter, so an unset optional value
      // prints as null.
      return "OpenPlaylistAction(actionId=" + getActionId() + "){"
          + "playlistId=" + getPlaylistId()
          + ", scrollToBottom=" + getScrollToBottom()
          + "}";
    }
  }
}
