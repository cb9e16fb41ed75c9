/*
 * Holds an AppCompatImageView graphic and an AutoResizeTextView for content from
 * fragment_onboarding_first, whose root is a LinearLayout. It has no title view, unlike the common
 * onboarding binding. Both inflate overloads end in bind, which resolves graphic and then
 * textViewContent and throws NullPointerException naming the first id it cannot find.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.lb.auto_fit_textview.AutoResizeTextView;

public final class FragmentOnboardingFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView graphic;

  @NonNull
  public final AutoResizeTextView textViewContent;

  private FragmentOnboardingFirstBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView graphic, @NonNull AutoResizeTextView textViewContent) {
    this.rootView = rootView;
    this.graphic = graphic;
    this.textViewContent = textViewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent true requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_onboarding_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingFirstBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.graphic;
      // The type comes only from the local variable, so a view with this id that is not an
      // AppCompatImageView throws ClassCastException here instead of the missing-view message.
      AppCompatImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      id = R.id.textViewContent;
      AutoResizeTextView textViewContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentOnboardingFirstBinding((LinearLayout) rootView, graphic, textViewContent);
    }
    // The message carries the resource name rather than the raw integer, for example
    // package:id/textViewContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
