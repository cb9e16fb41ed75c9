/*
 * Builds navigation actions for leaving the video details screen, each pairing an action id with a
 * Bundle of arguments for the destination. Some static factories return directions that keep their
 * arguments in a per-instance map. The others pass straight through to MainNavDirections for
 * actions shared with the main graph. Each directions object stores raw values through its
 * constructor and chained setters, and turns them into Bundle entries only when getArguments() is
 * called. A new Bundle is made on every such call, so a later setter call does not change a Bundle
 * already handed out. equals and hashCode look at the stored values and the action id, so two
 * directions built from the same inputs compare as alike.
 */
package com.gartatix.android.jesusfilm.ui.videodetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.model.MediaComponent;
import com.gartatix.android.jesusfilm.model.MediaLanguage;
import com.gartatix.android.jesusfilm.network.response.BibleCitations;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

@SuppressWarnings("unused")
public class VideoDetailsFragmentDirections {
  /**
   * Private, and never called here, so the class is only a holder for its static factories.
   */
  private VideoDetailsFragmentDirections() {
  }

  @NonNull
  public static NavDirections openDownloadsAction() {
    // Carries no arguments: ActionOnlyNavDirections supplies only the open_downloads_action id and
    // an empty Bundle.
    return new ActionOnlyNavDirections(R.id.open_downloads_action);
  }

  @NonNull
  public static OpenVideoAbout openVideoAbout(@NonNull MediaComponent mediaComponent,
                                              @NonNull BibleCitations[] translatedCitations) {
    // Both values are taken up front because the action needs them, and the returned object can
    // still replace either one through its setters before navigating.
    return new OpenVideoAbout(mediaComponent, translatedCitations);
  }

  @NonNull
  public static OpenP2pSend openP2pSend(@NonNull MediaLanguage mediaLanguage,
                                        @NonNull MediaComponent mediaComponent) {
    return new OpenP2pSend(mediaLanguage, mediaComponent);
  }

  @NonNull
  public static OpenSettings openSettings() {
    return new OpenSettings();
  }

  /**
   * This factory and the ones below it forward unchanged to MainNavDirections, so these global
   * actions can be reached from this screen with the same argument handling as anywhere else.
   */
  @NonNull
  public static MainNavDirections.OpenSearchAction openSearchAction(@NonNull String query) {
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
      @NonNull String playlistId, boolean scrollToBottom) {
    return MainNavDirections.openPlaylistAction(playlistId, scrollToBottom);
  }

  /**
   * Directions for the open_video_about action, carrying a MediaComponent and an array of
   * translated BibleCitations.
   */
  public static class OpenVideoAbout implements NavDirections {
    /**
     * Raw map keyed by the same names used in the Bundle. Whether a key is present, not whether
     * its value is non-null, decides if getArguments() writes that entry and if equals treats two
     * instances as alike.
     */
    private final HashMap arguments = new HashMap();

    private OpenVideoAbout(@NonNull MediaComponent mediaComponent,
                           @NonNull BibleCitations[] translatedCitations) {
      arguments.put("mediaComponent", mediaComponent);
      arguments.put("translatedCitations", translatedCitations);
    }

    /**
     * Overwrites the value the constructor stored and returns this, so setter calls can be
     * chained.
     */
    @NonNull
    public OpenVideoAbout setMediaComponent(@NonNull MediaComponent mediaComponent) {
      arguments.put("mediaComponent", mediaComponent);
      return this;
    }

