/*
 * Binds a LinearLayout-rooted screen to its ListView and exposes the root twice, through getRoot()
 * and the root field, which hold the same object. inflate builds the tree and calls bind, which
 * needs only the list to be present.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class InterestsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  /**
   * Same object as rootView. It is set from the cast root in bind, not found by a lookup.
   */
  @NonNull
  public final LinearLayout root;

  private InterestsActivityBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.listView = listView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterestsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InterestsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.interests_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterestsActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // listView is the only lookup, so it is the only id the missing-view message can name.
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Casting the root here, before the constructor casts it again, throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new InterestsActivityBinding((LinearLayout) rootView, listView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
