/*
 * Binds the fragment_playlist_selection_dialog layout: a LinearLayout root, a RecyclerView, and an
 * included view that is bound in turn through FragmentPlaylistSelectionCreatePlaylistBinding. bind
 * checks createPlaylistButton, delegates its inner binding, then checks list, so a failure can
 * come from either level. On success the root is stored twice, as rootView and as root.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class FragmentPlaylistSelectionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a view. Its getRoot gives the included ConstraintLayout,
   * and its createNewPlaylist field gives the text view inside it.
   */
  @NonNull
  public final FragmentPlaylistSelectionCreatePlaylistBinding createPlaylistButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout root;

  private FragmentPlaylistSelectionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentPlaylistSelectionCreatePlaylistBinding createPlaylistButton,
      @NonNull RecyclerView list, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.createPlaylistButton = createPlaylistButton;
    this.list = list;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_playlist_selection_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistSelectionDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.createPlaylistButton;
      View createPlaylistButton = ViewBindings.findChildViewById(rootView, id);
      if (createPlaylistButton == null) {
        break missingId;
      }
      // Runs before list is looked up. If both the inner text view and list are missing, the
      // exception names create_new_playlist from the nested bind.
      FragmentPlaylistSelectionCreatePlaylistBinding binding_createPlaylistButton = FragmentPlaylistSelectionCreatePlaylistBinding.bind(createPlaylistButton);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // root and rootView are the same LinearLayout object, so the public field and getRoot reach
      // the same view.
      LinearLayout root = (LinearLayout) rootView;

      return new FragmentPlaylistSelectionDialogBinding((LinearLayout) rootView,
          binding_createPlaylistButton, list, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
