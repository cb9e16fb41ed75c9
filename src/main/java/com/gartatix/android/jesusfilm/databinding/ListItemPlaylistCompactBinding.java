/*
 * Holds the views of a compact playlist row with a LinearLayout root: a download indicator, a more
 * button, a preview, a subtitle, a thumbnail layout, a title and an inner layout with id root. The
 * inflate overloads inflate the row and pass it to bind, which looks up seven children in order
 * and throws a NullPointerException naming the first id it cannot find. The holder is built only
 * after every lookup succeeds.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.layout.AspectRatioLayout;
import com.gartatix.android.jesusfilm.ui.playlists.PlaylistPreviewView;

public final class ListItemPlaylistCompactBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView imgDownloadIndicator;

  public final AppCompatImageButton moreButton;

  public final PlaylistPreviewView previewView;

  /**
   * Not the same view as getRoot(): this one is found by R.id.root below the row's top view, while
   * rootView is the top view itself.
   */
  public final LinearLayout root;

  public final TextView subtitle;

  public final AspectRatioLayout thumbnailLayout;

  public final TextView title;

  private ListItemPlaylistCompactBinding(LinearLayout rootView,
      AppCompatImageView imgDownloadIndicator, AppCompatImageButton moreButton,
      PlaylistPreviewView previewView, LinearLayout root, TextView subtitle,
      AspectRatioLayout thumbnailLayout, TextView title) {
    this.rootView = rootView;
    this.imgDownloadIndicator = imgDownloadIndicator;
    this.moreButton = moreButton;
    this.previewView = previewView;
    this.root = root;
    this.subtitle = subtitle;
    this.thumbnailLayout = thumbnailLayout;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPlaylistCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the row's XML layout params are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPlaylistCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row, not parent, reaches bind; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_playlist_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPlaylistCompactBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.img_download_indicator;
      AppCompatImageView imgDownloadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgDownloadIndicator == null) {
        break missingId;
      }

      id = R.id.moreButton;
      AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.previewView;
      PlaylistPreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, so
      // a layout whose only view with this id is the top LinearLayout fails here with a
      // NullPointerException.
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.thumbnail_layout;
      AspectRatioLayout thumbnailLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The top view is cast only after all seven lookups pass; a view that is not a LinearLayout
      // throws ClassCastException.
      return new ListItemPlaylistCompactBinding((LinearLayout) rootView, imgDownloadIndicator,
          moreButton, previewView, root, subtitle, thumbnailLayout, title);
    }
    // Example: with thumbnail_layout absent, id holds R.id.thumbnail_layout and the message names
    // that resource; later ids such as title are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
