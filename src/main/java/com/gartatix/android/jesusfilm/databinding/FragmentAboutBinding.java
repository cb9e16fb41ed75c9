/*
 * Binds the about screen layout: a description block bound through its own
 * AboutDescriptionBinding, and a watch button kept as a plain View. bind first finds the
 * description block's root by id and hands it to AboutDescriptionBinding.bind, then looks up the
 * button. The first id that cannot be found is reported as a NullPointerException carrying its
 * resource name.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

/**
 * Holds typed references to the fragment_about views: the about screen: its description block and the watch button.
 */
public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The description block's own views are reached through this nested binding, not through fields
   * of this class.
   */
  @NonNull
  public final AboutDescriptionBinding aboutDescription;

  @NonNull
  public final View btnWatch;

  /**
   * Only bind calls this, after both lookups succeeded.
   */
  private FragmentAboutBinding(@NonNull View rootView, @NonNull AboutDescriptionBinding aboutDescription, @NonNull View btnWatch) {
    this.rootView = rootView;
    this.aboutDescription = aboutDescription;
    this.btnWatch = btnWatch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root itself, so the binding wraps the new root and not
   * parent. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup, so a break leaves id naming the first missing view.
    int id;
    missingId: {
      id = R.id.about_description;
      View aboutDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (aboutDescriptionView == null) {
        break missingId;
      }
      // The nested bind runs before btn_watch is looked up, so an exception it throws leaves this
      // method before the button check and outside the missing-id path.
      AboutDescriptionBinding binding_aboutDescription = AboutDescriptionBinding.bind(aboutDescriptionView);

      id = R.id.btn_watch;
      View btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      return new FragmentAboutBinding(rootView, binding_aboutDescription, btnWatch);
    }
    // Reached only by a break, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
