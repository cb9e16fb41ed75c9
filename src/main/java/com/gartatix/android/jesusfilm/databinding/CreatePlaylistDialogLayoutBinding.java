/*
 * Wraps a view inflated from create_playlist_dialog_layout, a LinearLayout root, and exposes the
 * EditText for a playlist name. inflate creates the root unattached and delegates to bind, which
 * requires that single field and throws a NullPointerException naming its id if it is absent.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class CreatePlaylistDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The one input field in this layout; callers read the entered name from it.
   */
  @NonNull
  public final EditText playlistName;

  private CreatePlaylistDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText playlistName) {
    this.rootView = rootView;
    this.playlistName = playlistName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePlaylistDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePlaylistDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent for LayoutParams but left unattached; addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.create_playlist_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePlaylistDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.playlist_name;
      // ViewBindings.findChildViewById searches only below the root and returns null when the id
      // is absent.
      EditText playlistName = ViewBindings.findChildViewById(rootView, id);
      if (playlistName == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new CreatePlaylistDialogLayoutBinding((LinearLayout) rootView, playlistName);
    }
    // Only one lookup exists, so when this line runs the message always names playlist_name in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