    @NonNull
    public OpenVideoAbout setTranslatedCitations(@NonNull BibleCitations[] translatedCitations) {
      arguments.put("translatedCitations", translatedCitations);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Built fresh from the current map contents each time this method runs.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("mediaComponent")) {
        MediaComponent mediaComponent = (MediaComponent) arguments.get("mediaComponent");
        // The test is on the declared class, not the instance, so the same branch runs on every
        // call. A null value also takes the Parcelable path, since putParcelable accepts null.
        // Parcelable is tried before Serializable, so a class that implements both is written as
        // Parcelable.
        if (Parcelable.class.isAssignableFrom(MediaComponent.class) || mediaComponent == null) {
          __outArguments.putParcelable("mediaComponent", Parcelable.class.cast(mediaComponent));
        } else if (Serializable.class.isAssignableFrom(MediaComponent.class)) {
          __outArguments.putSerializable("mediaComponent", Serializable.class.cast(mediaComponent));
        } else {
          // Reached only when MediaComponent implements neither interface, and then the failure
          // shows up when the Bundle is built rather than when the directions are created.
          throw new UnsupportedOperationException(MediaComponent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("translatedCitations")) {
        BibleCitations[] translatedCitations = (BibleCitations[]) arguments.get("translatedCitations");
        // The whole array is cast to Parcelable[] and stored under one key, with no per-element
        // check here.
        __outArguments.putParcelableArray("translatedCitations", (Parcelable[]) translatedCitations);
      }
      return __outArguments;
    }

    /**
     * Returns whatever the map holds under the key, which is null if a null was stored.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public MediaComponent getMediaComponent() {
      return (MediaComponent) arguments.get("mediaComponent");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public BibleCitations[] getTranslatedCitations() {
      return (BibleCitations[]) arguments.get("translatedCitations");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      OpenVideoAbout that = (OpenVideoAbout) object;
      // Key presence is compared before the values, so an instance lacking a key never equals one
      // that stored it, even when the stored value is null.
      if (arguments.containsKey("mediaComponent") != that.arguments.containsKey("mediaComponent")) {
        return false;
      }
      // Null-safe comparison: two nulls match, and otherwise MediaComponent.equals decides.
      if (getMediaComponent() != null ? !getMediaComponent().equals(that.getMediaComponent()) : that.getMediaComponent() != null) {
        return false;
      }
      if (arguments.containsKey("translatedCitations") != that.arguments.containsKey("translatedCitations")) {
        return false;
      }
      if (getTranslatedCitations() != null ? !getTranslatedCitations().equals(that.getTranslatedCitations()) : that.getTranslatedCitations() != null) {
        return false;
      }
      // The action id is fixed per class, so once the class check above has passed this test
      // always matches.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // A null value adds 0 to the running result, which starts at 1 and is multiplied by 31
      // before each term is added.
      result = 31 * result + (getMediaComponent() != null ? getMediaComponent().hashCode() : 0);
      // Arrays.hashCode combines the element hashes in order and gives 0 for a null array. With a
      // null component, array hash h and action id a, the result is ((1*31+0)*31+h)*31+a.
      result = 31 * result + Arrays.hashCode(getTranslatedCitations());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenVideoAbout(actionId=" + getActionId() + "){"
          + "mediaComponent=" + getMediaComponent()
          + ", translatedCitations=" + getTranslatedCitations()
          + "}";
    }

    @Override
    public int getActionId() {
      // Ties these directions to the open_video_about action in the navigation graph resources.
      return R.id.open_video_about;
    }
  }

  /**
   * Directions for the open_p2p_send action, carrying a language and a video; it uses the same
   * map-then-Bundle scheme as OpenVideoAbout.
   */
  public static class OpenP2pSend implements NavDirections {
    private final HashMap arguments = new HashMap();

    private OpenP2pSend(@NonNull MediaLanguage mediaLanguage,
                        @NonNull MediaComponent mediaComponent) {
      arguments.put("mediaLanguage", mediaLanguage);
      arguments.put("mediaComponent", mediaComponent);
    }

    @NonNull
    public OpenP2pSend setMediaLanguage(@NonNull MediaLanguage mediaLanguage) {
      arguments.put("mediaLanguage", mediaLanguage);
      return this;
    }

    @NonNull
    public OpenP2pSend setMediaComponent(@NonNull MediaComponent mediaComponent) {
      arguments.put("mediaComponent", mediaComponent);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // Each argument is written only if its key is present, and the constructor sets both keys.
      if (arguments.containsKey("mediaLanguage")) {
        MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
        // Same class-based choice as for MediaComponent: Parcelable first, then Serializable, and
        // otherwise an exception.
        if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || mediaLanguage == null) {
          __outArguments.putParcelable("mediaLanguage", Parcelable.class.cast(mediaLanguage));
        } else if (Serializable.class.isAssignableFrom(MediaLanguage.class)) {
          __outArguments.putSerializable("mediaLanguage", Serializable.class.cast(mediaLanguage));
        } else {
          throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("mediaComponent")) {
        MediaComponent mediaComponent = (MediaComponent) arguments.get("mediaComponent");
        if (Parcelable.class.isAssignableFrom(MediaComponent.class) || mediaComponent == null) {
          __outArguments.putParcelable("mediaComponent", Parcelable.class.cast(mediaComponent));
        } else if (Serializable.class.isAssignableFrom(MediaComponent.class)) {
          __outArguments.putSerializable("mediaComponent", Serializable.class.cast(mediaComponent));
        } else {
          throw new UnsupportedOperationException(MediaComponent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public MediaLanguage getMediaLanguage() {
      return (MediaLanguage) arguments.get("mediaLanguage");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public MediaComponent getMediaComponent() {
      return (MediaComponent) arguments.get("mediaComponent");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      OpenP2pSend that = (OpenP2pSend) object;
      // The language is checked for presence and value first, then the component, then the action
      // id; the first difference returns false.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Worked example: with both values null, the result is ((1*31+0)*31+0)*31 + actionId, which
      // is 29791 + actionId.
      result = 31 * result + (getMediaLanguage() != null ? getMediaLanguage().hashCode() : 0);
      result = 31 * result + (getMediaComponent() != null ? getMediaComponent().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenP2pSend(actionId=" + getActionId() + "){"
          + "mediaLanguage=" + getMediaLanguage()
          + ", mediaComponent=" + getMediaComponent()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.open_p2p_send;
    }
  }

  /**
   * Directions for the open_settings action, whose only argument is optional and defaults to
   * false.
   */
  public static class OpenSettings implements NavDirections {
    /**
     * Starts empty because the constructor takes nothing, so the flag stays absent until the
     * setter is called.
     */
    private final HashMap arguments = new HashMap();

    private OpenSettings() {
    }

    @NonNull
    public OpenSettings setGoForDownloadOnlyWifi(boolean goForDownloadOnlyWifi) {
      // The boolean is autoboxed into the raw map, and a second call replaces the first value.
      arguments.put("goForDownloadOnlyWifi", goForDownloadOnlyWifi);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // Unlike the other directions, a missing key still produces an entry here, so the Bundle
      // always holds this flag.
      if (arguments.containsKey("goForDownloadOnlyWifi")) {
        // Unboxing cast; the setter stores only booleans under this key.
        boolean goForDownloadOnlyWifi = (boolean) arguments.get("goForDownloadOnlyWifi");
        __outArguments.putBoolean("goForDownloadOnlyWifi", goForDownloadOnlyWifi);
      } else {
        __outArguments.putBoolean("goForDownloadOnlyWifi", false);
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    public boolean getGoForDownloadOnlyWifi() {
      // Unset falls back to false, as in getArguments()
      Object goForDownloadOnlyWifi = arguments.get("goForDownloadOnlyWifi");
      return goForDownloadOnlyWifi != null && (boolean) goForDownloadOnlyWifi;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      OpenSettings that = (OpenSettings) object;
      // An instance with the flag explicitly set to false does not equal one that never set it,
      // although both report false from the getter and in the Bundle.
      if (arguments.containsKey("goForDownloadOnlyWifi") != that.arguments.containsKey("goForDownloadOnlyWifi")) {
        return false;
      }
      if (getGoForDownloadOnlyWifi() != that.getGoForDownloadOnlyWifi()) {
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
      // The flag adds 1 or 0, and key presence is not part of the hash. With the flag true:
      // (1*31+1)*31 + actionId = 992 + actionId.
      result = 31 * result + (getGoForDownloadOnlyWifi() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenSettings(actionId=" + getActionId() + "){"
          + "goForDownloadOnlyWifi=" + getGoForDownloadOnlyWifi()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.open_settings;
    }
  }
}
