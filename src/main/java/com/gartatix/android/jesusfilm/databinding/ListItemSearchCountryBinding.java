/*
 * Binds the views of the country search row built from R.layout.list_item_search_country. Either
 * inflate method builds the row and passes its root to bind, and bind finds each required child by
 * id before handing them to the private constructor. Callers then read the public fields and
 * getRoot() instead of calling findViewById again. Instances come only from bind, so every field
 * is non-null once one exists. A missing child ends in a NullPointerException, and a child or root
 * of the wrong class ends in a ClassCastException.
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

public final class ListItemSearchCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton actionButton;

  @NonNull
  public final View divider;

  @NonNull
  public final SimpleDraweeView flagView;

  /**
   * Holds the same LinearLayout object as rootView, so this field and getRoot() can be used
   * interchangeably.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtCountry;

  private ListItemSearchCountryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton actionButton, @NonNull View divider,
      @NonNull SimpleDraweeView flagView, @NonNull LinearLayout root, @NonNull TextView txtCountry) {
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
  public static ListItemSearchCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the row is built without any parent's
    // layout params and is not added to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater but attaching is never delegated to it, so the parent
    // can supply layout params even when attachToParent is false. Passing attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_search_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchCountryBinding bind(@NonNull View rootView) {
    // Each lookup breaks to missingId with the id of the first absent view.
    int id;
    missingId: {
      id = R.id.action_button;
      // findChildViewById is generic, so a view under this id that is not an AppCompatImageButton
      // fails here with ClassCastException rather than returning null.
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
      SimpleDraweeView flagView = ViewBindings.findChildViewById(rootView, id);
      if (flagView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it needs no null check. A layout whose top
      // element is not a LinearLayout throws ClassCastException only after the three lookups above
      // succeed.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.txt_country;
      TextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      return new ListItemSearchCountryBinding((LinearLayout) rootView, actionButton, divider,
          flagView, root, txtCountry);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if
    // action_button and divider are found but flagView is not, id still holds R.id.flagView and
    // the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
