/*
 * Binds the playlist_preview_view layout, which works differently from a layout with its own root.
 * inflate requires a parent, inflates the layout straight into it, and then binds the parent
 * itself. So the parent acts as rootView, and the four image views and the guide Space are
 * searched for among its children. bind returns a binding only when all five are found, and
 * otherwise throws, naming the first missing id.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;

public final class PlaylistPreviewViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView ppvCinematicsBottomleft;

  @NonNull
  public final SimpleDraweeView ppvCinematicsBottomright;

  @NonNull
  public final Space ppvCinematicsGuide;

  @NonNull
  public final SimpleDraweeView ppvCinematicsTopleft;

  @NonNull
  public final SimpleDraweeView ppvCinematicsTopright;

  private PlaylistPreviewViewBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView ppvCinematicsBottomleft,
      @NonNull SimpleDraweeView ppvCinematicsBottomright, @NonNull Space ppvCinematicsGuide,
      @NonNull SimpleDraweeView ppvCinematicsTopleft,
      @NonNull SimpleDraweeView ppvCinematicsTopright) {
    this.rootView = rootView;
    this.ppvCinematicsBottomleft = ppvCinematicsBottomleft;
    this.ppvCinematicsBottomright = ppvCinematicsBottomright;
    this.ppvCinematicsGuide = ppvCinematicsGuide;
    this.ppvCinematicsTopleft = ppvCinematicsTopleft;
    this.ppvCinematicsTopright = ppvCinematicsTopright;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistPreviewViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is added directly to parent, so there is no parentless form; a null parent fails
    // at once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's children to parent. That is why the next line
    // binds parent and not the value inflate returns.
    inflater.inflate(R.layout.playlist_preview_view, parent);
    // Binding parent means the lookups search everything parent holds, not only the views added by
    // this inflate.
    return bind(parent);
  }

  @NonNull
  public static PlaylistPreviewViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each search, so on a break it still names the view that was not found.
    missingId: {
      id = R.id.ppv_cinematics_bottomleft;
      SimpleDraweeView ppvCinematicsBottomleft = ViewBindings.findChildViewById(rootView, id);
      if (ppvCinematicsBottomleft == null) {
        break missingId;
      }

      id = R.id.ppv_cinematics_bottomright;
      SimpleDraweeView ppvCinematicsBottomright = ViewBindings.findChildViewById(rootView, id);
      if (ppvCinematicsBottomright == null) {
        break missingId;
      }

      id = R.id.ppv_cinematics_guide;
      Space ppvCinematicsGuide = ViewBindings.findChildViewById(rootView, id);
      if (ppvCinematicsGuide == null) {
        break missingId;
      }

      id = R.id.ppv_cinematics_topleft;
      SimpleDraweeView ppvCinematicsTopleft = ViewBindings.findChildViewById(rootView, id);
      if (ppvCinematicsTopleft == null) {
        break missingId;
      }

      id = R.id.ppv_cinematics_topright;
      SimpleDraweeView ppvCinematicsTopright = ViewBindings.findChildViewById(rootView, id);
      if (ppvCinematicsTopright == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View can serve as root, unlike the other
      // bindings, which require a specific layout type.
      return new PlaylistPreviewViewBinding(rootView, ppvCinematicsBottomleft, ppvCinematicsBottomright,
          ppvCinematicsGuide, ppvCinematicsTopleft, ppvCinematicsTopright);
    }
    // Only reached through a break; getResourceName turns the int id into a readable name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
