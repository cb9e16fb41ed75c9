/*
 * Wraps the search_header layout, whose root is a TextView. bind does no lookups: it casts the
 * root and stores that one object both as the root and as sectionHeader.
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

public final class SearchHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sectionHeader;

  private SearchHeaderBinding(@NonNull TextView rootView, @NonNull TextView sectionHeader) {
    this.rootView = rootView;
    this.sectionHeader = sectionHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root only when asked; passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHeaderBinding bind(@NonNull View rootView) {
    // A null root is rejected with the parameter name as the message, because the annotation alone
    // does not enforce non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView sectionHeader = (TextView) rootView;
    return new SearchHeaderBinding((TextView) rootView, sectionHeader);
  }
}
