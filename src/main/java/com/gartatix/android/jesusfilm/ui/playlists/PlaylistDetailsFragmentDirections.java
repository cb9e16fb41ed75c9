/*
 * Builds the navigation requests that the playlist details screen can issue. Two requests are
 * defined here as classes with their own argument maps. One opens playlist notes with a required
 * playlist id, and the other opens settings with an optional wifi-only download flag. The
 * downloads request carries no arguments, and the remaining factories hand off to
 * MainNavDirections. Each defined request pairs a fixed action id from R.id with a Bundle built
 * from its map, which is what the navigation library reads when the request is followed.
 */
package com.gartatix.android.jesusfilm.ui.playlists;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;
import com.gartatix.android.jesusfilm.R;

import java.util.HashMap;

public class PlaylistDetailsFragmentDirections {
    /**
     * Private constructor, so only the static factories produce values from this class.
     */
    private PlaylistDetailsFragmentDirections() {
    }

    @NonNull
    public static PlaylistDetailsFragmentDirections.OpenPlaylistNotesAction openPlaylistNotesAction(@NonNull String playlistId) {
        return new PlaylistDetailsFragmentDirections.OpenPlaylistNotesAction(playlistId);
    }

    @NonNull
    public static NavDirections openDownloadsAction() {
        // ActionOnlyNavDirections pairs the action id with an empty argument set.
        return new ActionOnlyNavDirections(R.id.open_downloads_action);
    }

    @NonNull
    public static PlaylistDetailsFragmentDirections.OpenSettingsAction openSettingsAction() {
        return new PlaylistDetailsFragmentDirections.OpenSettingsAction();
    }

    /**
     * These delegating factories return whatever MainNavDirections builds for the same names and
     * parameters, so the shared actions are reachable from this screen's directions too.
     */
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

    public static class OpenPlaylistNotesAction implements NavDirections {
        /**
         * Holds only "playlistId", filled by the constructor and replaceable through
         * setPlaylistId.
         */
        private final HashMap arguments;

        private OpenPlaylistNotesAction(@NonNull String playlistId) {
            this.arguments = new HashMap();
            if (playlistId == null) {
                throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("playlistId", playlistId);
            }
        }

        @SuppressLint("MissingGetterMatchingBuilder")
        @NonNull
        public PlaylistDetailsFragmentDirections.OpenPlaylistNotesAction setPlaylistId(@NonNull String playlistId) {
            if (playlistId == null) {
                throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("playlistId", playlistId);
                return this;
            }
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("playlistId")) {
                bundle.putString("playlistId", (String)this.arguments.get("playlistId"));
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.open_playlist_notes_action;
        }

        public String getPlaylistId() {
            return (String)this.arguments.get("playlistId");
        }

        @Override
        @SuppressLint("RestrictedApi")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                PlaylistDetailsFragmentDirections.OpenPlaylistNotesAction action = (PlaylistDetailsFragmentDirections.OpenPlaylistNotesAction)object;
                if (this.arguments.containsKey("playlistId") != action.arguments.containsKey("playlistId")) {
                    return false;
                } else if (this.getPlaylistId() != null ? !this.getPlaylistId().equals(action.getPlaylistId()) : action.getPlaylistId() != null) {
                    return false;
                } else {
                    // Once class and id agree, this compares the fixed action ids, which match for
                    // any two instances of this class.
                    return this.getActionId() == action.getActionId();
                }
            } else {
                return false;
            }
        }

        @Override
        @SuppressLint("RestrictedApi")
        public int hashCode() {
            // For a null id this is 31 * 31 + actionId = 961 + actionId; otherwise the id's hash
            // is added to 31 before multiplying.
            return (31 + (this.getPlaylistId() != null ? this.getPlaylistId().hashCode() : 0)) * 31 + this.getActionId();
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Output shows the numeric action id in parentheses, followed by the playlist id in
            // braces.
            builder.append("OpenPlaylistNotesAction(actionId=");
            builder.append(this.getActionId());
            builder.append("){");
            builder.append("playlistId=");
            builder.append(this.getPlaylistId());
            builder.append("}");
            return builder.toString();
        }
    }

    public static class OpenSettingsAction implements NavDirections {
        /**
         * Holds "goForDownloadOnlyWifi" only after setGoForDownloadOnlyWifi has been called; until
         * then the map is empty.
         */
        private final HashMap arguments;

        private OpenSettingsAction() {
            this.arguments = new HashMap();
        }

        @NonNull
        public PlaylistDetailsFragmentDirections.OpenSettingsAction setGoForDownloadOnlyWifi(boolean goForDownloadOnlyWifi) {
            this.arguments.put("goForDownloadOnlyWifi", goForDownloadOnlyWifi);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // An unset flag is still written as false, so the receiving side finds the key in
            // every bundle this request produces.
            if (this.arguments.containsKey("goForDownloadOnlyWifi")) {
                bundle.putBoolean("goForDownloadOnlyWifi", (Boolean)this.arguments.get("goForDownloadOnlyWifi"));
            } else {
                bundle.putBoolean("goForDownloadOnlyWifi", false);
            }

            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.open_settings_action;
        }

        public boolean getGoForDownloadOnlyWifi() {
            // Falls back to the same default as getArguments() when the flag was never set
            Boolean goForDownloadOnlyWifi = (Boolean)this.arguments.get("goForDownloadOnlyWifi");
            return goForDownloadOnlyWifi != null && goForDownloadOnlyWifi;
        }

        @Override
        @SuppressLint("RestrictedApi")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                PlaylistDetailsFragmentDirections.OpenSettingsAction action = (PlaylistDetailsFragmentDirections.OpenSettingsAction)object;
                // Presence of the key counts: an action whose flag was explicitly set to false is
                // not equal to one never set, even though both report false.
                if (this.arguments.containsKey("goForDownloadOnlyWifi") != action.arguments.containsKey("goForDownloadOnlyWifi")) {
                    return false;
                } else if (this.getGoForDownloadOnlyWifi() != action.getGoForDownloadOnlyWifi()) {
                    return false;
                } else {
                    return this.getActionId() == action.getActionId();
                }
            } else {
                return false;
            }
        }

        @Override
        @SuppressLint("RestrictedApi")
        public int hashCode() {
            int wifiOnlyHash;
            if (this.getGoForDownloadOnlyWifi()) {
                wifiOnlyHash = 1;
            } else {
                wifiOnlyHash = 0;
            }

            // Unset and false both give (31 + 0) * 31 + actionId = 961 + actionId, and true gives
            // 992 + actionId; equal objects therefore share a hash, while the two unequal false
            // cases collide.
            return (31 + wifiOnlyHash) * 31 + this.getActionId();
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Prints the flag through the getter, so an unset flag shows as false.
            builder.append("OpenSettingsAction(actionId=");
            builder.append(this.getActionId());
            builder.append("){");
            builder.append("goForDownloadOnlyWifi=");
            builder.append(this.getGoForDownloadOnlyWifi());
            builder.append("}");
            return builder.toString();
        }
    }
}
