/*
 * Binds the playlist_details_title layout so callers can reach its widgets through fields instead
 * of their own lookups. inflate builds the view tree from that layout and passes the root to bind.
 * bind looks up each required child by id, in a fixed order, and hands all of them to the private
 * constructor. If any required child is absent, bind throws instead of returning a partial object,
 * so every field is non-null once an instance exists. The root must be a LinearLayout, and it is
 * stored both as rootView and as playlistDetailsTitleRoot.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class PlaylistDetailsTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView playlistDetailsDownloadAll;

  @NonNull
  public final Button playlistDetailsSelectAll;

  @NonNull
  public final AppCompatImageButton playlistDetailsShare;

  @NonNull
  public final TextView playlistDetailsSubtitle;

  @NonNull
  public final TextView playlistDetailsTitle;

  @NonNull
  public final ConstraintLayout playlistDetailsTitleConstraintlayout;

  @NonNull
  public final EditText playlistDetailsTitleEdit;

  /**
   * Holds the same object as rootView; bind takes it from the root itself rather than searching
   * for a child.
   */
  @NonNull
  public final LinearLayout playlistDetailsTitleRoot;

  @NonNull
  public final LinearLayout playlistDetailsTitleTextholder;

  @NonNull
  public final Space playlistDetailsTitleTopspacing;

  /**
   * Private, so instances only come from bind, after every lookup has succeeded.
   */
  private PlaylistDetailsTitleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView playlistDetailsDownloadAll, @NonNull Button playlistDetailsSelectAll,
      @NonNull AppCompatImageButton playlistDetailsShare, @NonNull TextView playlistDetailsSubtitle,
      @NonNull TextView playlistDetailsTitle,
      @NonNull ConstraintLayout playlistDetailsTitleConstraintlayout,
      @NonNull EditText playlistDetailsTitleEdit, @NonNull LinearLayout playlistDetailsTitleRoot,
      @NonNull LinearLayout playlistDetailsTitleTextholder, @NonNull Space playlistDetailsTitleTopspacing) {
    this.rootView = rootView;
    this.playlistDetailsDownloadAll = playlistDetailsDownloadAll;
    this.playlistDetailsSelectAll = playlistDetailsSelectAll;
    this.playlistDetailsShare = playlistDetailsShare;
    this.playlistDetailsSubtitle = playlistDetailsSubtitle;
    this.playlistDetailsTitle = playlistDetailsTitle;
    this.playlistDetailsTitleConstraintlayout = playlistDetailsTitleConstraintlayout;
    this.playlistDetailsTitleEdit = playlistDetailsTitleEdit;
    this.playlistDetailsTitleRoot = playlistDetailsTitleRoot;
    this.playlistDetailsTitleTextholder = playlistDetailsTitleTextholder;
    this.playlistDetailsTitleTopspacing = playlistDetailsTitleTopspacing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistDetailsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the layout's root params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistDetailsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is passed as false so that inflate returns the layout's own root rather than the
    // parent; any attaching is done on the next lines.
    View root = inflater.inflate(R.layout.playlist_details_title, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistDetailsTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step sets id before its search, so after a break id still names the view that was not
    // found. For example, if the share button is absent, id holds R.id.playlist_details_share when
    // control leaves the block.
    missingId: {
      id = R.id.playlist_details_download_all;
      AppCompatImageView playlistDetailsDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsDownloadAll == null) {
        break missingId;
      }

      id = R.id.playlist_details_select_all;
      Button playlistDetailsSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsSelectAll == null) {
        break missingId;
      }

      id = R.id.playlist_details_share;
      AppCompatImageButton playlistDetailsShare = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsShare == null) {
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

      id = R.id.playlist_details_title_constraintlayout;
      ConstraintLayout playlistDetailsTitleConstraintlayout = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsTitleConstraintlayout == null) {
        break missingId;
      }

      id = R.id.playlist_details_title_edit;
      EditText playlistDetailsTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsTitleEdit == null) {
        break missingId;
      }

      // There is no lookup here, so this step can never break out of the block; the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout playlistDetailsTitleRoot = (LinearLayout) rootView;

      id = R.id.playlist_details_title_textholder;
      LinearLayout playlistDetailsTitleTextholder = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsTitleTextholder == null) {
        break missingId;
      }

      id = R.id.playlist_details_title_topspacing;
      Space playlistDetailsTitleTopspacing = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsTitleTopspacing == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; rootView is cast again for the private
      // field.
      return new PlaylistDetailsTitleBinding((LinearLayout) rootView,
          playlistDetailsDownloadAll, playlistDetailsSelectAll, playlistDetailsShare,
          playlistDetailsSubtitle, playlistDetailsTitle, playlistDetailsTitleConstraintlayout,
          playlistDetailsTitleEdit, playlistDetailsTitleRoot, playlistDetailsTitleTextholder,
          playlistDetailsTitleTopspacing);
    }
    // Runs only after a break; getResourceName turns the int id into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
