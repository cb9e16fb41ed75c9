/*
 * Binds the toolbar_search layout: a RelativeLayout root holding a Toolbar, a LinearLayout
 * container, a clear icon and a CustomSearchEditText. inflate hands a freshly inflated view to
 * bind, which looks up the four children in order. At the first absent child it stops and throws
 * an exception carrying that id's resource name.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.legacy.CustomSearchEditText;

public final class ToolbarSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView searchClear;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final Toolbar searchToolbar;

  @NonNull
  public final CustomSearchEditText searchView;

  /**
   * Not looked up by id: bind assigns the root itself, so this field and getRoot() return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout toolbarSearchLayout;

  private ToolbarSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView searchClear, @NonNull LinearLayout searchContainer,
      @NonNull Toolbar searchToolbar, @NonNull CustomSearchEditText searchView,
      @NonNull RelativeLayout toolbarSearchLayout) {
    this.rootView = rootView;
    this.searchClear = searchClear;
    this.searchContainer = searchContainer;
    this.searchToolbar = searchToolbar;
    this.searchView = searchView;
    this.toolbarSearchLayout = toolbarSearchLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the view is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, on a break, it still names the view that was
    // not found.
    missingId: {
      id = R.id.search_clear;
      AppCompatImageView searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      Toolbar searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      id = R.id.search_view;
      CustomSearchEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root is reused rather than searched for, since findChildViewById skips the root view
      // itself.
      RelativeLayout toolbarSearchLayout = (RelativeLayout) rootView;

      // Both casts fail with ClassCastException if the root is not a RelativeLayout; none of the
      // child lookups would catch that.
      return new ToolbarSearchBinding((RelativeLayout) rootView, searchClear, searchContainer,
          searchToolbar, searchView, toolbarSearchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
