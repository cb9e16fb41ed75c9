/*
 * Inflates or wraps the fragment_downloads layout and keeps its three views as final fields, so
 * callers reach them without their own lookups. Both inflate overloads end in bind. bind finds
 * each view by id under the given root and builds the binding only when all three are present. The
 * first missing view stops the build with a NullPointerException that names it.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

/**
 * Holds typed references to the fragment_downloads views: the downloads list, with the message and button shown when it is empty.
 */
public final class FragmentDownloadsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button browseButton;

  @NonNull
  public final RecyclerView downloadList;

  @NonNull
  public final TextView emptyMessage;

  /**
   * Private, so instances come only from bind, after all three lookups have succeeded.
   */
  private FragmentDownloadsBinding(@NonNull View rootView, @NonNull Button browseButton, @NonNull RecyclerView downloadList, @NonNull TextView emptyMessage) {
    this.rootView = rootView;
    this.browseButton = browseButton;
    this.downloadList = downloadList;
    this.emptyMessage = emptyMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes produce no layout params until
    // the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params of the parent's kind. Attaching
    // stays false here and is done by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadsBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup, so a break leaves id naming the first missing view.
    int id;
    missingId: {
      id = R.id.browse_button;
      Button browseButton = ViewBindings.findChildViewById(rootView, id);
      if (browseButton == null) {
        break missingId;
      }

      id = R.id.download_list;
      RecyclerView downloadList = ViewBindings.findChildViewById(rootView, id);
      if (downloadList == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      return new FragmentDownloadsBinding(rootView, browseButton, downloadList, emptyMessage);
    }
    // getResourceName gives the full name, in the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
