/*
 * Holds the views of a playlist details header with a LinearLayout root: a preview, a title as
 * both text view and edit field, a subtitle, a download progress control, share and select-all
 * buttons, and two frame layouts. Callers get an instance from inflate or bind; both end in bind,
 * which checks nine ids in a fixed order and throws a NullPointerException naming the first absent
 * one. Because the title text and its EditText are both required, a layout that drops either one
 * cannot be bound.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.downloads.CircleProgressBar;
import com.gartatix.android.jesusfilm.ui.playlists.PlaylistPreviewView;

public final class ListItemPlaylistHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout buttonLayout;

  public final CircleProgressBar downloadButton;

  public final PlaylistPreviewView playlistDetailsPreview;

  public final TextView playlistDetailsSubtitle;

  public final TextView playlistDetailsTitle;

  /**
   * Required together with playlistDetailsTitle; bind fails if the layout has either one without
   * the other.
   */
  public final EditText playlistDetailsTitleEdit;

  public final TextView selectAllButton;

  public final AppCompatImageButton shareButton;

  public final FrameLayout titleLayout;

  private ListItemPlaylistHeaderBinding(LinearLayout rootView, FrameLayout buttonLayout,
      CircleProgressBar downloadButton, PlaylistPreviewView playlistDetailsPreview,
      TextView playlistDetailsSubtitle, TextView playlistDetailsTitle,
      EditText playlistDetailsTitleEdit, TextView selectAllButton,
      AppCompatImageButton shareButton, FrameLayout titleLayout) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.downloadButton = downloadButton;
    this.playlistDetailsPreview = playlistDetailsPreview;
    this.playlistDetailsSubtitle = playlistDetailsSubtitle;
    this.playlistDetailsTitle = playlistDetailsTitle;
    this.playlistDetailsTitleEdit = playlistDetailsTitleEdit;
    this.selectAllButton = selectAllButton;
    this.shareButton = shareButton;
    this.titleLayout = titleLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPlaylistHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the header's XML layout params are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPlaylistHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the header itself rather than the parent that inflate would
    // return when attaching.
    View root = inflater.inflate(R.layout.list_item_playlist_header, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since a null parent cannot be added to when attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPlaylistHeaderBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Each lookup's result is cast to its declared field type, so a view of another class under
      // one of these ids throws ClassCastException instead of the missing-view error.
      id = R.id.buttonLayout;
      FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      CircleProgressBar downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.playlist_details_preview;
      PlaylistPreviewView playlistDetailsPreview = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsPreview == null) {
        break missingId;
      }

      id = R.id.playlist_details_subtitle;
      TextView playlistDetailsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsSubtitle == null) {
        break missingId;
      }

      id = R.id.playlist_details_title;
      TextView playlistDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsTitle == null) {
        break missingId;
      }

      id = R.id.playlist_details_title_edit;
      EditText playlistDetailsTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsTitleEdit == null) {
        break missingId;
      }

      id = R.id.selectAllButton;
      TextView selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      AppCompatImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Only the top view is cast here; a root that is not a LinearLayout throws
      // ClassCastException after all nine lookups succeed.
      return new ListItemPlaylistHeaderBinding((LinearLayout) rootView, buttonLayout, downloadButton,
          playlistDetailsPreview, playlistDetailsSubtitle, playlistDetailsTitle,
          playlistDetailsTitleEdit, selectAllButton, shareButton, titleLayout);
    }
    // Example: if playlist_details_title_edit is missing, the five earlier ids were found, id
    // holds that resource, and selectAllButton, shareButton and titleLayout are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
