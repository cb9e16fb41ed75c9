/*
 * Navigation actions available from this screen. Each is returned by passing the same arguments to
 * the matching MainNavDirections factory, so destinations and argument handling are defined there.
 */
package com.gartatix.android.jesusfilm.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;

public class AboutUsFragmentDirections {
  /**
   * Private so the class is used only through its static factories.
   */
  private AboutUsFragmentDirections() {
  }

  public static MainNavDirections.OpenSearchAction openSearchAction(@Nullable String query) {
    return MainNavDirections.openSearchAction(query);
  }

  public static MainNavDirections.OpenLanguageDetailsAction openLanguageDetailsAction() {
    return MainNavDirections.openLanguageDetailsAction();
  }

  public static MainNavDirections.VideoDetailsAction videoDetailsAction(
      @NonNull String idOrSlug) {
    return MainNavDirections.videoDetailsAction(idOrSlug);
  }

  /**
   * This one takes no arguments and is typed as plain NavDirections.
   */
  public static NavDirections browseVideosAction() {
    return MainNavDirections.browseVideosAction();
  }

  public static MainNavDirections.OpenPlaylistAction openPlaylistAction(
      @NonNull String playlistId, boolean scrollToBottom) {
    return MainNavDirections.openPlaylistAction(playlistId, scrollToBottom);
  }
}
