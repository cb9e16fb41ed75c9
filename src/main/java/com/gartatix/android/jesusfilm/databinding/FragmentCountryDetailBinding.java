/*
 * Binds the country detail layout: a header bound through CountryDetailHeaderBinding and the
 * RecyclerView that lists the country's languages. bind finds the header's root by id and passes
 * it to the nested bind, then looks up the list. The first missing id becomes a
 * NullPointerException with its resource name, so an incomplete layout fails when bound, not when
 * used later.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

/**
 * Holds typed references to the fragment_country_detail views: a country's header and the list of its languages.
 */
public final class FragmentCountryDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Gives access to the header's own views through the nested binding.
   */
  @NonNull
  public final CountryDetailHeaderBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind calls this, with both views already found.
   */
  private FragmentCountryDetailBinding(@NonNull View rootView, @NonNull CountryDetailHeaderBinding header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root itself, so the binding wraps the new root and not
   * parent. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentCountryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_country_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountryDetailBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup, so a break leaves id naming the first missing view.
    int id;
    missingId: {
      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The nested bind runs before recycler_view is checked, so an exception it throws escapes
      // here and never reaches the missing-id path.
      CountryDetailHeaderBinding binding_header = CountryDetailHeaderBinding.bind(headerView);

      id = R.id.recycler_view;
      // findChildViewById is generic, so the cast happens at this assignment, and a view with this
      // id that is not a RecyclerView throws ClassCastException rather than breaking to the
      // missing-id path.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentCountryDetailBinding(rootView, binding_header, recyclerView);
    }
    // Turns the id of the first view not found into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
