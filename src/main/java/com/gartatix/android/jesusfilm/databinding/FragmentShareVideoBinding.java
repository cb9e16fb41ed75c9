/*
 * Binds the share-video layout to typed fields: a NestedScrollView root holding an app grid, a
 * peer-to-peer share container, two titles and a start icon. Both inflate overloads end in bind.
 * bind looks up each child by id once and passes the found views to the private constructor. The
 * holder keeps no other state, and a layout missing any of the five ids fails inside bind rather
 * than at a later field access.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class FragmentShareVideoBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView appsGrid;

  @NonNull
  public final LinearLayout p2pShareContainer;

  @NonNull
  public final TextView p2pTitle;

  @NonNull
  public final TextView shareTitle;

  @NonNull
  public final AppCompatImageView startP2p;

  private FragmentShareVideoBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView appsGrid, @NonNull LinearLayout p2pShareContainer,
      @NonNull TextView p2pTitle, @NonNull TextView shareTitle,
      @NonNull AppCompatImageView startP2p) {
    this.rootView = rootView;
    this.appsGrid = appsGrid;
    this.p2pShareContainer = p2pShareContainer;
    this.p2pTitle = p2pTitle;
    this.shareTitle = shareTitle;
    this.startP2p = startP2p;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container, and the
    // tree is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params. Attach stays false so that inflate
    // returns the layout's own root rather than the parent. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_share_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order, so if several ids are missing only the first is reported; for
    // example appsGrid is named before startP2p.
    missingId: {
      id = R.id.appsGrid;
      RecyclerView appsGrid = ViewBindings.findChildViewById(rootView, id);
      if (appsGrid == null) {
        break missingId;
      }

      id = R.id.p2pShareContainer;
      LinearLayout p2pShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (p2pShareContainer == null) {
        break missingId;
      }

      id = R.id.p2pTitle;
      TextView p2pTitle = ViewBindings.findChildViewById(rootView, id);
      if (p2pTitle == null) {
        break missingId;
      }

      id = R.id.shareTitle;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.startP2p;
      AppCompatImageView startP2p = ViewBindings.findChildViewById(rootView, id);
      if (startP2p == null) {
        break missingId;
      }

      // The bound root must itself be a NestedScrollView, or this cast throws ClassCastException.
      return new FragmentShareVideoBinding((NestedScrollView) rootView, appsGrid,
          p2pShareContainer, p2pTitle, shareTitle, startP2p);
    }
    // getResourceName turns the stored int id into its package:type/name text, so the exception
    // names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
