/*
 * Holds the views of a playlist card row whose root is a CardView: a checkmark, a download
 * indicator, a more button, a playlist preview, a subtitle and a title. Inflating goes through
 * bind, which looks up six children in that order and throws a NullPointerException naming the
 * first missing id. The public root field and getRoot() both return the CardView passed to bind.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.playlists.PlaylistPreviewView;

public final class ListItemPlaylistCardBinding implements ViewBinding {
  private final CardView rootView;

  /**
   * Typed as a plain View, so any view type carrying the checkmark id satisfies the lookup.
   */
  public final View checkmark;

  public final AppCompatImageView imgDownloadIndicator;

  public final AppCompatImageButton moreButton;

  public final PlaylistPreviewView previewView;

  public final CardView root;

  public final TextView subtitle;

  public final TextView title;

  private ListItemPlaylistCardBinding(CardView rootView, View checkmark,
      AppCompatImageView imgDownloadIndicator, AppCompatImageButton moreButton,
      PlaylistPreviewView previewView, CardView root, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.imgDownloadIndicator = imgDownloadIndicator;
    this.moreButton = moreButton;
    this.previewView = previewView;
    this.root = root;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPlaylistCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPlaylistCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the card itself; parent only
    // contributes layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_playlist_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPlaylistCardBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkmark;
      View checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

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

      // No id lookup for root: a rootView that is not a CardView throws ClassCastException here,
      // before subtitle and title are checked.
      CardView root = (CardView) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemPlaylistCardBinding((CardView) rootView, checkmark, imgDownloadIndicator,
          moreButton, previewView, root, subtitle, title);
    }
    // Example: a layout with every id except title reaches here with id equal to R.id.title, so
    // the message names the title resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
