/*
 * Binds the activity_language_selection layout: a RelativeLayout root holding a list RecyclerView,
 * a no-subtitles TextView, a ContentLoadingProgressBar and an included search toolbar. Both
 * inflate overloads delegate to bind, which resolves each child by id in a fixed order. bind wraps
 * the included toolbar view in its own ToolbarSearchBinding, so callers reach the toolbar's
 * children through toolbarSearchLayout rather than through raw views.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ActivityLanguageSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView languageRecyclerView;

  @NonNull
  public final TextView noSubtitlesView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * Nested binding for the included toolbar layout, built in bind from the view found under
   * toolbar_search_layout.
   */
  @NonNull
  public final ToolbarSearchBinding toolbarSearchLayout;

  private ActivityLanguageSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView languageRecyclerView, @NonNull TextView noSubtitlesView,
      @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ToolbarSearchBinding toolbarSearchLayout) {
    this.rootView = rootView;
    this.languageRecyclerView = languageRecyclerView;
    this.noSubtitlesView = noSubtitlesView;
    this.progressBar = progressBar;
    this.toolbarSearchLayout = toolbarSearchLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false only gives the root layout parameters suited to
    // that parent. Attachment happens below, so a true flag with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A null result breaks out of this labelled block,
    // which skips the remaining lookups and the constructor, so the exception below reports
    // exactly that id.
    missingId: {
      id = R.id.languageRecyclerView;
      RecyclerView languageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (languageRecyclerView == null) {
        break missingId;
      }

      id = R.id.noSubtitlesView;
      TextView noSubtitlesView = ViewBindings.findChildViewById(rootView, id);
      if (noSubtitlesView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar_search_layout;
      View toolbarSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchLayout == null) {
        break missingId;
      }
      // The toolbar is bound only after its root view was found; finding its children is delegated
      // to ToolbarSearchBinding.bind.
      ToolbarSearchBinding binding_toolbarSearchLayout = ToolbarSearchBinding.bind(toolbarSearchLayout);

      // The cast requires the layout root to be a RelativeLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityLanguageSelectionBinding((RelativeLayout) rootView, languageRecyclerView,
          noSubtitlesView, progressBar, binding_toolbarSearchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
