/*
 * Holds typed references to the views of the search_fragment layout, whose root is a
 * RelativeLayout. The layout holds four RecyclerViews: suggestions, search results, languages and
 * countries. It also has the containers and scroll views around them, a FrameLayout loading view,
 * an error scroll view with its message text, two settings TextViews and an image. Both inflate
 * methods end in bind, which checks every required id in a fixed order. bind then builds the
 * binding with all views or throws for the first missing one.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnNetworkSettings;

  @NonNull
  public final TextView btnWifiSettings;

  @NonNull
  public final RecyclerView countriesRecyclerView;

  @NonNull
  public final LinearLayout countryResultsLayout;

  @NonNull
  public final TextView errorMessageView;

  @NonNull
  public final ScrollView errorScrollView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final RecyclerView languageRecyclerView;

  @NonNull
  public final LinearLayout languageResultsLayout;

  @NonNull
  public final FrameLayout searchLoadingView;

  /**
   * A ScrollView distinct from searchResultsView below, which is a RecyclerView; the two have
   * different ids and types.
   */
  @NonNull
  public final ScrollView searchResultsLayout;

  @NonNull
  public final RecyclerView searchResultsView;

  @NonNull
  public final RecyclerView suggestionsView;

  private SearchFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnNetworkSettings, @NonNull TextView btnWifiSettings,
      @NonNull RecyclerView countriesRecyclerView, @NonNull LinearLayout countryResultsLayout,
      @NonNull TextView errorMessageView, @NonNull ScrollView errorScrollView,
      @NonNull AppCompatImageView imageView2, @NonNull RecyclerView languageRecyclerView,
      @NonNull LinearLayout languageResultsLayout, @NonNull FrameLayout searchLoadingView,
      @NonNull ScrollView searchResultsLayout, @NonNull RecyclerView searchResultsView,
      @NonNull RecyclerView suggestionsView) {
    // Only stores views that bind has already found and checked for null, so no field is ever
    // null.
    this.rootView = rootView;
    this.btnNetworkSettings = btnNetworkSettings;
    this.btnWifiSettings = btnWifiSettings;
    this.countriesRecyclerView = countriesRecyclerView;
    this.countryResultsLayout = countryResultsLayout;
    this.errorMessageView = errorMessageView;
    this.errorScrollView = errorScrollView;
    this.imageView2 = imageView2;
    this.languageRecyclerView = languageRecyclerView;
    this.languageResultsLayout = languageResultsLayout;
    this.searchLoadingView = searchLoadingView;
    this.searchResultsLayout = searchResultsLayout;
    this.searchResultsView = searchResultsView;
    this.suggestionsView = suggestionsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false even when a parent is given, so bind always
    // receives this layout's own RelativeLayout root. Attaching happens only through the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup leaves the labeled block with id set to that lookup's id, so the code
    // after the block names exactly one view. Example: if both errorMessageView and
    // suggestionsView are missing, only errorMessageView is reported because it is checked first.
    missingId: {
      id = R.id.btnNetworkSettings;
      // If a view with this id exists but is not a TextView, the assignment throws
      // ClassCastException instead of reporting a missing id.
      TextView btnNetworkSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNetworkSettings == null) {
        break missingId;
      }

      id = R.id.btnWifiSettings;
      TextView btnWifiSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnWifiSettings == null) {
        break missingId;
      }

      id = R.id.countriesRecyclerView;
      RecyclerView countriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (countriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.countryResultsLayout;
      LinearLayout countryResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryResultsLayout == null) {
        break missingId;
      }

      id = R.id.errorMessageView;
      TextView errorMessageView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) {
        break missingId;
      }

      id = R.id.errorScrollView;
      ScrollView errorScrollView = ViewBindings.findChildViewById(rootView, id);
      if (errorScrollView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.languageRecyclerView;
      RecyclerView languageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (languageRecyclerView == null) {
        break missingId;
      }

      id = R.id.languageResultsLayout;
      LinearLayout languageResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageResultsLayout == null) {
        break missingId;
      }

      id = R.id.searchLoadingView;
      FrameLayout searchLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingView == null) {
        break missingId;
      }

      // Unlike the other ids here, this one is in snake case, while the field keeps the camel-case
      // name searchResultsLayout. A search for the field name will not find the id in the layout.
      id = R.id.search_results_layout;
      ScrollView searchResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsLayout == null) {
        break missingId;
      }

      id = R.id.searchResultsView;
      RecyclerView searchResultsView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsView == null) {
        break missingId;
      }

      id = R.id.suggestionsView;
      RecyclerView suggestionsView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all thirteen lookups succeed; a root of
      // another type then fails with ClassCastException.
      return new SearchFragmentBinding((RelativeLayout) rootView, btnNetworkSettings,
          btnWifiSettings, countriesRecyclerView, countryResultsLayout, errorMessageView,
          errorScrollView, imageView2, languageRecyclerView, languageResultsLayout,
          searchLoadingView, searchResultsLayout, searchResultsView, suggestionsView);
    }
    // Converting the failed id to its resource name makes the exception message readable, for
    // example naming suggestionsView instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
