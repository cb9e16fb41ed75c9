/*
 * Inflates or wraps the fragment_language_details layout and keeps its views as final fields. bind
 * checks the header include, the progress bar and the main video list in that order, and the first
 * one missing stops the build with a NullPointerException naming it. The header include gets its
 * own binding from LanguageHeaderForLanguageStacksBinding.bind, run on the view found there. The
 * second video list is looked up but never checked, so its field is null in any layout without it.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

/**
 * Holds typed references to the fragment_language_details views: a language's header and its videos; the right-hand list exists only in the two-pane layout.
 */
public final class FragmentLanguageDetailsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A nested binding for the included header, not a view; its root is the view found by
   * language_header_for_stacks_root.
   */
  @NonNull
  public final LanguageHeaderForLanguageStacksBinding languageHeaderForStacksRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView videoRecyclerView;

  /**
   * Callers must check this for null before use, since bind stores whatever the lookup returns.
   */
  @Nullable
  public final RecyclerView videoRecyclerViewRight;

  private FragmentLanguageDetailsBinding(@NonNull View rootView, @NonNull LanguageHeaderForLanguageStacksBinding languageHeaderForStacksRoot, @NonNull ProgressBar progressBar, @NonNull RecyclerView videoRecyclerView, @Nullable RecyclerView videoRecyclerViewRight) {
    this.rootView = rootView;
    this.languageHeaderForStacksRoot = languageHeaderForStacksRoot;
    this.progressBar = progressBar;
    this.videoRecyclerView = videoRecyclerView;
    this.videoRecyclerViewRight = videoRecyclerViewRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the root take layout params from the parent's
    // type. addView below then attaches it and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_language_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageDetailsBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup, so a break leaves id naming the first missing view.
    int id;
    missingId: {
      id = R.id.language_header_for_stacks_root;
      View languageHeaderForStacksRootView = ViewBindings.findChildViewById(rootView, id);
      if (languageHeaderForStacksRootView == null) {
        break missingId;
      }
      // Built as soon as its root is found, but a later missing view still discards it, because
      // the return below is reached only after every required lookup.
      LanguageHeaderForLanguageStacksBinding binding_languageHeaderForStacksRoot = LanguageHeaderForLanguageStacksBinding.bind(languageHeaderForStacksRootView);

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

      // A null result here does not break, so this id never appears in the missing-view message.
      id = R.id.videoRecyclerViewRight;
      RecyclerView videoRecyclerViewRight = ViewBindings.findChildViewById(rootView, id);

      return new FragmentLanguageDetailsBinding(rootView, binding_languageHeaderForStacksRoot, progressBar, videoRecyclerView, videoRecyclerViewRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
