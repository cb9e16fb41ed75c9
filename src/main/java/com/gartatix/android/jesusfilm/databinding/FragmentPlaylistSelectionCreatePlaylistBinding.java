/*
 * Binds the fragment_playlist_selection_create_playlist layout, whose ConstraintLayout root holds
 * one required TextView. Besides being inflated on its own, its bind method is called by
 * FragmentPlaylistSelectionDialogBinding on an included view, so the same checks apply there. The
 * root must be a ConstraintLayout and contain create_new_playlist, or binding fails.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class FragmentPlaylistSelectionCreatePlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView createNewPlaylist;

  private FragmentPlaylistSelectionCreatePlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createNewPlaylist) {
    this.rootView = rootView;
    this.createNewPlaylist = createNewPlaylist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistSelectionCreatePlaylistBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistSelectionCreatePlaylistBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_playlist_selection_create_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When called from the dialog binding, a missing create_new_playlist is reported from here. The
   * exception then names that inner id, not the outer createPlaylistButton.
   */
  @NonNull
  public static FragmentPlaylistSelectionCreatePlaylistBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.create_new_playlist;
      TextView createNewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (createNewPlaylist == null) {
        break missingId;
      }

      // The cast happens only after the lookup succeeds, so a wrong root type gives
      // ClassCastException, not the missing-view message.
      return new FragmentPlaylistSelectionCreatePlaylistBinding((ConstraintLayout) rootView,
          createNewPlaylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
