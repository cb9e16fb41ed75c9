/*
 * Binds the playlist_details_vertical layout, whose root must be a CoordinatorLayout, to four
 * required children. inflate creates the views and passes the root to bind. bind finds a preview
 * view, a RecyclerView, a not-found TextView and a ProgressBar by id, in that order. It either
 * returns a binding with all four set or throws, naming the first id it could not find.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.playlists.PlaylistPreviewView;

public final class PlaylistDetailsVerticalBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PlaylistPreviewView playlistDetailsPreview;

  @NonNull
  public final RecyclerView playlistDetailsVideosList;

  @NonNull
  public final TextView playlistNotFoundView;

  @NonNull
  public final ProgressBar progressBar;

  private PlaylistDetailsVerticalBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PlaylistPreviewView playlistDetailsPreview,
      @NonNull RecyclerView playlistDetailsVideosList, @NonNull TextView playlistNotFoundView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.playlistDetailsPreview = playlistDetailsPreview;
    this.playlistDetailsVideosList = playlistDetailsVideosList;
    this.playlistNotFoundView = playlistNotFoundView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistDetailsVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistDetailsVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is false here so the returned view is the layout root; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.playlist_details_vertical, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistDetailsVerticalBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is reassigned before each search, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.playlist_details_preview;
      PlaylistPreviewView playlistDetailsPreview = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsPreview == null) {
        break missingId;
      }

      id = R.id.playlist_details_videos_list;
      RecyclerView playlistDetailsVideosList = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsVideosList == null) {
        break missingId;
      }

      // Some ids in this layout are camelCase while others are snake_case; the R.id names must
      // match the layout exactly.
      id = R.id.playlistNotFoundView;
      TextView playlistNotFoundView = ViewBindings.findChildViewById(rootView, id);
      if (playlistNotFoundView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is anything other than a
      // CoordinatorLayout.
      return new PlaylistDetailsVerticalBinding((CoordinatorLayout) rootView, playlistDetailsPreview,
          playlistDetailsVideosList, playlistNotFoundView, progressBar);
    }
    // Only reached through a break, with id set to the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
