/*
 * Binds the search suggestion row built from R.layout.list_item_search_suggestion. The row has a
 * LinearLayout root and a single title TextView. Either inflate method hands the row's root to
 * bind, which casts it, finds title and builds the binding through the private constructor.
 * Callers read title and getRoot() from the result.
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

public final class ListItemSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same LinearLayout object as rootView and getRoot().
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView title;

  private ListItemSearchSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull TextView title) {
    this.rootView = rootView;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching, so the row is built without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params during inflation, and the row is added to it only when
    // attachToParent is true. With a null parent, true throws at addView.
    View root = inflater.inflate(R.layout.list_item_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchSuggestionBinding bind(@NonNull View rootView) {
    // Each lookup breaks to missingId with the id of the first absent view.
    LinearLayout root = (LinearLayout) rootView;
    // The root is cast before title is looked up, so a wrong root class gives ClassCastException
    // first, regardless of whether title exists.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemSearchSuggestionBinding((LinearLayout) rootView, root, title);
    }
    // Only title is looked up, so id is always R.id.title when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
