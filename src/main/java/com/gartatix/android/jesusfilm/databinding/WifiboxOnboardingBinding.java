/*
 * Binds the onboarding layout to typed fields: a ScrollView root holding a button and a plain view
 * named viewBounds. inflate feeds the inflated root to bind, which requires both children and
 * throws on the first one missing.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class WifiboxOnboardingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnOk;

  /**
   * Declared only as View, so any view type carrying this ID satisfies bind.
   */
  @NonNull
  public final View viewBounds;

  private WifiboxOnboardingBinding(@NonNull ScrollView rootView, @NonNull Button btnOk,
      @NonNull View viewBounds) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.viewBounds = viewBounds;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiboxOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiboxOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wifibox_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiboxOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks to the error path below, and id tells which of the two was absent.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.viewBounds;
      View viewBounds = ViewBindings.findChildViewById(rootView, id);
      if (viewBounds == null) {
        break missingId;
      }

      // The ScrollView cast is unchecked. A root of another type throws ClassCastException only
      // after both lookups succeed.
      return new WifiboxOnboardingBinding((ScrollView) rootView, btnOk, viewBounds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
