/*
 * Wraps the navigation_list_item layout, whose root is itself a TextView. Inflating builds that
 * view and passes it to bind, which checks it for null and stores it under two fields.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartatix.android.jesusfilm.R;

public final class NavigationListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView newnavItem;

  private NavigationListItemBinding(@NonNull TextView rootView, @NonNull TextView newnavItem) {
    this.rootView = rootView;
    this.newnavItem = newnavItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent sets layout params only; attachment, when asked for, happens next and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.navigation_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view itself, so newnavItem and getRoot return the same object; a root
    // of another type throws ClassCastException.
    TextView newnavItem = (TextView) rootView;
    return new NavigationListItemBinding((TextView) rootView, newnavItem);
  }
}
