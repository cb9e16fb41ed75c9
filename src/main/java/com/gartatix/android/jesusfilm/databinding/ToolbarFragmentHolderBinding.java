/*
 * Binds the toolbar_fragment_holder layout, exposing its Toolbar and its FrameLayout alongside the
 * root. The one-argument inflate delegates with no parent. The three-argument form inflates the
 * layout and passes the view to bind, which resolves both children by id.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ToolbarFragmentHolderBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts a root of any type without a cast, unlike the other
   * bindings here, which are typed to a concrete layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final FrameLayout frag;

  private ToolbarFragmentHolderBinding(@NonNull View rootView, @NonNull Toolbar actionBar,
      @NonNull FrameLayout frag) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.frag = frag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarFragmentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarFragmentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_fragment_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarFragmentHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      // ViewBindings.findChildViewById searches beneath rootView and skips rootView itself, so a
      // root carrying this id would not count.
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.frag;
      FrameLayout frag = ViewBindings.findChildViewById(rootView, id);
      if (frag == null) {
        break missingId;
      }

      return new ToolbarFragmentHolderBinding(rootView, actionBar, frag);
    }
    // getResourceName turns the failed id into its full resource name for the message; this runs
    // only after a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
