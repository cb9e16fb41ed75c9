/*
 * Binds the video_details_play layout, exposing its RelativeLayout root and the thumbnail
 * ImageView. inflate creates the view and passes it to bind. With only one child to check, bind
 * looks it up directly instead of using a labeled block, and throws with the id's resource name if
 * it is missing.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class VideoDetailsPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView thumbnailView;

  private VideoDetailsPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView thumbnailView) {
    this.rootView = rootView;
    this.thumbnailView = thumbnailView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailsPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailsPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.video_details_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailsPlayBinding bind(@NonNull View rootView) {
    ImageView thumbnailView = ViewBindings.findChildViewById(rootView, R.id.thumbnailView);
    if (thumbnailView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.thumbnailView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a RelativeLayout; a mismatch throws ClassCastException
    // after the lookup has already passed.
    return new VideoDetailsPlayBinding((RelativeLayout) rootView, thumbnailView);
  }
}
