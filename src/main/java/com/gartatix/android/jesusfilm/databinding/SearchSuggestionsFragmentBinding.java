/*
 * Holds typed references to the search_suggestions_fragment layout, a RelativeLayout containing a
 * FrameLayout loading view and a RecyclerView of suggestions. Both inflate methods inflate the
 * layout and pass its root to bind. bind finds the two children by id and either builds the
 * binding or throws, naming the missing id.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class SearchSuggestionsFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout searchLoadingView;

  @NonNull
  public final RecyclerView suggestionsView;

  private SearchSuggestionsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout searchLoadingView, @NonNull RecyclerView suggestionsView) {
    this.rootView = rootView;
    this.searchLoadingView = searchLoadingView;
    this.suggestionsView = suggestionsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps parent-based layout params while bind receives this
    // layout's own root; attaching happens only in the addView below.
    View root = inflater.inflate(R.layout.search_suggestions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first missing view, so when both are absent only searchLoadingView is
    // reported.
    missingId: {
      // These ids are also used in search_fragment. Each binding searches only the hierarchy it is
      // given, so the two layouts do not clash.
      id = R.id.searchLoadingView;
      FrameLayout searchLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingView == null) {
        break missingId;
      }

      id = R.id.suggestionsView;
      RecyclerView suggestionsView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails with ClassCastException once both lookups have
      // succeeded.
      return new SearchSuggestionsFragmentBinding((RelativeLayout) rootView, searchLoadingView,
          suggestionsView);
    }
    // The id left from the failed lookup is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
