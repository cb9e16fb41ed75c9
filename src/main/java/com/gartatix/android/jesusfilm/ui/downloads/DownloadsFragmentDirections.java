/*
 * Supplies the navigation actions available from the downloads screen as static factories, each
 * handing its arguments to the MainNavDirections factory of the same name and returning that
 * object unchanged. This keeps search, language details, video details, browse and playlist
 * navigation uniform with the other screens, and the private constructor leaves the class
 * stateless and never instantiated.
 */
package com.gartatix.android.jesusfilm.ui.downloads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;

public class DownloadsFragmentDirections {
    private DownloadsFragmentDirections() {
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

    /**
     * playlistId may be null and scrollToBottom is passed along without any check.
     */
    @NonNull
    public static MainNavDirections.OpenPlaylistAction openPlaylistAction(
            @Nullable String playlistId, boolean scrollToBottom) {
        return MainNavDirections.openPlaylistAction(playlistId, scrollToBottom);
    }
}
