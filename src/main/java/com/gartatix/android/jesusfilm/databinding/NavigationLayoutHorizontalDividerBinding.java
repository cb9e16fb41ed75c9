/*
 * Wraps the navigation_layout_horizontal_divider layout, which exposes no child views, only its
 * root. Inflating builds the view and hands it to bind, which rejects a null root and otherwise
 * wraps the view as it is.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartatix.android.jesusfilm.R;

public final class NavigationLayoutHorizontalDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private NavigationLayoutHorizontalDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationLayoutHorizontalDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationLayoutHorizontalDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; it is attached below when requested, and that needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.navigation_layout_horizontal_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationLayoutHorizontalDividerBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, even though the parameter is marked
    // non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NavigationLayoutHorizontalDividerBinding(rootView);
  }
}
