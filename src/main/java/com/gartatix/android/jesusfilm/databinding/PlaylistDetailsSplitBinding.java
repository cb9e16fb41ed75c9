/*
 * Binds the playlist_details_split layout: a LinearLayout root containing a playlist preview, a
 * notes holder, a scrolling playlist pane, a title holder and a RecyclerView of videos. Both
 * inflate overloads create the tree and hand it to bind, which resolves the five children in a
 * fixed order. When all are found bind returns a holder exposing them. The first one missing ends
 * the search and is named in a NullPointerException.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.playlists.PlaylistPreviewView;

public final class PlaylistDetailsSplitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlaylistPreviewView playlistDetailsPreview;

  @NonNull
  public final FrameLayout playlistDetailsSplitNotesHolder;

  @NonNull
  public final ScrollView playlistDetailsSplitPlaylistpane;

  @NonNull
  public final FrameLayout playlistDetailsTitleHolder;

  /**
   * Only the view is exposed; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView playlistDetailsVideosList;

  private PlaylistDetailsSplitBinding(@NonNull LinearLayout rootView,
      @NonNull PlaylistPreviewView playlistDetailsPreview,
      @NonNull FrameLayout playlistDetailsSplitNotesHolder,
      @NonNull ScrollView playlistDetailsSplitPlaylistpane,
      @NonNull FrameLayout playlistDetailsTitleHolder,
      @NonNull RecyclerView playlistDetailsVideosList) {
    this.rootView = rootView;
    this.playlistDetailsPreview = playlistDetailsPreview;
    this.playlistDetailsSplitNotesHolder = playlistDetailsSplitNotesHolder;
    this.playlistDetailsSplitPlaylistpane = playlistDetailsSplitPlaylistpane;
    this.playlistDetailsTitleHolder = playlistDetailsTitleHolder;
    this.playlistDetailsVideosList = playlistDetailsVideosList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistDetailsSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistDetailsSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params but the root is not attached yet; the add below,
    // done on request, needs a non-null parent.
    View root = inflater.inflate(R.layout.playlist_details_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistDetailsSplitBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id takes that view's id, so a break leaves the failed id for the message.
    // For example, if the title holder is missing, the preview, notes holder and playlist pane are
    // found first, id ends as R.id.playlist_details_title_holder, and the videos list is never
    // searched.
    missingId: {
      id = R.id.playlist_details_preview;
      PlaylistPreviewView playlistDetailsPreview = ViewBindings.findChildViewById(rootView, R.id.playlist_details_preview);
      if (playlistDetailsPreview == null) {
        break missingId;
      }

      id = R.id.playlist_details_split_notes_holder;
      FrameLayout playlistDetailsSplitNotesHolder = ViewBindings.findChildViewById(rootView, R.id.playlist_details_split_notes_holder);
      if (playlistDetailsSplitNotesHolder == null) {
        break missingId;
      }

      id = R.id.playlist_details_split_playlistpane;
      ScrollView playlistDetailsSplitPlaylistpane = ViewBindings.findChildViewById(rootView, R.id.playlist_details_split_playlistpane);
      if (playlistDetailsSplitPlaylistpane == null) {
        break missingId;
      }

      id = R.id.playlist_details_title_holder;
      FrameLayout playlistDetailsTitleHolder = ViewBindings.findChildViewById(rootView, R.id.playlist_details_title_holder);
      if (playlistDetailsTitleHolder == null) {
        break missingId;
      }

      id = R.id.playlist_details_videos_list;
      RecyclerView playlistDetailsVideosList = ViewBindings.findChildViewById(rootView, R.id.playlist_details_videos_list);
      if (playlistDetailsVideosList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout is caught only here, after all five lookups, as
      // ClassCastException.
      return new PlaylistDetailsSplitBinding((LinearLayout) rootView, playlistDetailsPreview,
          playlistDetailsSplitNotesHolder, playlistDetailsSplitPlaylistpane,
          playlistDetailsTitleHolder, playlistDetailsVideosList);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message carries a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
