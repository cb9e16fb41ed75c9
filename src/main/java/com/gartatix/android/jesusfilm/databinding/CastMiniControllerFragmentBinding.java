/*
 * Wraps a view inflated from cast_mini_controller_fragment without exposing any child views; only
 * the root is kept. inflate inflates unattached and delegates to bind, which just validates and
 * wraps the root.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartatix.android.jesusfilm.R;

public final class CastMiniControllerFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CastMiniControllerFragmentBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CastMiniControllerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastMiniControllerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; addView below attaches the view and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cast_mini_controller_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastMiniControllerFragmentBinding bind(@NonNull View rootView) {
    // No child ids are required, so the only possible failure is a null root, which is reported
    // with the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CastMiniControllerFragmentBinding(rootView);
  }
}
