/*
 * Binds the video-about layout to typed fields: a RelativeLayout root with a close button, a
 * title, a subtitle, a description, a related-reading header and list, and two verse text views.
 * inflate builds the view tree and delegates to bind. bind resolves all nine children by id in a
 * fixed order before building the immutable holder. Callers then read the public final fields
 * directly, and getRoot returns the same RelativeLayout that was bound.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class FragmentVideoAboutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final LinearLayout llHeaderHolderRelatedReading;

  @NonNull
  public final LinearLayout llRelatedReadings;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtHeaderRelatedReading;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtVerses1;

  @NonNull
  public final TextView txtVerses2;

  private FragmentVideoAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull LinearLayout llHeaderHolderRelatedReading,
      @NonNull LinearLayout llRelatedReadings, @NonNull TextView textViewTitle,
      @NonNull TextView txtDescription, @NonNull TextView txtHeaderRelatedReading,
      @NonNull TextView txtSubtitle, @NonNull TextView txtVerses1, @NonNull TextView txtVerses2) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llHeaderHolderRelatedReading = llHeaderHolderRelatedReading;
    this.llRelatedReadings = llRelatedReadings;
    this.textViewTitle = textViewTitle;
    this.txtDescription = txtDescription;
    this.txtHeaderRelatedReading = txtHeaderRelatedReading;
    this.txtSubtitle = txtSubtitle;
    this.txtVerses1 = txtVerses1;
    this.txtVerses2 = txtVerses2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false yields a detached tree whose root layout attributes have no
    // container to resolve against, so the caller must place the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards returns the layout's own root
    // instead of the parent, while the parent still supplies layout params. If attachToParent is
    // true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_video_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The nine lookups run in declaration order, and the first null leaves the block with id
    // naming that view. So btn_close is reported ahead of any later missing view such as
    // txt_verses_2.
    missingId: {
      id = R.id.btn_close;
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ll_header_holder_related_reading;
      LinearLayout llHeaderHolderRelatedReading = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderHolderRelatedReading == null) {
        break missingId;
      }

      id = R.id.ll_related_readings;
      LinearLayout llRelatedReadings = ViewBindings.findChildViewById(rootView, id);
      if (llRelatedReadings == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.txt_description;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_header_related_reading;
      TextView txtHeaderRelatedReading = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderRelatedReading == null) {
        break missingId;
      }

      id = R.id.txt_subtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_verses_1;
      TextView txtVerses1 = ViewBindings.findChildViewById(rootView, id);
      if (txtVerses1 == null) {
        break missingId;
      }

      id = R.id.txt_verses_2;
      TextView txtVerses2 = ViewBindings.findChildViewById(rootView, id);
      if (txtVerses2 == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so bind accepts only a tree whose root has that type.
      // Any other root throws ClassCastException here, even after every lookup has succeeded.
      return new FragmentVideoAboutBinding((RelativeLayout) rootView, btnClose,
          llHeaderHolderRelatedReading, llRelatedReadings, textViewTitle, txtDescription,
          txtHeaderRelatedReading, txtSubtitle, txtVerses1, txtVerses2);
    }
    // Reached only through a break. getResourceName converts the stored int id to its
    // package:type/name text for the message, so a renamed or deleted view id is easy to trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
