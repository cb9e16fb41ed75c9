/*
 * Binds the media component search row built from R.layout.list_item_search_media_component. The
 * row has a ConstraintLayout root and one title TextView. Either inflate method passes the row's
 * root to bind, which casts the root, finds title and stores both through the private constructor.
 * The root ends up in both the root field and getRoot().
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ListItemSearchMediaComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  private ListItemSearchMediaComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull TextView title) {
    this.rootView = rootView;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchMediaComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and does not attach, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchMediaComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is attached to only when attachToParent is true, and
    // then it must not be null.
    View root = inflater.inflate(R.layout.list_item_search_media_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchMediaComponentBinding bind(@NonNull View rootView) {
    // Each lookup breaks to missingId with the id of the first absent view.
    ConstraintLayout root = (ConstraintLayout) rootView;
    // The root cast above runs before any lookup, so a top element that is not a ConstraintLayout
    // fails with ClassCastException even when title is present.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemSearchMediaComponentBinding((ConstraintLayout) rootView, root, title);
    }
    // title is the only lookup, so whenever control reaches here id is R.id.title and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
