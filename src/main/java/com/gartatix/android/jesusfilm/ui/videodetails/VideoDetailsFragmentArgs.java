/*
 * Holds the navigation arguments of the video details screen in an untyped map keyed by argument
 * name. There is one required media component id and three optional values: a media language
 * object, a playlist id and a media language id. The static readers fill the map from a Bundle or
 * SavedStateHandle, the Builder fills it from code, and toBundle or toSavedStateHandle write it
 * back out. The id must be present and non-null on every path that sets it, while a missing
 * optional key is stored as null by the readers.
 */
package com.gartatix.android.jesusfilm.ui.videodetails;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.gartatix.android.jesusfilm.model.MediaLanguage;

import java.io.Serializable;
import java.util.HashMap;

public class VideoDetailsFragmentArgs implements NavArgs {
  /**
   * Raw map of argument name to value; whether a key is present matters to equals and to the
   * writers, not only its value.
   */
  @SuppressWarnings("CanBeFinal")
  private final HashMap arguments = new HashMap();

  private VideoDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private VideoDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VideoDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VideoDetailsFragmentArgs __result = new VideoDetailsFragmentArgs();
    // Lets the bundle rebuild app classes such as MediaLanguage when it is read.
    bundle.setClassLoader(VideoDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("mediaComponentId")) {
      String mediaComponentId;
      mediaComponentId = bundle.getString("mediaComponentId");
      // A present key holding null is rejected as well as a missing one, because the id is the
      // only required, non-null argument.
      if (mediaComponentId == null) {
        throw new IllegalArgumentException("Argument \"mediaComponentId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mediaComponentId", mediaComponentId);
    } else {
      throw new IllegalArgumentException("Required argument \"mediaComponentId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("mediaLanguage")) {
      // Checks the declared class, not the value, so the error arises on any bundle carrying this
      // key when MediaLanguage is neither Parcelable nor Serializable.
      if (!Parcelable.class.isAssignableFrom(MediaLanguage.class) && !Serializable.class.isAssignableFrom(MediaLanguage.class)) {
        throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      MediaLanguage mediaLanguage;
      mediaLanguage = (MediaLanguage) bundle.get("mediaLanguage");
      __result.arguments.put("mediaLanguage", mediaLanguage);
    } else {
      // Missing optional keys are stored as explicit nulls, so the map built here always holds all
      // four keys.
      __result.arguments.put("mediaLanguage", null);
    }
    if (bundle.containsKey("playlistId")) {
      String playlistId;
      // getString yields null both for a stored null and for a value that is not a String.
      playlistId = bundle.getString("playlistId");
      __result.arguments.put("playlistId", playlistId);
    } else {
      __result.arguments.put("playlistId", null);
    }
    if (bundle.containsKey("mediaLanguageId")) {
      String mediaLanguageId;
      mediaLanguageId = bundle.getString("mediaLanguageId");
      __result.arguments.put("mediaLanguageId", mediaLanguageId);
    } else {
      __result.arguments.put("mediaLanguageId", null);
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  @NonNull
  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public static VideoDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    VideoDetailsFragmentArgs __result = new VideoDetailsFragmentArgs();
    // Same rules as fromBundle, except that values are cast directly from the handle, so a wrong
    // type throws ClassCastException instead of reading as null.
    if (savedStateHandle.contains("mediaComponentId")) {
      String mediaComponentId;
      mediaComponentId = (String) savedStateHandle.get("mediaComponentId");
      if (mediaComponentId == null) {
        throw new IllegalArgumentException("Argument \"mediaComponentId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mediaComponentId", mediaComponentId);
    } else {
      throw new IllegalArgumentException("Required argument \"mediaComponentId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("mediaLanguage")) {
      MediaLanguage mediaLanguage;
      mediaLanguage = (MediaLanguage) savedStateHandle.get("mediaLanguage");
      __result.arguments.put("mediaLanguage", mediaLanguage);
    } else {
      __result.arguments.put("mediaLanguage", null);
    }
    if (savedStateHandle.contains("playlistId")) {
      String playlistId;
      playlistId = (String) savedStateHandle.get("playlistId");
      __result.arguments.put("playlistId", playlistId);
    } else {
      __result.arguments.put("playlistId", null);
    }
    if (savedStateHandle.contains("mediaLanguageId")) {
      String mediaLanguageId;
      mediaLanguageId = (String) savedStateHandle.get("mediaLanguageId");
      __result.arguments.put("mediaLanguageId", mediaLanguageId);
    } else {
      __result.arguments.put("mediaLanguageId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getMediaComponentId() {
    // Every path that stores this key rejects null, so the cast result is non-null.
    return (String) arguments.get("mediaComponentId");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public MediaLanguage getMediaLanguage() {
    // Returns null both when no language was passed and when a null one was.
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
    // Kept apart from the media language object; the two are stored, compared and written
    // independently.
    return (String) arguments.get("mediaLanguageId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // The id is written only when present, but each optional key is written even when absent, as
    // null, so a bundle from here always carries the three optional keys.
    Bundle __result = new Bundle();
    if (arguments.containsKey("mediaComponentId")) {
      String mediaComponentId = (String) arguments.get("mediaComponentId");
      __result.putString("mediaComponentId", mediaComponentId);
    }
    if (arguments.containsKey("mediaLanguage")) {
      MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
      // A null language goes through the Parcelable branch and is stored with putParcelable as
      // null.
      if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || mediaLanguage == null) {
        __result.putParcelable("mediaLanguage", (Parcelable) Parcelable.class.cast(mediaLanguage));
      } else if (Serializable.class.isAssignableFrom(MediaLanguage.class)) {
        __result.putSerializable("mediaLanguage", (Serializable) Serializable.class.cast(mediaLanguage));
      } else {
        throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The absent case uses putSerializable with null, which still creates the key, so fromBundle
      // later reads it as present and null.
      __result.putSerializable("mediaLanguage", null);
    }
    if (arguments.containsKey("playlistId")) {
      String playlistId = (String) arguments.get("playlistId");
      __result.putString("playlistId", playlistId);
    } else {
      // Writes null under the key for an absent playlist, the same as for a stored null.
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
  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public SavedStateHandle toSavedStateHandle() {
    // Writes the same keys and nulls as toBundle, into a new SavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("mediaComponentId")) {
      String mediaComponentId = (String) arguments.get("mediaComponentId");
      __result.set("mediaComponentId", mediaComponentId);
    }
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
    if (arguments.containsKey("playlistId")) {
      String playlistId = (String) arguments.get("playlistId");
      __result.set("playlistId", playlistId);
    } else {
      __result.set("playlistId", null);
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
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    VideoDetailsFragmentArgs that = (VideoDetailsFragmentArgs) object;
    // Each key's presence is compared before its value, so an instance holding a null differs from
    // one missing the key, as happens with a Builder that never called the optional setters.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the four hashes with multiplier 31 in wrapping int arithmetic, null counting as 0; an
    // id hashing to h with the rest null gives (31 + h) * 31 * 31 * 31 = (31 + h) * 29791.
    result = 31 * result + (getMediaComponentId() != null ? getMediaComponentId().hashCode() : 0);
    result = 31 * result + (getMediaLanguage() != null ? getMediaLanguage().hashCode() : 0);
    result = 31 * result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
    result = 31 * result + (getMediaLanguageId() != null ? getMediaLanguageId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VideoDetailsFragmentArgs{"
        + "mediaComponentId=" + getMediaComponentId()
        + ", mediaLanguage=" + getMediaLanguage()
        + ", playlistId=" + getPlaylistId()
        + ", mediaLanguageId=" + getMediaLanguageId()
        + "}";
  }

  /**
   * Builds instances in code: start from a required id or from an existing instance, adjust values
   * with the chained setters, then call build, which copies the map.
   */
  public static final class Builder {
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull VideoDetailsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String mediaComponentId) {
      // Checked at run time because the non-null annotation is not enforced by the language.
      if (mediaComponentId == null) {
        throw new IllegalArgumentException("Argument \"mediaComponentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mediaComponentId", mediaComponentId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VideoDetailsFragmentArgs build() {
      VideoDetailsFragmentArgs result = new VideoDetailsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setMediaComponentId(@NonNull String mediaComponentId) {
      // Rejects null like the constructor, so a null id never enters the builder's map.
      if (mediaComponentId == null) {
        throw new IllegalArgumentException("Argument \"mediaComponentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mediaComponentId", mediaComponentId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setMediaLanguage(@Nullable MediaLanguage mediaLanguage) {
      // Null is accepted and stored; it reads back the same as never setting the value, though
      // equals tells the two apart.
      this.arguments.put("mediaLanguage", mediaLanguage);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setPlaylistId(@Nullable String playlistId) {
      this.arguments.put("playlistId", playlistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setMediaLanguageId(@Nullable String mediaLanguageId) {
      this.arguments.put("mediaLanguageId", mediaLanguageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getMediaComponentId() {
      // Non-null for the same reason as the instance getter: every path into this map rejects a
      // null id.
      return (String) arguments.get("mediaComponentId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public MediaLanguage getMediaLanguage() {
      // Null when the setter was never called or was given null.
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
  }
}
