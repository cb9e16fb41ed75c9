/*
 * Wraps the search_footer layout, whose root is itself a TextView, so bind does no child lookups.
 * It casts the root and stores the same object both as the root and as searchFooter.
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

public final class SearchFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView searchFooter;

  private SearchFooterBinding(@NonNull TextView rootView, @NonNull TextView searchFooter) {
    this.rootView = rootView;
    this.searchFooter = searchFooter;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root itself only when asked; passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.search_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFooterBinding bind(@NonNull View rootView) {
    // A null argument is rejected here with the parameter name as the message, because the
    // annotation alone does not stop one.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    TextView searchFooter = (TextView) rootView;
    return new SearchFooterBinding((TextView) rootView, searchFooter);
  }
}
