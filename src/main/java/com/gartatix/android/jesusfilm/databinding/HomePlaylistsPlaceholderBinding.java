/*
 * Binds a ConstraintLayout-rooted placeholder card for playlists to five required children:
 * description, new-feature and playlists TextViews, an explore Button and an icon View. inflate
 * creates the tree from the layout and calls bind. bind looks each child up by id in a fixed order
 * and either builds the binding with all five or throws a NullPointerException naming the first id
 * it could not find. Fields are final and set only in the private constructor.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class HomePlaylistsPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView homePlaylistsPlaceholderDescription;

  @NonNull
  public final Button homePlaylistsPlaceholderExplore;

  /**
   * Declared as plain View, so any view class with this id satisfies the lookup. The TextView and
   * Button fields throw ClassCastException if their ids sit on another view type.
   */
  @NonNull
  public final View homePlaylistsPlaceholderIcon;

  @NonNull
  public final TextView homePlaylistsPlaceholderNewFeature;

  @NonNull
  public final TextView homePlaylistsPlaceholderPlaylists;

  private HomePlaylistsPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView homePlaylistsPlaceholderDescription,
      @NonNull Button homePlaylistsPlaceholderExplore, @NonNull View homePlaylistsPlaceholderIcon,
      @NonNull TextView homePlaylistsPlaceholderNewFeature,
      @NonNull TextView homePlaylistsPlaceholderPlaylists) {
    this.rootView = rootView;
    this.homePlaylistsPlaceholderDescription = homePlaylistsPlaceholderDescription;
    this.homePlaylistsPlaceholderExplore = homePlaylistsPlaceholderExplore;
    this.homePlaylistsPlaceholderIcon = homePlaylistsPlaceholderIcon;
    this.homePlaylistsPlaceholderNewFeature = homePlaylistsPlaceholderNewFeature;
    this.homePlaylistsPlaceholderPlaylists = homePlaylistsPlaceholderPlaylists;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePlaylistsPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePlaylistsPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params only. The optional addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.home_playlists_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePlaylistsPlaceholderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // For example, if the explore button and the icon are both absent, the description lookup
      // succeeds and id is set to the explore id. The break fires there, so only explore appears
      // in the message.
      id = R.id.home_playlists_placeholder_description;
      TextView homePlaylistsPlaceholderDescription = ViewBindings.findChildViewById(rootView, id);
      if (homePlaylistsPlaceholderDescription == null) {
        break missingId;
      }

      id = R.id.home_playlists_placeholder_explore;
      Button homePlaylistsPlaceholderExplore = ViewBindings.findChildViewById(rootView, id);
      if (homePlaylistsPlaceholderExplore == null) {
        break missingId;
      }

      id = R.id.home_playlists_placeholder_icon;
      View homePlaylistsPlaceholderIcon = ViewBindings.findChildViewById(rootView, id);
      if (homePlaylistsPlaceholderIcon == null) {
        break missingId;
      }

      id = R.id.home_playlists_placeholder_new_feature;
      TextView homePlaylistsPlaceholderNewFeature = ViewBindings.findChildViewById(rootView, id);
      if (homePlaylistsPlaceholderNewFeature == null) {
        break missingId;
      }

      id = R.id.home_playlists_placeholder_playlists;
      TextView homePlaylistsPlaceholderPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (homePlaylistsPlaceholderPlaylists == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new HomePlaylistsPlaceholderBinding((ConstraintLayout) rootView,
          homePlaylistsPlaceholderDescription, homePlaylistsPlaceholderExplore,
          homePlaylistsPlaceholderIcon, homePlaylistsPlaceholderNewFeature,
          homePlaylistsPlaceholderPlaylists);
    }
    // id still holds the failing lookup's id, and getResourceName expands it to its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
