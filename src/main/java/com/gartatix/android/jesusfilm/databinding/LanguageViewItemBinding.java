/*
 * Wraps the language_view_item layout, whose root is itself a TextView, and exposes that same view
 * as textViewTitle.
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

public final class LanguageViewItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewTitle;

  private LanguageViewItemBinding(@NonNull TextView rootView, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.language_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageViewItemBinding bind(@NonNull View rootView) {
    // bind searches for no children, so this null check is its only validation apart from the
    // casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done: the title is the root, so rootView and textViewTitle refer to one object
    // and setting text on either changes the same view.
    TextView textViewTitle = (TextView) rootView;

    return new LanguageViewItemBinding((TextView) rootView, textViewTitle);
  }
}
