/*
 * Exposes, for the about dialog, the app-wide navigation actions defined on MainNavDirections;
 * each static method forwards its arguments unchanged and returns the object that class builds.
 */
package com.gartatix.android.jesusfilm.ui.videodetails;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;

public class VideoAboutDialogFragmentDirections {
  /**
   * Private so the class is used only through its static methods.
   */
  private VideoAboutDialogFragmentDirections() {
  }

  @NonNull
  public static MainNavDirections.OpenSearchAction openSearchAction(@Nullable String query) {
    return MainNavDirections.openSearchAction(query);
  }

  @NonNull
  public static MainNavDirections.OpenLanguageDetailsAction openLanguageDetailsAction() {
    return MainNavDirections.openLanguageDetailsAction();
  }

  @NonNull
  public static MainNavDirections.VideoDetailsAction videoDetailsAction(@NonNull String mediaComponentId) {
    return MainNavDirections.videoDetailsAction(mediaComponentId);
  }

  @NonNull
  public static NavDirections browseVideosAction() {
    return MainNavDirections.browseVideosAction();
  }

  /**
   * Both the playlist id and the scroll flag go straight to MainNavDirections; no checking happens
   * here.
   */
  @NonNull
  public static MainNavDirections.OpenPlaylistAction openPlaylistAction(
      @NonNull String playlistId, boolean scrollToBottom) {
    return MainNavDirections.openPlaylistAction(playlistId, scrollToBottom);
  }
}
