/*
 * Binds the post_roll_video_dialog_activity layout, whose root must be a LinearLayout, to five
 * buttons and an inner LinearLayout. inflate creates the tree and passes the root to bind. bind
 * looks up each child by id, in field order. It either returns a fully populated binding or
 * throws, naming the first id it could not find. The postRollVideo field holds the root itself, so
 * it is never searched for.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class PostRollVideoDialogActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final Button facebookButton;

  @NonNull
  public final Button moreInfoAboutJesus;

  /**
   * Refers to the same object as rootView; bind fills it from the root.
   */
  @NonNull
  public final LinearLayout postRollVideo;

  @NonNull
  public final Button twitterButton;

  @NonNull
  public final LinearLayout viewContainer;

  private PostRollVideoDialogActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button emailButton, @NonNull Button facebookButton,
      @NonNull Button moreInfoAboutJesus, @NonNull LinearLayout postRollVideo,
      @NonNull Button twitterButton, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.emailButton = emailButton;
    this.facebookButton = facebookButton;
    this.moreInfoAboutJesus = moreInfoAboutJesus;
    this.postRollVideo = postRollVideo;
    this.twitterButton = twitterButton;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostRollVideoDialogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostRollVideoDialogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is false so the returned view is this layout's root; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.post_roll_video_dialog_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostRollVideoDialogActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup sets id first, so a break leaves id naming the missing view.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.emailButton;
      Button emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.facebookButton;
      Button facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.moreInfoAboutJesus;
      Button moreInfoAboutJesus = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoAboutJesus == null) {
        break missingId;
      }

      // This step can only fail by throwing ClassCastException if the root is not a LinearLayout;
      // it never breaks out of the block.
      LinearLayout postRollVideo = (LinearLayout) rootView;

      id = R.id.twitterButton;
      Button twitterButton = ViewBindings.findChildViewById(rootView, id);
      if (twitterButton == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new PostRollVideoDialogActivityBinding((LinearLayout) rootView, cancelButton, emailButton,
          facebookButton, moreInfoAboutJesus, postRollVideo, twitterButton, viewContainer);
    }
    // Only reached through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
