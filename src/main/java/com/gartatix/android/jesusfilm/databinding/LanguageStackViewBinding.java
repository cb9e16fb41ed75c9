/*
 * Binds the language stack layout: a FrameLayout root holding a sticky header FrameLayout and a
 * RecyclerView. inflate creates the layout unattached, adds it to the parent only on request, and
 * passes the root to bind. bind looks up both children and fails with a NullPointerException
 * naming the first id it cannot find.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class LanguageStackViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout languageStackStickyHeaderHolder;

  @NonNull
  public final RecyclerView videoListView;

  private LanguageStackViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout languageStackStickyHeaderHolder, @NonNull RecyclerView videoListView) {
    this.rootView = rootView;
    this.languageStackStickyHeaderHolder = languageStackStickyHeaderHolder;
    this.videoListView = videoListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageStackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageStackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_stack_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageStackViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this block leaves it at the
    // missing one; for example, if the header holder exists but video_list_view does not, the
    // message names video_list_view.
    missingId: {
      id = R.id.language_stack_sticky_header_holder;
      FrameLayout languageStackStickyHeaderHolder = ViewBindings.findChildViewById(rootView, id);
      if (languageStackStickyHeaderHolder == null) {
        break missingId;
      }

      id = R.id.video_list_view;
      RecyclerView videoListView = ViewBindings.findChildViewById(rootView, id);
      if (videoListView == null) {
        break missingId;
      }

      return new LanguageStackViewBinding((FrameLayout) rootView, languageStackStickyHeaderHolder,
          videoListView);
    }
    // The label missingId and this String share a name but not a namespace; the resource name
    // comes from the id set just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
