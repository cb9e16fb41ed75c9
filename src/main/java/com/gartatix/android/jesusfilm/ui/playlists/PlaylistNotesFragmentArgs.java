/*
 * Carries the single navigation input of the playlist notes screen, a required non-null playlist
 * id, in a private map under the key "playlistId". It is read from a Bundle or SavedStateHandle,
 * or assembled with the nested Builder, and can be written back out to either container under that
 * same key. PlaylistDetailsFragmentDirections.OpenPlaylistNotesAction writes this key into its
 * argument bundle, so that request and fromBundle here form the two ends of one hand-off.
 */
package com.gartatix.android.jesusfilm.ui.playlists;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PlaylistNotesFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private PlaylistNotesFragmentArgs() {
    }

    /**
     * Copies the builder's map so the built instance does not follow later builder edits.
     */
    private PlaylistNotesFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static PlaylistNotesFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PlaylistNotesFragmentArgs playlistNotesFragmentArgs = new PlaylistNotesFragmentArgs();
        // Set before reading, as in the details args, so any unparcelling uses this class's
        // loader.
        bundle.setClassLoader(PlaylistNotesFragmentArgs.class.getClassLoader());
        // A missing key and a key present with a null value both throw IllegalArgumentException,
        // with different messages.
        if (bundle.containsKey("playlistId")) {
            String playlistId = bundle.getString("playlistId");
            if (playlistId == null) {
                throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
            } else {
                playlistNotesFragmentArgs.arguments.put("playlistId", playlistId);
                return playlistNotesFragmentArgs;
            }
        } else {
            throw new IllegalArgumentException("Required argument \"playlistId\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public static PlaylistNotesFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        PlaylistNotesFragmentArgs playlistNotesFragmentArgs = new PlaylistNotesFragmentArgs();
        if (savedStateHandle.contains("playlistId")) {
            // Cast from Object; a value of another type stored under this key would fail here with
            // ClassCastException rather than IllegalArgumentException.
            String playlistId = (String)savedStateHandle.get("playlistId");
            if (playlistId == null) {
                throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
            } else {
                playlistNotesFragmentArgs.arguments.put("playlistId", playlistId);
                return playlistNotesFragmentArgs;
            }
        } else {
            throw new IllegalArgumentException("Required argument \"playlistId\" is missing and does not have an android:defaultValue");
        }
    }

    public String getPlaylistId() {
        return (String) this.arguments.get("playlistId");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The key is written only when present; instances obtained through the public entry points
        // always have it.
        if (this.arguments.containsKey("playlistId")) {
            bundle.putString("playlistId", (String) this.arguments.get("playlistId"));
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("playlistId")) {
            savedStateHandle.set("playlistId", (String) this.arguments.get("playlistId"));
        }
        return savedStateHandle;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            PlaylistNotesFragmentArgs args = (PlaylistNotesFragmentArgs)object;
            // Equal when both have or both lack the key and the ids match, with null matching only
            // null.
            if (this.arguments.containsKey("playlistId") != args.arguments.containsKey("playlistId")) {
                return false;
            } else {
                return this.getPlaylistId() != null ? this.getPlaylistId().equals(args.getPlaylistId()) : args.getPlaylistId() == null;
            }
        } else {
            return false;
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int hashCode() {
        // A null id hashes to 31; id "a" (hash 97) gives 128.
        return 31 + (this.getPlaylistId() != null ? this.getPlaylistId().hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PlaylistNotesFragmentArgs{");
        builder.append("playlistId=");
        builder.append(this.getPlaylistId());
        builder.append("}");
        return builder.toString();
    }

    /**
     * Staging area for a new instance, seeded from existing args or from an id; build() copies its
     * map into the result.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(PlaylistNotesFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(String playlistId) {
            if (playlistId == null) {
                throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("playlistId", playlistId);
            }
        }

        @NonNull
        public PlaylistNotesFragmentArgs build() {
            return new PlaylistNotesFragmentArgs(this.arguments);
        }

        @NonNull
        public Builder setPlaylistId(@NonNull String playlistId) {
            if (playlistId == null) {
                throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("playlistId", playlistId);
                return this;
            }
        }

        public String getPlaylistId() {
            return (String) this.arguments.get("playlistId");
        }
    }
}
