/*
 * Static factories for the navigation actions reachable from the language detail screen. Each one
 * hands its arguments to the same-named method on MainNavDirections and returns that result
 * unchanged. The class has only a private constructor and holds no state.
 */
package com.gartatix.android.jesusfilm.ui.language;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;

public class LanguageDetailFragmentDirections {
  private LanguageDetailFragmentDirections() {
  }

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
      @Nullable String playlistId, boolean scrollToBottom) {
    // playlistId may be null and is passed on as is.
    return MainNavDirections.openPlaylistAction( playlistId, scrollToBottom);
  }
}
