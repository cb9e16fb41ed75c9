/*
 * Carries the two navigation inputs of the playlist details screen, a playlist id and a
 * scroll-to-bottom flag, in a private map keyed by their argument names. Instances are created
 * through fromBundle, fromSavedStateHandle or the nested Builder. Each of these rejects a null id
 * and requires both values. Instances are written back out through toBundle or toSavedStateHandle
 * under the same keys. The getters unbox straight from the map, so they rely on those entry points
 * having filled both entries; equals, hashCode and toString read through the same getters.
 */
package com.gartatix.android.jesusfilm.ui.playlists;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PlaylistDetailsFragmentArgs implements NavArgs {
    /**
     * Raw map from argument name to value; the keys "playlistId" and "scrollToBottom" must match
     * the ones used in every conversion method below.
     */
    private final HashMap arguments = new HashMap();

    private PlaylistDetailsFragmentArgs() {
    }

    /**
     * Copies the builder's map rather than keeping it, so later Builder setter calls do not change
     * args that were already built.
     */
    private PlaylistDetailsFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static PlaylistDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PlaylistDetailsFragmentArgs playlistDetailsFragmentArgs = new PlaylistDetailsFragmentArgs();
        // Sets the loader the bundle uses when it unparcels its contents, done before the first
        // read.
        bundle.setClassLoader(PlaylistDetailsFragmentArgs.class.getClassLoader());
        // The id is checked for presence and then for null before the flag is looked at, so a
        // bundle lacking both keys reports the missing id.
        if (bundle.containsKey("playlistId")) {
            String playlistId = bundle.getString("playlistId");
            if (playlistId == null) {
                throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
            } else {
                playlistDetailsFragmentArgs.arguments.put("playlistId", playlistId);
                if (bundle.containsKey("scrollToBottom")) {
                    boolean scrollToBottom = bundle.getBoolean("scrollToBottom");
                    playlistDetailsFragmentArgs.arguments.put("scrollToBottom", scrollToBottom);
                    return playlistDetailsFragmentArgs;
                } else {
                    throw new IllegalArgumentException("Required argument \"scrollToBottom\" is missing and does not have an android:defaultValue");
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"playlistId\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public static PlaylistDetailsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        PlaylistDetailsFragmentArgs playlistDetailsFragmentArgs = new PlaylistDetailsFragmentArgs();
        if (savedStateHandle.contains("playlistId")) {
            // Same checks as fromBundle, but the values come back as Object and are cast; the flag
            // is unboxed from Boolean to boolean.
            String playlistId = (String)savedStateHandle.get("playlistId");
            if (playlistId == null) {
                throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
            } else {
                playlistDetailsFragmentArgs.arguments.put("playlistId", playlistId);
                if (savedStateHandle.contains("scrollToBottom")) {
                    boolean scrollToBottom = (Boolean)savedStateHandle.get("scrollToBottom");
                    playlistDetailsFragmentArgs.arguments.put("scrollToBottom", scrollToBottom);
                    return playlistDetailsFragmentArgs;
                } else {
                    throw new IllegalArgumentException("Required argument \"scrollToBottom\" is missing and does not have an android:defaultValue");
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"playlistId\" is missing and does not have an android:defaultValue");
        }
    }

    public String getPlaylistId() {
        return (String) this.arguments.get("playlistId");
    }

    public boolean getScrollToBottom() {
        // Unboxes the stored Boolean, so this depends on the entry being present, which every
        // public way of obtaining an instance ensures.
        return (Boolean) this.arguments.get("scrollToBottom");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Only entries present in the map are written, so a round trip through fromBundle
        // reproduces the same keys.
        if (this.arguments.containsKey("playlistId")) {
            bundle.putString("playlistId", (String) this.arguments.get("playlistId"));
        }
        if (this.arguments.containsKey("scrollToBottom")) {
            bundle.putBoolean("scrollToBottom", (Boolean) this.arguments.get("scrollToBottom"));
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("playlistId")) {
            savedStateHandle.set("playlistId", (String) this.arguments.get("playlistId"));
        }
        if (this.arguments.containsKey("scrollToBottom")) {
            savedStateHandle.set("scrollToBottom", (Boolean) this.arguments.get("scrollToBottom"));
        }
        return savedStateHandle;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            PlaylistDetailsFragmentArgs args = (PlaylistDetailsFragmentArgs)object;
            // Two instances are equal only when both the presence of each key and its value match;
            // a null id on one side matches only a null id on the other.
            if (this.arguments.containsKey("playlistId") != args.arguments.containsKey("playlistId")) {
                return false;
            } else if (this.getPlaylistId() != null ? !this.getPlaylistId().equals(args.getPlaylistId()) : args.getPlaylistId() != null) {
                return false;
            } else {
                return this.arguments.containsKey("scrollToBottom") == args.arguments.containsKey("scrollToBottom") && this.getScrollToBottom() == args.getScrollToBottom();
            }
        } else {
            return false;
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int hashCode() {
        // Combines the id hash and the flag with the factor 31; for id "a" (hash 97) and flag true
        // this gives (31 + 97) * 31 + 1 = 3969.
        int result = 31 + (this.getPlaylistId() != null ? this.getPlaylistId().hashCode() : 0);
        return 31 * result + (this.getScrollToBottom() ? 1 : 0);
    }

    @Override
    public String toString() {
        // Produces text such as "PlaylistDetailsFragmentArgs{playlistId=a, scrollToBottom=true}".
        StringBuilder builder = new StringBuilder();
        builder.append("PlaylistDetailsFragmentArgs{");
        builder.append("playlistId=");
        builder.append(this.getPlaylistId());
        builder.append(", scrollToBottom=");
        builder.append(this.getScrollToBottom());
        builder.append("}");
        return builder.toString();
    }

    /**
     * Mutable staging area for a new instance: start from existing args or from both values,
     * change either with the setters, then call build().
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(PlaylistDetailsFragmentArgs original) {
            // Copies the original's entries so edits here leave the original instance untouched.
            this.arguments.putAll(original.arguments);
        }

        public Builder(String playlistId, boolean scrollToBottom) {
            if (playlistId == null) {
                throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("playlistId", playlistId);
                this.arguments.put("scrollToBottom", scrollToBottom);
            }
        }

        @NonNull
        public PlaylistDetailsFragmentArgs build() {
            return new PlaylistDetailsFragmentArgs(this.arguments);
        }

        @NonNull
        public Builder setPlaylistId(@NonNull String playlistId) {
            // The null check runs at runtime as well, because the annotation alone does not stop a
            // caller from passing null.
            if (playlistId == null) {
                throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("playlistId", playlistId);
                return this;
            }
        }

        @NonNull
        public Builder setScrollToBottom(boolean scrollToBottom) {
            this.arguments.put("scrollToBottom", scrollToBottom);
            return this;
        }

        public String getPlaylistId() {
            return (String) this.arguments.get("playlistId");
        }

        public boolean getScrollToBottom() {
            // Unboxes like the outer getter; both constructors leave this entry set, the copying
            // one because every original instance holds it.
            return (Boolean) this.arguments.get("scrollToBottom");
        }
    }
}
