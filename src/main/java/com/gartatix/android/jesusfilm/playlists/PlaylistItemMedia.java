/*
 * Pairs a media component id with a media language id so the pair can travel between Android
 * components as a Parcelable. It can be built from the two ids, copied from a stored playlist
 * item, or rebuilt from a parcel, and the parcel form writes and reads the two ids in the same
 * fixed order.
 */
package com.gartatix.android.jesusfilm.playlists;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.couchbase.model.PlaylistItem;

public class PlaylistItemMedia implements Parcelable {
    public MediaComponentId mediaComponentId;
    public MediaLanguageId mediaLanguageId;

    public PlaylistItemMedia(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
        this.mediaComponentId = mediaComponentId;
        this.mediaLanguageId = mediaLanguageId;
    }

    /**
     * Takes both ids from the playlist item through its getters and delegates to the two-id
     * constructor.
     */
    public PlaylistItemMedia(PlaylistItem playlistItem) {
        this(playlistItem.getMediaComponentId(), playlistItem.getMediaLanguageId());
    }

    /**
     * Reads must follow the order used in writeToParcel (component id, then language id), or each
     * field would be rebuilt from the other's bytes.
     */
    protected PlaylistItemMedia(Parcel in) {
        mediaComponentId = in.readParcelable(MediaComponentId.class.getClassLoader());
        mediaLanguageId = in.readParcelable(MediaLanguageId.class.getClassLoader());
    }

    public static final Creator<PlaylistItemMedia> CREATOR = new Creator<PlaylistItemMedia>() {
        @Override
        public PlaylistItemMedia createFromParcel(Parcel in) {
            return new PlaylistItemMedia(in);
        }

        @Override
        public PlaylistItemMedia[] newArray(int size) {
            return new PlaylistItemMedia[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mediaComponentId, flags);
        dest.writeParcelable(mediaLanguageId, flags);
    }
}
