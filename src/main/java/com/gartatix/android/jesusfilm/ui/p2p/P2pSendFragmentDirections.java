/*
 * Exposes the navigation actions reachable from the peer-to-peer send screen. Each static method
 * just returns what the matching MainNavDirections factory builds, passing its arguments along
 * unchanged, and the private constructor keeps the class from being instantiated.
 */
package com.gartatix.android.jesusfilm.ui.p2p;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;

public class P2pSendFragmentDirections {
  private P2pSendFragmentDirections() {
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
      @NonNull String mediaComponentId) {
    // The argument is forwarded as given, with no check of its own.
    return MainNavDirections.videoDetailsAction(mediaComponentId);
  }

  @NonNull
  public static NavDirections browseVideosAction() {
    return MainNavDirections.browseVideosAction();
  }

  @NonNull
  public static MainNavDirections.OpenPlaylistAction openPlaylistAction(
      @Nullable String playlistId, boolean scrollToBottom) {
    // playlistId, which may be null, and scrollToBottom are both forwarded unchanged.
    return MainNavDirections.openPlaylistAction(playlistId, scrollToBottom);
  }
}
