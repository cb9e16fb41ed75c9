/*
 * Exposes the navigation actions the home screen can take as static factories that delegate
 * directly to MainNavDirections, covering search with an optional query, language details, video
 * details by media component id, browsing videos and opening a playlist. Nothing is stored, and
 * the private constructor keeps the class from being instantiated.
 */
package com.gartatix.android.jesusfilm.ui.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static MainNavDirections.OpenSearchAction openSearchAction(
      @Nullable String query) {
    return MainNavDirections.openSearchAction(query);
  }

  @NonNull
  public static MainNavDirections.OpenLanguageDetailsAction openLanguageDetailsAction() {
    return MainNavDirections.openLanguageDetailsAction();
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
}
