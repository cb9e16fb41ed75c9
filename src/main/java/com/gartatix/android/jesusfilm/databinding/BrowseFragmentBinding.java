/*
 * Wraps a view inflated from browse_fragment, which is a RelativeLayout root, and exposes its
 * button, message text, progress bar, list, view stub and included language header. inflate always
 * inflates without attaching and then delegates to bind. bind looks up each required child in a
 * fixed order, and the first one it cannot find aborts construction with a NullPointerException
 * naming that id. The included header is wrapped in its own nested binding, so its children are
 * reached through languageHeaderForStacksRoot.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class BrowseFragmentBinding implements ViewBinding {
  /**
   * The same object as root; it is kept separately so getRoot can satisfy the ViewBinding contract
   * with the concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView browseButton;

  @NonNull
  public final TextView emptyMessage;

  /**
   * A nested binding built from the included header's root view, not the header view itself.
   */
  @NonNull
  public final LanguageHeaderForLanguageStacksBinding languageHeaderForStacksRoot;

  /**
   * Remains a ViewStub until someone inflates it; after inflation the stub leaves the hierarchy,
   * but this field still points to it.
   */
  @NonNull
  public final ViewStub noItems;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Filled by casting the root rather than by lookup, because the child search used for the other
   * fields does not include the root itself.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView videoListView;

  private BrowseFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView browseButton,
      @NonNull TextView emptyMessage,
      @NonNull LanguageHeaderForLanguageStacksBinding languageHeaderForStacksRoot,
      @NonNull ViewStub noItems, @NonNull ProgressBar progressBar, @NonNull RelativeLayout root,
      @NonNull RecyclerView videoListView) {
    this.rootView = rootView;
    this.browseButton = browseButton;
    this.emptyMessage = emptyMessage;
    this.languageHeaderForStacksRoot = languageHeaderForStacksRoot;
    this.noItems = noItems;
    this.progressBar = progressBar;
    this.root = root;
    this.videoListView = videoListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent's LayoutParams be generated for the root
    // without adding it yet. attachToParent true with a null parent then fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.browse_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still holding the missing view's id, so
    // the error below names that exact view.
    missingId: {
      id = R.id.browseButton;
      // ViewBindings.findChildViewById searches only the descendants of rootView and returns null
      // when nothing carries the id.
      TextView browseButton = ViewBindings.findChildViewById(rootView, id);
      if (browseButton == null) {
        break missingId;
      }

      id = R.id.emptyMessage;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.language_header_for_stacks_root;
      View languageHeaderForStacksRoot = ViewBindings.findChildViewById(rootView, id);
      if (languageHeaderForStacksRoot == null) {
        break missingId;
      }
      // The header lookup must succeed first, because its bind needs the header root that was
      // found.
      LanguageHeaderForLanguageStacksBinding binding_languageHeaderForStacksRoot = LanguageHeaderForLanguageStacksBinding.bind(languageHeaderForStacksRoot);

      id = R.id.no_items;
      ViewStub noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout; no lookup is needed because
      // the root itself is this view.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.video_list_view;
      RecyclerView videoListView = ViewBindings.findChildViewById(rootView, id);
      if (videoListView == null) {
        break missingId;
      }

      return new BrowseFragmentBinding((RelativeLayout) rootView, browseButton, emptyMessage,
          binding_languageHeaderForStacksRoot, noItems, progressBar, root, videoListView);
    }
    // getResourceName gives the package:id/name form. For example, if video_list_view is absent,
    // every earlier lookup has succeeded and the message ends with id/video_list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
