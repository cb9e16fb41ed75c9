/*
 * Offers the navigation actions reachable from the browse screen as static factories, each passing
 * its arguments straight to the matching MainNavDirections factory and returning its result.
 * Callers in this package get search, language details, video details, browsing and playlist
 * directions without touching the shared class, and the private constructor means the class is
 * never instantiated and holds no state.
 */
package com.gartatix.android.jesusfilm.ui.browse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;

public class BrowseFragmentDirections {
  private BrowseFragmentDirections() {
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
