/*
 * Binds a share row built from R.layout.list_item_share_video. The row shows an app icon and an
 * app name inside a LinearLayout root. Either inflate method passes the row's root to bind, which
 * finds both children and then builds the binding. There is no separate root field, so getRoot()
 * is the only way to reach the row's top view.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ListItemShareVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final AppCompatTextView appName;

  private ListItemShareVideoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView appIcon, @NonNull AppCompatTextView appName) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemShareVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so no parent layout params are applied to the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemShareVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_share_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemShareVideoBinding bind(@NonNull View rootView) {
    // Each lookup breaks to missingId with the id of the first absent view.
    int id;
    missingId: {
      id = R.id.appIcon;
      AppCompatImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appName;
      // appName must be an AppCompatTextView or a subclass; a plain TextView under this id throws
      // ClassCastException here.
      AppCompatTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      // The root cast happens only here, after both lookups, so a non-LinearLayout root throws
      // ClassCastException only once appIcon and appName have been found.
      return new ListItemShareVideoBinding((LinearLayout) rootView, appIcon, appName);
    }
    // id holds R.id.appIcon or R.id.appName, whichever was checked last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
