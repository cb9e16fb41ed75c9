/*
 * Binds the language_details_header layout, which holds two text views under a LinearLayout root.
 * Either inflate overload produces the view and passes it to bind. bind can also wrap a view
 * inflated elsewhere, as long as both ids are present beneath it.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class LanguageDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView languageName;

  @NonNull
  public final TextView languageNameNative;

  private LanguageDetailsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView languageName, @NonNull TextView languageNameNative) {
    this.rootView = rootView;
    this.languageName = languageName;
    this.languageNameNative = languageNameNative;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only two lookups: if language_name is absent, language_name_native is never tried, so the
   * message names the first missing id in that order.
   */
  @NonNull
  public static LanguageDetailsHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.language_name;
      TextView languageName = ViewBindings.findChildViewById(rootView, id);
      if (languageName == null) {
        break missingId;
      }

      id = R.id.language_name_native;
      TextView languageNameNative = ViewBindings.findChildViewById(rootView, id);
      if (languageNameNative == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws even after both children were
      // found.
      return new LanguageDetailsHeaderBinding((LinearLayout) rootView, languageName,
          languageNameNative);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
