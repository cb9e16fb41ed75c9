/*
 * Gathers the navigation actions open to the favorites screen into static methods that each
 * forward to MainNavDirections and hand back what it builds, so the search, language details,
 * video details, browse and playlist destinations are reached the same way as from the other
 * screens. No state is kept and instances cannot be created.
 */
package com.gartatix.android.jesusfilm.ui.browse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;

public class FavoritesFragmentDirections {
    private FavoritesFragmentDirections() {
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

    /**
     * Unlike its neighbours this action takes no arguments and is typed as plain NavDirections.
     */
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
