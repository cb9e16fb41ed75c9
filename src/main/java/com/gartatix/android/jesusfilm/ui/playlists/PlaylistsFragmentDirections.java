/*
 * Exposes the navigation requests available from the playlists screen by delegating each factory
 * to MainNavDirections with identical parameters; no request types are defined here.
 */
package com.gartatix.android.jesusfilm.ui.playlists;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;

public class PlaylistsFragmentDirections {
    private PlaylistsFragmentDirections() {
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
    public static MainNavDirections.VideoDetailsAction videoDetailsAction(@Nullable String mediaComponentId) {
        return MainNavDirections.videoDetailsAction(mediaComponentId);
    }

    @NonNull
    public static NavDirections browseVideosAction() {
        return MainNavDirections.browseVideosAction();
    }

    @NonNull
    public static MainNavDirections.OpenPlaylistAction openPlaylistAction(@NonNull String playlistId, boolean scrollToBottom) {
        return MainNavDirections.openPlaylistAction(playlistId, scrollToBottom);
    }
}
