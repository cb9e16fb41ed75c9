/*
 * Shows up to four thumbnails of a playlist in a two-by-two grid. Each constructor inflates the
 * same layout and collects the four image views in reading order. setPreviewUrls then fills the
 * slots in that order from the preview list, loading each one through the thumbnail loader and
 * clearing any slot with no matching entry.
 */
package com.gartatix.android.jesusfilm.playlists;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.Thumbnail;

import java.util.ArrayList;
import java.util.List;

/**
 * Display a preview of a playlist
 */
class PlaylistPreviewView extends ConstraintLayout {

    private Thumbnail thumbnailLoader;
    /**
     * Slot order is top-left, top-right, bottom-left, bottom-right, and list indexes map directly
     * to these positions.
     */
    private List<SimpleDraweeView> previewViews = new ArrayList<>(4);

    public PlaylistPreviewView(Context context) {
        super(context);
        init();
    }

    public PlaylistPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaylistPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated into this view itself, so the image ids below are found among its
        // children.
        ViewGroup.inflate(getContext(), R.layout.playlist_preview_view, this);
        thumbnailLoader = new Thumbnail(getContext());
        previewViews.add((SimpleDraweeView) findViewById(R.id.ppv_cinematics_topleft));
        previewViews.add((SimpleDraweeView) findViewById(R.id.ppv_cinematics_topright));
        previewViews.add((SimpleDraweeView) findViewById(R.id.ppv_cinematics_bottomleft));
        previewViews.add((SimpleDraweeView) findViewById(R.id.ppv_cinematics_bottomright));
    }

    public void setPlaylist(PlaylistWithPreview playlist) {
        setPreviewUrls(playlist.getPreviewUrls());
    }

    void setPreviewUrls(List<PlaylistWithPreview.PreviewUrl> urls) {
        // The loop runs over the four slots, not the list, so entries past the fourth are ignored;
        // with two entries, slots 0 and 1 load and slots 2 and 3 are cleared.
        for (int i = 0; i < previewViews.size(); i++) {
            SimpleDraweeView previewImage = previewViews.get(i);
            if (i >= urls.size()) {
                // The cast selects the String overload of setImageURI; the null URI removes any
                // image left from an earlier playlist.
                previewImage.setImageURI((String)null);
                continue;
            }

            PlaylistWithPreview.PreviewUrl previewUrl = urls.get(i);
            // Each thumbnail is loaded with both the media component id and its cinematic URL from
            // the preview entry.
            thumbnailLoader.load(previewImage, previewUrl.getMediaComponentId(), previewUrl.getCinematicUrl());
        }
    }
}
