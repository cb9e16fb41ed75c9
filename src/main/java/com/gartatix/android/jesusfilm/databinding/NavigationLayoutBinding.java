/*
 * Binds the navigation_layout view tree: a ScrollView root holding a FrameLayout profile holder
 * and a vertical LinearLayout. Both inflate overloads create the tree and pass it to bind. bind
 * looks up the two children in order and returns a holder exposing them, or throws
 * NullPointerException naming the first id it could not find.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class NavigationLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout navigationLayoutProfileHolder;

  @NonNull
  public final LinearLayout navigationLayoutVerticalRoot;

  private NavigationLayoutBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout navigationLayoutProfileHolder,
      @NonNull LinearLayout navigationLayoutVerticalRoot) {
    this.rootView = rootView;
    this.navigationLayoutProfileHolder = navigationLayoutProfileHolder;
    this.navigationLayoutVerticalRoot = navigationLayoutVerticalRoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params; adding
    // it happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this labeled block leaves it naming the
    // failed view; for example, a missing profile holder stops the search before the vertical root
    // is tried.
    missingId: {
      id = R.id.navigation_layout_profile_holder;
      FrameLayout navigationLayoutProfileHolder = ViewBindings.findChildViewById(rootView, R.id.navigation_layout_profile_holder);
      if (navigationLayoutProfileHolder == null) {
        break missingId;
      }

      id = R.id.navigation_layout_vertical_root;
      LinearLayout navigationLayoutVerticalRoot = ViewBindings.findChildViewById(rootView, R.id.navigation_layout_vertical_root);
      if (navigationLayoutVerticalRoot == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after both lookups
      // succeed.
      return new NavigationLayoutBinding((ScrollView) rootView, navigationLayoutProfileHolder,
          navigationLayoutVerticalRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
