/*
 * Static factories for the search results screen's navigation actions. Each forwards its arguments
 * to a factory on another screen's directions and returns that object unchanged, so action ids and
 * argument keys live in one place.
 */
package com.gartatix.android.jesusfilm.ui.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;
import com.gartatix.android.jesusfilm.ui.map.MapFragmentDirections;

/**
 * Navigation directions from the search results. The country details action has the same id and
 * argument as the map's, so its class is shared; the others delegate to MainNavDirections.
 */
public class SearchFragmentDirections {
  /**
   * Only static methods; never instantiated.
   */
  private SearchFragmentDirections() {
  }

  @NonNull
  public static MapFragmentDirections.OpenCountryDetailsAction openCountryDetailsAction(
      @NonNull String countryId) {
    // Callers get the map screen's action type here as well.
    return MapFragmentDirections.openCountryDetailsAction(countryId);
  }

  @NonNull
  public static MainNavDirections.OpenSearchAction openSearchAction(
      @Nullable String searchTerm) {
    // Unlike the ids of the other actions, searchTerm may be null, and it is handed on as it is.
    return MainNavDirections.openSearchAction(searchTerm);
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

  /**
   * Declared as plain NavDirections, so callers get no typed accessors for this action.
   */
  @NonNull
  public static NavDirections browseVideosAction() {
    return MainNavDirections.browseVideosAction();
  }

  @NonNull
  public static MainNavDirections.OpenPlaylistAction openPlaylistAction(
      @NonNull String playlistId, boolean scrollToBottom) {
    return MainNavDirections.openPlaylistAction(playlistId, scrollToBottom);
  }
}
