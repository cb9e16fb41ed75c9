/*
 * Wraps a view inflated from button_round_progress, whose ConstraintLayout root is also exposed as
 * loginButtonView, together with the button, its text label and a progress bar. inflate always
 * creates the root unattached and then calls bind, attaching it afterwards only on request. bind
 * resolves the children in a fixed order: button, text, then progress bar. The first one missing
 * stops construction with a NullPointerException naming its id.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ButtonRoundProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginButtonText;

  /**
   * The root view itself, filled by cast rather than lookup; it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout loginButtonView;

  @NonNull
  public final ProgressBar progressBar;

  private ButtonRoundProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button loginButton, @NonNull TextView loginButtonText,
      @NonNull ConstraintLayout loginButtonView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.loginButtonText = loginButtonText;
    this.loginButtonView = loginButtonView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRoundProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonRoundProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so the parent's LayoutParams apply;
    // the manual addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.button_round_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonRoundProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup overwrites id before it runs, so breaking out leaves id equal to the view that
    // was not found.
    missingId: {
      id = R.id.loginButton;
      // ViewBindings.findChildViewById looks only among the root's descendants and returns null
      // when the id is absent.
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginButtonText;
      TextView loginButtonText = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonText == null) {
        break missingId;
      }

      // Sits between lookups but needs no check; a root that is not a ConstraintLayout throws
      // ClassCastException here instead.
      ConstraintLayout loginButtonView = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ButtonRoundProgressBinding((ConstraintLayout) rootView, loginButton, loginButtonText,
          loginButtonView, progressBar);
    }
    // For example, a layout lacking progressBar passes the first two checks, and this throws with
    // a message ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
