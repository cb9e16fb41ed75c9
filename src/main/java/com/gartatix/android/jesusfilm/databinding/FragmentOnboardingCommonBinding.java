/*
 * Holds the graphic ImageView and the two AutoResizeTextViews for the title and content of
 * fragment_onboarding_common, whose root is a LinearLayout. The layout is either inflated through
 * one of the inflate overloads or an existing view is passed to bind. bind resolves graphic,
 * textViewContent and textViewTitle in that order and throws NullPointerException naming the first
 * one it cannot find. All three fields are required, so a successfully built instance never holds
 * null.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.lb.auto_fit_textview.AutoResizeTextView;

public final class FragmentOnboardingCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView graphic;

  @NonNull
  public final AutoResizeTextView textViewContent;

  @NonNull
  public final AutoResizeTextView textViewTitle;

  private FragmentOnboardingCommonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView graphic, @NonNull AutoResizeTextView textViewContent,
      @NonNull AutoResizeTextView textViewTitle) {
    this.rootView = rootView;
    this.graphic = graphic;
    this.textViewContent = textViewContent;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true adds the root afterwards and therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingCommonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With textViewContent and textViewTitle both absent, the message names only textViewContent,
    // because it is checked before the title.
    missingId: {
      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      id = R.id.textViewContent;
      AutoResizeTextView textViewContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewContent == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      AutoResizeTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException instead of the
      // missing-view message.
      return new FragmentOnboardingCommonBinding((LinearLayout) rootView, graphic, textViewContent,
          textViewTitle);
    }
    // The numeric id becomes a package:id/name string, for example package:id/graphic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
