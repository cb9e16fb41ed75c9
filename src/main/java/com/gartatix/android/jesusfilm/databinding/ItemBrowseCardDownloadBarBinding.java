/*
 * Binds the browse card's download bar layout: inflation produces a FrameLayout root, and bind
 * resolves its five child views into public final fields. Callers use the inflate overloads to
 * create the views, or bind to wrap views already inflated elsewhere. Either way, one missing
 * child stops construction with an exception that names it.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ItemBrowseCardDownloadBarBinding implements ViewBinding {
  /**
   * Same object as the view handed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView downloadActionButton;

  @NonNull
  public final AppCompatImageView downloadActionIcon;

  @NonNull
  public final FrameLayout downloadActionLayout;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadStatus;

  private ItemBrowseCardDownloadBarBinding(@NonNull FrameLayout rootView,
      @NonNull TextView downloadActionButton, @NonNull AppCompatImageView downloadActionIcon,
      @NonNull FrameLayout downloadActionLayout, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView downloadStatus) {
    this.rootView = rootView;
    this.downloadActionButton = downloadActionButton;
    this.downloadActionIcon = downloadActionIcon;
    this.downloadActionLayout = downloadActionLayout;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadStatus = downloadStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrowseCardDownloadBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and adds the root manually only on request; that case needs
   * a non-null parent, or addView fails.
   */
  @NonNull
  public static ItemBrowseCardDownloadBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_browse_card_download_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so when several children are absent only the first is reported.
   * For example, if both download_progress_bar and download_status are missing, the message names
   * download_progress_bar.
   */
  @NonNull
  public static ItemBrowseCardDownloadBarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.download_action_button;
      TextView downloadActionButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadActionButton == null) {
        break missingId;
      }

      id = R.id.download_action_icon;
      AppCompatImageView downloadActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadActionIcon == null) {
        break missingId;
      }

      id = R.id.download_action_layout;
      FrameLayout downloadActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadActionLayout == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.download_status;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      // The FrameLayout cast is the only type check on the root itself; a root of another class
      // throws ClassCastException here, after all lookups have passed.
      return new ItemBrowseCardDownloadBarBinding((FrameLayout) rootView, downloadActionButton,
          downloadActionIcon, downloadActionLayout, downloadProgressBar, downloadStatus);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable name for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
