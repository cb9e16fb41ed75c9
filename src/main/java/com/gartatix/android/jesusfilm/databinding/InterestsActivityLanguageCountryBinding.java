/*
 * Wraps the inflated language-and-country layout in an object whose final fields hold the
 * coordinator root and seven named child views, so callers reach them without repeated lookups.
 * Both inflate overloads pass the new view to bind. bind finds every child under the root and
 * builds the instance through the private constructor. A missing child or a root of the wrong type
 * fails there rather than later, and nothing changes after construction.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.gartatix.android.jesusfilm.R;

public final class InterestsActivityLanguageCountryBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind gets it by casting the view it was given, so it is the same object
   * the caller passed in or that inflate produced.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView recyclerHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RecyclerView selectedRecyclerView;

  private InterestsActivityLanguageCountryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull View divider,
      @NonNull FrameLayout progressBar, @NonNull TextView recyclerHeader,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView,
      @NonNull RecyclerView selectedRecyclerView) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.divider = divider;
    this.progressBar = progressBar;
    this.recyclerHeader = recyclerHeader;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.selectedRecyclerView = selectedRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached; the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static InterestsActivityLanguageCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand only when
   * attachToParent is true. Passing parent still lets the inflater build layout params for the
   * root. parent must be non-null whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static InterestsActivityLanguageCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.interests_activity_language_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterestsActivityLanguageCountryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    // The labeled block is a single exit: any break leaves id set to the lookup that failed. For
    // example, if appbarlayout and divider are found but progressBar is not, id equals
    // R.id.progressBar when the block ends.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerHeader;
      TextView recyclerHeader = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.selectedRecyclerView;
      RecyclerView selectedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectedRecyclerView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new InterestsActivityLanguageCountryBinding((CoordinatorLayout) rootView, appbarlayout,
          divider, progressBar, recyclerHeader, recyclerView, searchView, selectedRecyclerView);
    }
    // getResourceName gives the package:type/entry form, so the message names the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
