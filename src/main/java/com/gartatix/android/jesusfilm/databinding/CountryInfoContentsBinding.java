/*
 * Wraps a view inflated from country_info_contents, whose LinearLayout root is also exposed as
 * alertLayout, and exposes the country name, flag image and snippet text. inflate inflates
 * unattached, adds the view to the parent when asked, and delegates to bind. bind casts the root
 * first, then requires the three children in order. A missing child throws a NullPointerException
 * naming its id.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class CountryInfoContentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, assigned by cast, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout alertLayout;

  @NonNull
  public final TextView countryName;

  /**
   * A plain ImageView here, not the SimpleDraweeView used by the flag in country_detail_header,
   * even though both use the img_flag id.
   */
  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final TextView snippet;

  private CountryInfoContentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alertLayout, @NonNull TextView countryName,
      @NonNull ImageView imgFlag, @NonNull TextView snippet) {
    this.rootView = rootView;
    this.alertLayout = alertLayout;
    this.countryName = countryName;
    this.imgFlag = imgFlag;
    this.snippet = snippet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryInfoContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryInfoContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes LayoutParams; if attachToParent is true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.country_info_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryInfoContentsBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException before the children are checked.
    LinearLayout alertLayout = (LinearLayout) rootView;

    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.countryName;
      // ViewBindings.findChildViewById looks among descendants of the root only and returns null
      // when the id is missing.
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.img_flag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.snippet;
      TextView snippet = ViewBindings.findChildViewById(rootView, id);
      if (snippet == null) {
        break missingId;
      }

      return new CountryInfoContentsBinding((LinearLayout) rootView, alertLayout, countryName,
          imgFlag, snippet);
    }
    // For example, with countryName and img_flag present but snippet absent, the message ends with
    // id/snippet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
