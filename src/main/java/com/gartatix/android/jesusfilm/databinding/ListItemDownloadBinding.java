/*
 * Binds the download list row: a LinearLayout root with title, language and download size
 * TextViews. inflate creates the row unattached and hands it to bind. bind finds the three texts
 * among the root's descendants in a fixed order and throws a NullPointerException naming the first
 * missing id.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ListItemDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadSizeView;

  @NonNull
  public final TextView languageView;

  /**
   * Same object as rootView, which getRoot also returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView titleView;

  private ListItemDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadSizeView, @NonNull TextView languageView,
      @NonNull LinearLayout root, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.downloadSizeView = downloadSizeView;
    this.languageView = languageView;
    this.root = root;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and calling addView separately means a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is downloadSizeView, languageView, titleView; if both of the last two are
    // missing, only languageView is reported because the block is left at the first failure.
    missingId: {
      id = R.id.downloadSizeView;
      TextView downloadSizeView = ViewBindings.findChildViewById(rootView, id);
      if (downloadSizeView == null) {
        break missingId;
      }

      id = R.id.languageView;
      TextView languageView = ViewBindings.findChildViewById(rootView, id);
      if (languageView == null) {
        break missingId;
      }

      // root is the root view itself, not a child, so no id is set or checked for it and id still
      // holds languageView's id here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ListItemDownloadBinding((LinearLayout) rootView, downloadSizeView, languageView,
          root, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
