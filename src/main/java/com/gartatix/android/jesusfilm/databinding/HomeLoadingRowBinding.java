/*
 * Binds a ConstraintLayout-rooted placeholder row to two required children, a plain View card and
 * a FrameLayout header. inflate builds the tree from the layout and passes it to bind. bind finds
 * both by id and wraps them with the root, or throws naming the first one missing.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class HomeLoadingRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View placeHolderCard1;

  @NonNull
  public final FrameLayout placeholderHeader;

  private HomeLoadingRowBinding(@NonNull ConstraintLayout rootView, @NonNull View placeHolderCard1,
      @NonNull FrameLayout placeholderHeader) {
    this.rootView = rootView;
    this.placeHolderCard1 = placeHolderCard1;
    this.placeholderHeader = placeholderHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoadingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLoadingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_loading_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoadingRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked before the header, so if both are missing the message names placeHolderCard1. Its
      // id differs in letter case from placeholderHeader, and each id must match the layout
      // exactly.
      id = R.id.placeHolderCard1;
      View placeHolderCard1 = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderCard1 == null) {
        break missingId;
      }

      id = R.id.placeholderHeader;
      FrameLayout placeholderHeader = ViewBindings.findChildViewById(rootView, id);
      if (placeholderHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new HomeLoadingRowBinding((ConstraintLayout) rootView, placeHolderCard1,
          placeholderHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
