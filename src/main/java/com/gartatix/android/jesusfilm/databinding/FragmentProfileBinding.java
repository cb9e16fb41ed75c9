/*
 * Binds the fragment_profile layout to two public final fields: a LinearLayout root with a Fresco
 * SimpleDraweeView and a NestedScrollView. The inflate overloads create the view from the layout
 * and pass it to bind. bind requires img_photo, then scroll, and throws a NullPointerException
 * that names the first one missing.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as SimpleDraweeView, so the view with id img_photo must be that class or a subclass. A
   * mismatch makes bind throw ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final SimpleDraweeView imgPhoto;

  @NonNull
  public final NestedScrollView scroll;

  private FragmentProfileBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView imgPhoto, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.imgPhoto = imgPhoto;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_photo;
      SimpleDraweeView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root cast means this binding can only wrap a
      // LinearLayout.
      return new FragmentProfileBinding((LinearLayout) rootView, imgPhoto, scroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
