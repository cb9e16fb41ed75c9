/*
 * Binds the video_detail_download_dialog layout, giving typed access to its root LinearLayout, an
 * inner LinearLayout container and three buttons for delete, high quality and low quality. inflate
 * creates the view from the layout, and bind resolves each child by id in a fixed order. The first
 * absent child aborts binding with an exception naming its resource.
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

public final class VideoDetailDownloadDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button highQuality;

  @NonNull
  public final Button lowQuality;

  /**
   * Looked up by id among the root's descendants, so it is a separate view from rootView even
   * though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout viewContainer;

  private VideoDetailDownloadDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button deleteButton, @NonNull Button highQuality, @NonNull Button lowQuality,
      @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.highQuality = highQuality;
    this.lowQuality = lowQuality;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailDownloadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailDownloadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_detail_download_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailDownloadDialogBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which missing view is reported: if both quality buttons are
    // absent, the message names high_quality because it is checked first.
    missingId: {
      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.high_quality;
      Button highQuality = ViewBindings.findChildViewById(rootView, id);
      if (highQuality == null) {
        break missingId;
      }

      id = R.id.low_quality;
      Button lowQuality = ViewBindings.findChildViewById(rootView, id);
      if (lowQuality == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new VideoDetailDownloadDialogBinding((LinearLayout) rootView, deleteButton,
          highQuality, lowQuality, viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
