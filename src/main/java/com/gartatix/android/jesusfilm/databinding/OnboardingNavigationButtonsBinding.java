/*
 * Gives typed access to the onboarding_navigation_buttons layout: a RelativeLayout root holding a
 * left button, a right button and a right check button. Both inflate overloads create the tree and
 * hand it to bind, which finds the three buttons in that order. When all are present bind returns
 * a holder; otherwise it throws NullPointerException naming the first one missing.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class OnboardingNavigationButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutNavigationButtons;

  @NonNull
  public final AppCompatImageButton leftButton;

  @NonNull
  public final AppCompatImageButton rightButton;

  @NonNull
  public final AppCompatImageButton rightCheckButton;

  private OnboardingNavigationButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutNavigationButtons, @NonNull AppCompatImageButton leftButton,
      @NonNull AppCompatImageButton rightButton, @NonNull AppCompatImageButton rightCheckButton) {
    this.rootView = rootView;
    this.layoutNavigationButtons = layoutNavigationButtons;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.rightCheckButton = rightCheckButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingNavigationButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingNavigationButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; attaching happens below on request and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_navigation_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingNavigationButtonsBinding bind(@NonNull View rootView) {
    // The root also serves as layoutNavigationButtons, so both fields refer to one view. This cast
    // runs before any lookup, so a wrong root type fails first, with ClassCastException.
    RelativeLayout layoutNavigationButtons = (RelativeLayout) rootView;

    int id;
    // Each step records its id before searching, so a break jumps to the throw with the failed id;
    // for example, if only rightButton is missing, leftButton is found, id becomes
    // R.id.rightButton, and the check button is never searched.
    missingId: {
      id = R.id.leftButton;
      AppCompatImageButton leftButton = ViewBindings.findChildViewById(rootView, R.id.leftButton);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      AppCompatImageButton rightButton = ViewBindings.findChildViewById(rootView, R.id.rightButton);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.rightCheckButton;
      AppCompatImageButton rightCheckButton = ViewBindings.findChildViewById(rootView, R.id.rightCheckButton);
      if (rightCheckButton == null) {
        break missingId;
      }

      return new OnboardingNavigationButtonsBinding((RelativeLayout) rootView,
          layoutNavigationButtons, leftButton, rightButton, rightCheckButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
