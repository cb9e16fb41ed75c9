/*
 * Holds direct references to the share button and description text of the about_description
 * layout, whose root must be a LinearLayout. Both inflate overloads end in bind, which can also be
 * called on a view that already exists; bind looks up each required child by id and throws as soon
 * as one is absent.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class AboutDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final TextView textDescription2;

  private AboutDescriptionBinding(@NonNull LinearLayout rootView, @NonNull Button btnShare,
      @NonNull TextView textDescription2) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.textDescription2 = textDescription2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated root gets layout parameters suited to it, and the
    // view is attached by hand below. Passing attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.about_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.textDescription2;
      TextView textDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (textDescription2 == null) {
        break missingId;
      }

      return new AboutDescriptionBinding((LinearLayout) rootView, btnShare, textDescription2);
    }
    // id still holds the last id tried, so the message names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
