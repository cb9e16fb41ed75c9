/*
 * Binds the profile_sidenav_expanded layout, whose root must be a ConstraintLayout, to a divider,
 * two TextViews and a SimpleDraweeView. inflate creates the tree and passes the root to bind. bind
 * finds each view by id, in that order. It returns a binding only when all four exist, and
 * otherwise throws, naming the first id that is missing.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;

public final class ProfileSidenavExpandedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The divider is typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View profileSidenavBottomDivider;

  @NonNull
  public final TextView profileSidenavEmail;

  @NonNull
  public final TextView profileSidenavName;

  @NonNull
  public final SimpleDraweeView profileSidenavPicture;

  private ProfileSidenavExpandedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View profileSidenavBottomDivider, @NonNull TextView profileSidenavEmail,
      @NonNull TextView profileSidenavName, @NonNull SimpleDraweeView profileSidenavPicture) {
    this.rootView = rootView;
    this.profileSidenavBottomDivider = profileSidenavBottomDivider;
    this.profileSidenavEmail = profileSidenavEmail;
    this.profileSidenavName = profileSidenavName;
    this.profileSidenavPicture = profileSidenavPicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSidenavExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSidenavExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is false so the returned view is the ConstraintLayout root; attaching is done on
    // the next lines.
    View root = inflater.inflate(R.layout.profile_sidenav_expanded, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSidenavExpandedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each search, so on a break it still names the view that was not found.
    missingId: {
      id = R.id.profile_sidenav_bottom_divider;
      View profileSidenavBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileSidenavBottomDivider == null) {
        break missingId;
      }

      id = R.id.profile_sidenav_email;
      TextView profileSidenavEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileSidenavEmail == null) {
        break missingId;
      }

      id = R.id.profile_sidenav_name;
      TextView profileSidenavName = ViewBindings.findChildViewById(rootView, id);
      if (profileSidenavName == null) {
        break missingId;
      }

      id = R.id.profile_sidenav_picture;
      SimpleDraweeView profileSidenavPicture = ViewBindings.findChildViewById(rootView, id);
      if (profileSidenavPicture == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ProfileSidenavExpandedBinding((ConstraintLayout) rootView,
          profileSidenavBottomDivider, profileSidenavEmail, profileSidenavName, profileSidenavPicture);
    }
    // Only reached through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
