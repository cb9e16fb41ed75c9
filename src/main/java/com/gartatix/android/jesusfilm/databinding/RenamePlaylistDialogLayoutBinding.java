/*
 * Wraps the rename_playlist_dialog_layout hierarchy, whose root is a LinearLayout, and exposes its
 * single EditText for the playlist name. The inflate methods inflate the layout and hand the root
 * to bind, which looks up the EditText by id and either returns a binding or throws naming the
 * missing id.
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

public final class RenamePlaylistDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText playlistName;

  private RenamePlaylistDialogLayoutBinding(@NonNull LinearLayout rootView,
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
  public static RenamePlaylistDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenamePlaylistDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps layout params based on the parent
    // while bind still gets this layout's root. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.rename_playlist_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenamePlaylistDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With one lookup, a failure always reports playlist_name.
    missingId: {
      id = R.id.playlist_name;
      EditText playlistName = ViewBindings.findChildViewById(rootView, id);
      if (playlistName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new RenamePlaylistDialogLayoutBinding((LinearLayout) rootView, playlistName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
