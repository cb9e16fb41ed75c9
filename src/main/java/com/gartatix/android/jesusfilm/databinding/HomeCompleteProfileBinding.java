/*
 * Binds a ConstraintLayout-rooted layout to five required child views: a body and a title
 * TextView, complete and not-now Buttons, and an icon View, each kept in a final field. inflate
 * builds the view tree from the layout resource and passes it to bind. bind looks up each child by
 * id and either builds the binding or throws, naming the first missing id. The fields are set once
 * in the private constructor, so instances come only from inflate or bind.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class HomeCompleteProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView homeCompleteProfileBody;

  @NonNull
  public final Button homeCompleteProfileComplete;

  @NonNull
  public final View homeCompleteProfileIcon;

  @NonNull
  public final Button homeCompleteProfileNotnow;

  @NonNull
  public final TextView homeCompleteProfileTitle;

  private HomeCompleteProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView homeCompleteProfileBody, @NonNull Button homeCompleteProfileComplete,
      @NonNull View homeCompleteProfileIcon, @NonNull Button homeCompleteProfileNotnow,
      @NonNull TextView homeCompleteProfileTitle) {
    this.rootView = rootView;
    this.homeCompleteProfileBody = homeCompleteProfileBody;
    this.homeCompleteProfileComplete = homeCompleteProfileComplete;
    this.homeCompleteProfileIcon = homeCompleteProfileIcon;
    this.homeCompleteProfileNotnow = homeCompleteProfileNotnow;
    this.homeCompleteProfileTitle = homeCompleteProfileTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the parent only supplies layout params. Attaching, if asked for, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.home_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCompleteProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the earliest is
      // reported. For example, if only the complete button is absent, id still holds its id when
      // the break fires.
      id = R.id.home_complete_profile_body;
      TextView homeCompleteProfileBody = ViewBindings.findChildViewById(rootView, id);
      if (homeCompleteProfileBody == null) {
        break missingId;
      }

      id = R.id.home_complete_profile_complete;
      Button homeCompleteProfileComplete = ViewBindings.findChildViewById(rootView, id);
      if (homeCompleteProfileComplete == null) {
        break missingId;
      }

      id = R.id.home_complete_profile_icon;
      View homeCompleteProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeCompleteProfileIcon == null) {
        break missingId;
      }

      id = R.id.home_complete_profile_notnow;
      Button homeCompleteProfileNotnow = ViewBindings.findChildViewById(rootView, id);
      if (homeCompleteProfileNotnow == null) {
        break missingId;
      }

      id = R.id.home_complete_profile_title;
      TextView homeCompleteProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeCompleteProfileTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root view passed to bind is not a
      // ConstraintLayout.
      return new HomeCompleteProfileBinding((ConstraintLayout) rootView, homeCompleteProfileBody,
          homeCompleteProfileComplete, homeCompleteProfileIcon, homeCompleteProfileNotnow,
          homeCompleteProfileTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
