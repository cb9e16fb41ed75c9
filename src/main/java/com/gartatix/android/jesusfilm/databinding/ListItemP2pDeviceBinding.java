/*
 * Holds the image and name views of a peer-device list row inside a ConstraintLayout root. The
 * inflate overloads inflate the row layout and hand it to bind, which requires both children and
 * throws a NullPointerException naming whichever id it could not find first.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ListItemP2pDeviceBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView peerImage;

  public final TextView peerName;

  private ListItemP2pDeviceBinding(ConstraintLayout rootView, ImageView peerImage,
      TextView peerName) {
    this.rootView = rootView;
    this.peerImage = peerImage;
    this.peerName = peerName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemP2pDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's XML layout params are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemP2pDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the row rather than the parent; attaching, if asked,
    // follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_p2p_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemP2pDeviceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.peerImage;
      ImageView peerImage = ViewBindings.findChildViewById(rootView, id);
      if (peerImage == null) {
        break missingId;
      }

      id = R.id.peerName;
      TextView peerName = ViewBindings.findChildViewById(rootView, id);
      if (peerName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // succeeded.
      return new ListItemP2pDeviceBinding((ConstraintLayout) rootView, peerImage, peerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
