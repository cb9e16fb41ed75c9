/*
 * Binds the circular progress layout's six children to typed fields under a CoordinatorLayout
 * root: a progress bar, four image views named as icons and a FrameLayout. inflate builds the
 * layout and passes its root to bind. bind checks the children in a fixed order and either returns
 * a fully populated instance or throws, naming the first missing ID.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ViewCircleProgressBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView completedIcon;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatImageView pauseIcon;

  /**
   * Unlike the other icons this is a FrameLayout, so the layout must declare this ID on a
   * FrameLayout or a subclass. Any other type fails with ClassCastException inside bind.
   */
  @NonNull
  public final FrameLayout playIcon;

  @NonNull
  public final ProgressBar progressCircle;

  @NonNull
  public final AppCompatImageView undownloadedIcon;

  private ViewCircleProgressBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView completedIcon, @NonNull AppCompatImageView errorIcon,
      @NonNull AppCompatImageView pauseIcon, @NonNull FrameLayout playIcon,
      @NonNull ProgressBar progressCircle, @NonNull AppCompatImageView undownloadedIcon) {
    this.rootView = rootView;
    this.completedIcon = completedIcon;
    this.errorIcon = errorIcon;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.progressCircle = progressCircle;
    this.undownloadedIcon = undownloadedIcon;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCircleProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCircleProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only shapes the root's layout params here. Attaching happens
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_circle_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCircleProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each null result jumps past the return to the error path, with id still holding the ID that
    // failed.
    missingId: {
      id = R.id.completedIcon;
      AppCompatImageView completedIcon = ViewBindings.findChildViewById(rootView, id);
      if (completedIcon == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.pauseIcon;
      AppCompatImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.playIcon;
      FrameLayout playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.progressCircle;
      ProgressBar progressCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressCircle == null) {
        break missingId;
      }

      id = R.id.undownloadedIcon;
      AppCompatImageView undownloadedIcon = ViewBindings.findChildViewById(rootView, id);
      if (undownloadedIcon == null) {
        break missingId;
      }

      // The root cast is unchecked, so the layout's root must be a CoordinatorLayout, matching
      // getRoot's return type.
      return new ViewCircleProgressBinding((CoordinatorLayout) rootView, completedIcon, errorIcon,
          pauseIcon, playIcon, progressCircle, undownloadedIcon);
    }
    // Example: if only pauseIcon is absent, the first two lookups pass and id stops at
    // R.id.pauseIcon. The exception message then carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
