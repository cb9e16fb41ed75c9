/*
 * Wraps a view inflated from country_detail_header, a LinearLayout root, and exposes two
 * TextViews, a Fresco SimpleDraweeView for the flag, and an inner LinearLayout. inflate creates
 * the root unattached, optionally adds it to the parent, then calls bind. bind resolves the four
 * children in a fixed order: languages-available text, country name, flag image, then text holder.
 * The first one missing aborts with a NullPointerException naming its id.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;

public final class CountryDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryLanguagesAvailable;

  @NonNull
  public final TextView countryName;

  /**
   * A Fresco SimpleDraweeView, so the flag image is loaded through that library's controllers
   * rather than by setting a bitmap directly.
   */
  @NonNull
  public final SimpleDraweeView imgFlag;

  /**
   * A container found by id below the root; unlike the root it is not obtained by cast.
   */
  @NonNull
  public final LinearLayout textHolder;

  private CountryDetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countryLanguagesAvailable, @NonNull TextView countryName,
      @NonNull SimpleDraweeView imgFlag, @NonNull LinearLayout textHolder) {
    this.rootView = rootView;
    this.countryLanguagesAvailable = countryLanguagesAvailable;
    this.countryName = countryName;
    this.imgFlag = imgFlag;
    this.textHolder = textHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only, and attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.country_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryDetailHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks here with id left at the view that could not be found.
    missingId: {
      id = R.id.country_languages_available;
      // ViewBindings.findChildViewById searches only the root's descendants and returns null when
      // the id is absent.
      TextView countryLanguagesAvailable = ViewBindings.findChildViewById(rootView, id);
      if (countryLanguagesAvailable == null) {
        break missingId;
      }

      id = R.id.country_name;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.img_flag;
      // The lookup's generic return type is inferred from this declaration, so a view with this id
      // that is not a SimpleDraweeView throws ClassCastException here.
      SimpleDraweeView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.text_holder;
      LinearLayout textHolder = ViewBindings.findChildViewById(rootView, id);
      if (textHolder == null) {
        break missingId;
      }

      return new CountryDetailHeaderBinding((LinearLayout) rootView, countryLanguagesAvailable,
          countryName, imgFlag, textHolder);
    }
    // For example, when img_flag is absent, the two text lookups have succeeded and the message
    // ends with id/img_flag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
