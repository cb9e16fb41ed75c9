/*
 * Binds the activity_wifibox layout, whose ConstraintLayout root holds one FragmentContainerView
 * used as a navigation host. Both inflate overloads go through bind, which requires that child by
 * id and throws a NullPointerException naming the resource when it is absent.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ActivityWifiboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView wifiboxNavHostFragment;

  private ActivityWifiboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView wifiboxNavHostFragment) {
    this.rootView = rootView;
    this.wifiboxNavHostFragment = wifiboxNavHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates with attachToRoot false, so the parent only supplies layout parameters and
    // attachment happens below. A true flag with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_wifibox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wifibox_nav_host_fragment;
      FragmentContainerView wifiboxNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (wifiboxNavHostFragment == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ActivityWifiboxBinding((ConstraintLayout) rootView, wifiboxNavHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
