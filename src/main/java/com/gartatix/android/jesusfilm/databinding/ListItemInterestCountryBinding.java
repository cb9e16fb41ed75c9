/*
 * Binds a country row: a LinearLayout root with an action image button, a divider, a
 * SimpleDraweeView flag and a country TextView. inflate creates the row unattached and passes it
 * to bind, which resolves each child by id in turn. The first one not found ends the search and
 * produces a NullPointerException carrying that id's resource name.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;

public final class ListItemInterestCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton actionButton;

  /**
   * Typed only as View, so any view class with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SimpleDraweeView flagView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtCountry;

  private ListItemInterestCountryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton actionButton, @NonNull View divider,
      @NonNull SimpleDraweeView flagView, @NonNull LinearLayout root,
      @NonNull TextView txtCountry) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.divider = divider;
    this.flagView = flagView;
    this.root = root;
    this.txtCountry = txtCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInterestCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInterestCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_interest_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInterestCountryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run action_button, divider, flagView, txt_country; for example, a row missing both
    // flagView and txt_country reports flagView.
    missingId: {
      id = R.id.action_button;
      AppCompatImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flagView;
      // The lookup result is cast on assignment, so a view with this id that is not a
      // SimpleDraweeView fails with a ClassCastException rather than the missing-view exception.
      SimpleDraweeView flagView = ViewBindings.findChildViewById(rootView, id);
      if (flagView == null) {
        break missingId;
      }

      // Not looked up, so id stays at flagView's until txt_country is assigned below.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.txt_country;
      TextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      return new ListItemInterestCountryBinding((LinearLayout) rootView, actionButton, divider,
          flagView, root, txtCountry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
