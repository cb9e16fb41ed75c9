/*
 * Binds the fragment_playlists layout, whose ConstraintLayout root holds a RecyclerView and an
 * included view bound through BrowsePlaylistsEmptyBinding. bind finds empty_view, hands it to that
 * binding's bind, then requires list. The first missing id ends binding with a
 * NullPointerException naming it. On success the root is stored both as rootView and as root.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class FragmentPlaylistsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding object, not a view; whatever views it exposes come from
   * BrowsePlaylistsEmptyBinding.
   */
  @NonNull
  public final BrowsePlaylistsEmptyBinding emptyView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout root;

  private FragmentPlaylistsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrowsePlaylistsEmptyBinding emptyView, @NonNull RecyclerView list,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.list = list;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_playlists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before list is looked up, so any exception it raises surfaces before
      // list is checked.
      BrowsePlaylistsEmptyBinding binding_emptyView = BrowsePlaylistsEmptyBinding.bind(emptyView);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The same object as rootView, cast to ConstraintLayout a second time for the public root
      // field.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentPlaylistsBinding((ConstraintLayout) rootView, binding_emptyView, list,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
