/*
 * Wraps the fragment_language_stack layout, whose root is a FrameLayout, in an object that holds
 * typed references to its header, progress bar and video RecyclerView. Callers either inflate the
 * layout through one of the two inflate overloads or pass an existing view to bind, and both paths
 * end in bind. bind looks up each required child by id beneath the root and stops at the first one
 * it cannot find. The header is wrapped in its own binding, so its children are reached through
 * languageHeaderForStacksRoot rather than through this class.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class FragmentLanguageStackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LanguageHeaderForLanguageStacksBinding languageHeaderForStacksRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView videoRecyclerView;

  private FragmentLanguageStackBinding(@NonNull FrameLayout rootView,
      @NonNull LanguageHeaderForLanguageStacksBinding languageHeaderForStacksRoot,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView videoRecyclerView) {
    this.rootView = rootView;
    this.languageHeaderForStacksRoot = languageHeaderForStacksRoot;
    this.progressBar = progressBar;
    this.videoRecyclerView = videoRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageStackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; attaching
    // happens by hand below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_language_stack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageStackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, so only the first gap is reported: with both the header and
    // progressBar absent, the message names language_header_for_stacks_root, and progressBar shows
    // up only once the header exists.
    missingId: {
      id = R.id.language_header_for_stacks_root;
      View languageHeaderForStacksRoot = ViewBindings.findChildViewById(rootView, id);
      if (languageHeaderForStacksRoot == null) {
        break missingId;
      }
      // The header's own children are resolved by its binding's bind before this method checks the
      // remaining two views.
      LanguageHeaderForLanguageStacksBinding binding_languageHeaderForStacksRoot = LanguageHeaderForLanguageStacksBinding.bind(languageHeaderForStacksRoot);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.videoRecyclerView;
      RecyclerView videoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException rather than the missing-view error if the root is not a
      // FrameLayout.
      return new FragmentLanguageStackBinding((FrameLayout) rootView,
          binding_languageHeaderForStacksRoot, progressBar, videoRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
