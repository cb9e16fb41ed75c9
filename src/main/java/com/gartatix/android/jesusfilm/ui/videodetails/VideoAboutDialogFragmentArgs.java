/*
 * Holds the two navigation arguments of the video about dialog, a media component and an array of
 * translated citations, in one untyped map keyed by argument name. Instances come from fromBundle,
 * fromSavedStateHandle or the Builder. They go back out through toBundle or toSavedStateHandle, so
 * a read after a write sees the same keys. Both reading paths insist that both keys be present,
 * although the citations array itself may be null. The typed getters cast values out of the map.
 */
package com.gartatix.android.jesusfilm.ui.videodetails;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.gartatix.android.jesusfilm.model.MediaComponent;
import com.gartatix.android.jesusfilm.network.response.BibleCitations;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class VideoAboutDialogFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names and values are the argument objects; the raw map type is why casts
   * and unchecked suppressions appear throughout.
   */
  @SuppressWarnings("CanBeFinal")
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static readers, which fill the map one key at a time.
   */
  private VideoAboutDialogFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private VideoAboutDialogFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VideoAboutDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VideoAboutDialogFragmentArgs __result = new VideoAboutDialogFragmentArgs();
    // Sets the class loader before any read so that the app's own Parcelable classes, such as
    // MediaComponent, can be rebuilt from the bundle.
    bundle.setClassLoader(VideoAboutDialogFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("mediaComponent")) {
      // This checks the class, not the value, so it fails for every bundle if MediaComponent
      // implements neither Parcelable nor Serializable.
      if (!Parcelable.class.isAssignableFrom(MediaComponent.class) && !Serializable.class.isAssignableFrom(MediaComponent.class)) {
        throw new UnsupportedOperationException(MediaComponent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      MediaComponent mediaComponent;
      // A present key with a null value is stored as null; only a missing key throws.
      mediaComponent = (MediaComponent) bundle.get("mediaComponent");
      __result.arguments.put("mediaComponent", mediaComponent);
    } else {
      throw new IllegalArgumentException("Required argument \"mediaComponent\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("translatedCitations")) {
      BibleCitations[] translatedCitations;
      // The bundle hands back a Parcelable[], which cannot be cast to BibleCitations[], so the
      // elements are copied into a new typed array; an element of another type makes arraycopy
      // throw ArrayStoreException.
      Parcelable[] __array = bundle.getParcelableArray("translatedCitations");
      if (__array != null) {
        translatedCitations = new BibleCitations[__array.length];
        System.arraycopy(__array, 0, translatedCitations, 0, __array.length);
      } else {
        translatedCitations = null;
      }
      __result.arguments.put("translatedCitations", translatedCitations);
    } else {
      throw new IllegalArgumentException("Required argument \"translatedCitations\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  @NonNull
  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public static VideoAboutDialogFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    VideoAboutDialogFragmentArgs __result = new VideoAboutDialogFragmentArgs();
    // Unlike fromBundle, no class loader is set and both values are cast straight out of the
    // handle, so a stored value of the wrong type fails with ClassCastException.
    if (savedStateHandle.contains("mediaComponent")) {
      MediaComponent mediaComponent;
      mediaComponent = (MediaComponent) savedStateHandle.get("mediaComponent");
      __result.arguments.put("mediaComponent", mediaComponent);
    } else {
      throw new IllegalArgumentException("Required argument \"mediaComponent\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("translatedCitations")) {
      BibleCitations[] translatedCitations;
      translatedCitations = (BibleCitations[]) savedStateHandle.get("translatedCitations");
      __result.arguments.put("translatedCitations", translatedCitations);
    } else {
      throw new IllegalArgumentException("Required argument \"translatedCitations\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public MediaComponent getMediaComponent() {
    // Annotated non-null, but the map can hold null when a bundle or handle stored null under this
    // key.
    return (MediaComponent) arguments.get("mediaComponent");
  }

  @SuppressWarnings("unchecked")
  public BibleCitations[] getTranslatedCitations() {
    return (BibleCitations[]) arguments.get("translatedCitations");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("mediaComponent")) {
      MediaComponent mediaComponent = (MediaComponent) arguments.get("mediaComponent");
      // A null value takes the Parcelable branch, so putParcelable stores null under the key and
      // the Serializable branch is never tried.
      if (Parcelable.class.isAssignableFrom(MediaComponent.class) || mediaComponent == null) {
        __result.putParcelable("mediaComponent", (Parcelable) Parcelable.class.cast(mediaComponent));
      } else if (Serializable.class.isAssignableFrom(MediaComponent.class)) {
        __result.putSerializable("mediaComponent", (Serializable) Serializable.class.cast(mediaComponent));
      } else {
        throw new UnsupportedOperationException(MediaComponent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("translatedCitations")) {
      BibleCitations[] translatedCitations = (BibleCitations[]) arguments.get("translatedCitations");
      // The array is stored as is, including null; a missing key leaves the bundle without the
      // entry.
      __result.putParcelableArray("translatedCitations", translatedCitations);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle key for key, writing into a new SavedStateHandle instead of a Bundle.
    SavedStateHandle __result = new SavedStateHandle();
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
    if (arguments.containsKey("translatedCitations")) {
      BibleCitations[] translatedCitations = (BibleCitations[]) arguments.get("translatedCitations");
      __result.set("translatedCitations", translatedCitations);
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
    VideoAboutDialogFragmentArgs that = (VideoAboutDialogFragmentArgs) object;
    // Presence of each key is compared before its value, so an instance holding a null entry
    // differs from one that lacks the key.
    if (arguments.containsKey("mediaComponent") != that.arguments.containsKey("mediaComponent")) {
      return false;
    }
    if (getMediaComponent() != null ? !getMediaComponent().equals(that.getMediaComponent()) : that.getMediaComponent() != null) {
      return false;
    }
    if (arguments.containsKey("translatedCitations") != that.arguments.containsKey("translatedCitations")) {
      return false;
    }
    if (getTranslatedCitations() != null ? !getTranslatedCitations().equals(that.getTranslatedCitations()) : that.getTranslatedCitations() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the usual multiplier-31 fold; with both values null the result is 31 * (31 * 1 + 0) + 0
    // = 961.
    result = 31 * result + (getMediaComponent() != null ? getMediaComponent().hashCode() : 0);
    result = 31 * result + Arrays.hashCode(getTranslatedCitations());
    return result;
  }

  @Override
  public String toString() {
    return "VideoAboutDialogFragmentArgs{"
        + "mediaComponent=" + getMediaComponent()
        + ", translatedCitations=" + getTranslatedCitations()
        + "}";
  }

  /**
   * Collects the arguments for a new instance. The first constructor takes both values; the second
   * copies another instance's entries so single values can be replaced through the setters.
   */
  public static final class Builder {
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull MediaComponent mediaComponent, BibleCitations[] translatedCitations) {
      this.arguments.put("mediaComponent", mediaComponent);
      this.arguments.put("translatedCitations", translatedCitations);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull VideoAboutDialogFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VideoAboutDialogFragmentArgs build() {
      // The new instance copies the map, so the builder can be changed and reused after build.
      VideoAboutDialogFragmentArgs result = new VideoAboutDialogFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setMediaComponent(@NonNull MediaComponent mediaComponent) {
      this.arguments.put("mediaComponent", mediaComponent);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setTranslatedCitations(BibleCitations[] translatedCitations) {
      this.arguments.put("translatedCitations", translatedCitations);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public MediaComponent getMediaComponent() {
      return (MediaComponent) arguments.get("mediaComponent");
    }

    @SuppressWarnings("unchecked")
    public BibleCitations[] getTranslatedCitations() {
      return (BibleCitations[]) arguments.get("translatedCitations");
    }
  }
}
