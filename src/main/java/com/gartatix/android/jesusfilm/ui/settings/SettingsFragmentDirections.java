/*
 * Static factory for the navigation actions that leave the settings screen, with a private
 * constructor so it is never instantiated. Three methods return argument-free directions
 * identified only by their action resource ids. The others forward to MainNavDirections unchanged,
 * so the shared global actions can also be reached through this screen's own directions class.
 */
package com.gartatix.android.jesusfilm.ui.settings;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;
import com.gartatix.android.jesusfilm.R;

public class SettingsFragmentDirections {
    private SettingsFragmentDirections() {
    }

    @NonNull
    public static NavDirections openProfileEditAction() {
        // ActionOnlyNavDirections carries no arguments, so the destination receives an empty
        // argument Bundle.
        return new ActionOnlyNavDirections(R.id.open_profile_edit_action);
    }

    @NonNull
    public static NavDirections openAboutAction() {
        return new ActionOnlyNavDirections(R.id.open_about_action);
    }

    @NonNull
    public static NavDirections openReceiveAction() {
        return new ActionOnlyNavDirections(R.id.open_receive_action);
    }

    @NonNull
    public static MainNavDirections.OpenSearchAction openSearchAction(
            @NonNull String query) {
        // Delegates as is: the query here, and the ids and flag in the methods below, pass through
        // without any checks.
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
            @NonNull String playlistId, boolean scrollToBottom) {
        return MainNavDirections.openPlaylistAction(playlistId, scrollToBottom);
    }
}
