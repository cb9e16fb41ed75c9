/*
 * Builds the navigation actions available from the share screen, with a private constructor so the
 * class is never instantiated. openP2pSend returns an OpenP2pSend that carries the chosen
 * MediaLanguage and MediaComponent under the action id open_p2p_send. The other static methods
 * forward to MainNavDirections with their parameters unchanged. OpenP2pSend keeps its arguments in
 * a private map, lets either value be replaced through chainable setters, and turns them into a
 * fresh Bundle whenever getArguments is called. Its equals and hashCode include the action id as
 * well as both values.
 */
package com.gartatix.android.jesusfilm.ui.share;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.gartatix.android.jesusfilm.MainNavDirections;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.model.MediaComponent;
import com.gartatix.android.jesusfilm.model.MediaLanguage;

import java.io.Serializable;
import java.util.HashMap;

public class ShareVideoFragmentDirections {
    private ShareVideoFragmentDirections() {
    }

    @NonNull
    public static OpenP2pSend openP2pSend(@NonNull MediaLanguage mediaLanguage,
            @NonNull MediaComponent mediaComponent) {
        // The OpenP2pSend constructor is private, so this method is the only way shown to create
        // one, and it always takes both required values.
        return new OpenP2pSend(mediaLanguage, mediaComponent);
    }

    @NonNull
    public static MainNavDirections.OpenSearchAction openSearchAction(
            @NonNull String query) {
        // Forwards unchanged to the shared action; the remaining methods below do the same with
        // their own parameters.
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

    public static class OpenP2pSend implements NavDirections {
        /**
         * Maps "mediaLanguage" and "mediaComponent" to their values; the constructor fills both
         * keys and the setters only replace them.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private OpenP2pSend(@NonNull MediaLanguage mediaLanguage,
                @NonNull MediaComponent mediaComponent) {
            this.arguments.put("mediaLanguage", mediaLanguage);
            this.arguments.put("mediaComponent", mediaComponent);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public OpenP2pSend setMediaLanguage(@NonNull MediaLanguage mediaLanguage) {
            // The setters mutate this instance and return it, so a directions object that has
            // already been handed out reflects later changes.
            this.arguments.put("mediaLanguage", mediaLanguage);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public OpenP2pSend setMediaComponent(@NonNull MediaComponent mediaComponent) {
            this.arguments.put("mediaComponent", mediaComponent);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            // Builds a new Bundle from the current map on each call, so values set after an
            // earlier getArguments call appear in the next one.
            Bundle __result = new Bundle();
            if (arguments.containsKey("mediaLanguage")) {
                MediaLanguage mediaLanguage = (MediaLanguage) arguments.get("mediaLanguage");
                // A null value takes the Parcelable branch and is stored as a null entry, so the
                // key is still present; the Serializable branch is used only for a non-Parcelable
                // class with a non-null value.
                if (Parcelable.class.isAssignableFrom(MediaLanguage.class) || mediaLanguage == null) {
                    __result.putParcelable("mediaLanguage", (Parcelable) Parcelable.class.cast(mediaLanguage));
                } else if (Serializable.class.isAssignableFrom(MediaLanguage.class)) {
                    __result.putSerializable("mediaLanguage", (Serializable) Serializable.class.cast(mediaLanguage));
                } else {
                    throw new UnsupportedOperationException(MediaLanguage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("mediaComponent")) {
                MediaComponent mediaComponent = (MediaComponent) arguments.get("mediaComponent");
                if (Parcelable.class.isAssignableFrom(MediaComponent.class) || mediaComponent == null) {
                    __result.putParcelable("mediaComponent", (Parcelable) Parcelable.class.cast(mediaComponent));
                } else if (Serializable.class.isAssignableFrom(MediaComponent.class)) {
                    __result.putSerializable("mediaComponent", (Serializable) Serializable.class.cast(mediaComponent));
                } else {
                    throw new UnsupportedOperationException(MediaComponent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public MediaLanguage getMediaLanguage() {
            return (MediaLanguage) arguments.get("mediaLanguage");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public MediaComponent getMediaComponent() {
            return (MediaComponent) arguments.get("mediaComponent");
        }

        @Override
        public int getActionId() {
            // The same resource id is returned for every instance; it identifies the action in the
            // navigation graph.
            return R.id.open_p2p_send;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            OpenP2pSend that = (OpenP2pSend) object;
            if (arguments.containsKey("mediaLanguage") != that.arguments.containsKey("mediaLanguage")) {
                return false;
            }
            if (getMediaLanguage() != null ? !getMediaLanguage().equals(that.getMediaLanguage()) : that.getMediaLanguage() != null) {
                return false;
            }
            if (arguments.containsKey("mediaComponent") != that.arguments.containsKey("mediaComponent")) {
                return false;
            }
            if (getMediaComponent() != null ? !getMediaComponent().equals(that.getMediaComponent()) : that.getMediaComponent() != null) {
                return false;
            }
            // The action id is compared here as well, matching hashCode, which also mixes it in.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getMediaLanguage() != null ? getMediaLanguage().hashCode() : 0);
            result = 31 * result + (getMediaComponent() != null ? getMediaComponent().hashCode() : 0);
            // Extends the args hash with the id: with language hash L, component hash C and action
            // id A the result is 31*(961+31L+C)+A, in wrapping int arithmetic.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Produces text of the form OpenP2pSend(actionId=<id>){mediaLanguage=<value>,
            // mediaComponent=<value>}, using each value's own toString or "null".
            return "OpenP2pSend(actionId=" + getActionId() + "){"
                    + "mediaLanguage=" + getMediaLanguage()
                    + ", mediaComponent=" + getMediaComponent()
                    + "}";
        }
    }
}
