/*
 * Binds the video_detail_share_option layout, exposing the shareCancel, shareP2p and shareSocial
 * buttons plus a container LinearLayout under a LinearLayout root. Callers either inflate it or
 * bind an existing view. bind checks each child by id and, at the first one missing, throws an
 * exception naming its resource.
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

public final class VideoDetailShareOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button shareCancel;

  @NonNull
  public final Button shareP2p;

  @NonNull
  public final Button shareSocial;

  @NonNull
  public final LinearLayout viewContainer;

  private VideoDetailShareOptionBinding(@NonNull LinearLayout rootView,
      @NonNull Button shareCancel, @NonNull Button shareP2p, @NonNull Button shareSocial,
      @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.shareCancel = shareCancel;
    this.shareP2p = shareP2p;
    this.shareSocial = shareSocial;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailShareOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailShareOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_detail_share_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailShareOptionBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out with id still set to that lookup's id, skipping the
    // constructor.
    missingId: {
      id = R.id.share_cancel;
      Button shareCancel = ViewBindings.findChildViewById(rootView, id);
      if (shareCancel == null) {
        break missingId;
      }

      id = R.id.share_p2p;
      Button shareP2p = ViewBindings.findChildViewById(rootView, id);
      if (shareP2p == null) {
        break missingId;
      }

      id = R.id.share_social;
      Button shareSocial = ViewBindings.findChildViewById(rootView, id);
      if (shareSocial == null) {
        break missingId;
      }

      // This is the same resource id as the container in the download dialog binding; each binding
      // searches only beneath its own root, so the two do not collide.
      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      return new VideoDetailShareOptionBinding((LinearLayout) rootView, shareCancel, shareP2p,
          shareSocial, viewContainer);
    }
    // Reached only by a break; the message is the fixed prefix followed by the resource name of
    // the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
