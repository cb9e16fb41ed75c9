/*
 * Holds typed references to the views of the my_videos_tab layout: a LinearLayout root with an
 * image view and a text view inside. Inflating passes the new tree to bind. bind resolves both
 * children in turn and builds the holder, or throws for the first one that is absent.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class MyVideosTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView txtNumber;

  private MyVideosTabBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull TextView txtNumber) {
    this.rootView = rootView;
    this.icon = icon;
    this.txtNumber = txtNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVideosTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyVideosTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done explicitly below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.my_videos_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyVideosTabBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break out of this block reports the lookup that
    // failed; if both views are missing, only the icon id is named.
    missingId: {
      // The icon uses the platform id android.R.id.icon, so an error message names it under the
      // android package rather than the app's.
      id = android.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, android.R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.txt_number;
      TextView txtNumber = ViewBindings.findChildViewById(rootView, R.id.txt_number);
      if (txtNumber == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a LinearLayout
      // surfaces here as ClassCastException.
      return new MyVideosTabBinding((LinearLayout) rootView, icon, txtNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
