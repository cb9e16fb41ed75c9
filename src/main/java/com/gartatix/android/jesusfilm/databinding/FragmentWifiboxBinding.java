/*
 * Binds the wifibox layout to final fields. Its RelativeLayout root has nine named children,
 * including a CircleProgressBar, a delete-all button, three header text views, a loading bar and a
 * RecyclerView. inflate creates the view tree and hands it to bind. bind resolves each child by id
 * in a fixed order and builds the holder only when every one is found. Nothing changes after
 * construction; callers read the fields and getRoot.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.downloads.CircleProgressBar;

public final class FragmentWifiboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind looks this view up the same way as the framework widgets. The layout entry must therefore
   * be this class or a subclass, or the assignment from findChildViewById throws
   * ClassCastException.
   */
  @NonNull
  public final CircleProgressBar allDownloadsProgressBar;

  @NonNull
  public final AppCompatImageButton deleteAllButton;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerSubtitle2;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout linearContent;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  @NonNull
  public final RelativeLayout wifiBoxHeader;

  @NonNull
  public final RecyclerView wifiBoxRecyclerView;

  private FragmentWifiboxBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressBar allDownloadsProgressBar,
      @NonNull AppCompatImageButton deleteAllButton, @NonNull TextView headerSubtitle,
      @NonNull TextView headerSubtitle2, @NonNull TextView headerTitle,
      @NonNull LinearLayout linearContent, @NonNull ContentLoadingProgressBar loadingProgressBar,
      @NonNull RelativeLayout wifiBoxHeader, @NonNull RecyclerView wifiBoxRecyclerView) {
    this.rootView = rootView;
    this.allDownloadsProgressBar = allDownloadsProgressBar;
    this.deleteAllButton = deleteAllButton;
    this.headerSubtitle = headerSubtitle;
    this.headerSubtitle2 = headerSubtitle2;
    this.headerTitle = headerTitle;
    this.linearContent = linearContent;
    this.loadingProgressBar = loadingProgressBar;
    this.wifiBoxHeader = wifiBoxHeader;
    this.wifiBoxRecyclerView = wifiBoxRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiboxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root layout attributes are not resolved against a container, and the
    // tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout's root rather than parent, while the
    // parent still supplies layout params. If attachToParent is true and parent is null, the call
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_wifibox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiboxBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The nine lookups run in declaration order, and the first missing view wins. A layout lacking
    // both deleteAllButton and wifiBoxRecyclerView reports deleteAllButton.
    missingId: {
      id = R.id.allDownloadsProgressBar;
      CircleProgressBar allDownloadsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (allDownloadsProgressBar == null) {
        break missingId;
      }

      id = R.id.deleteAllButton;
      AppCompatImageButton deleteAllButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllButton == null) {
        break missingId;
      }

      id = R.id.headerSubtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.headerSubtitle2;
      TextView headerSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle2 == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.linearContent;
      LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
      if (linearContent == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ContentLoadingProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.wifiBoxHeader;
      RelativeLayout wifiBoxHeader = ViewBindings.findChildViewById(rootView, id);
      if (wifiBoxHeader == null) {
        break missingId;
      }

      id = R.id.wifiBoxRecyclerView;
      RecyclerView wifiBoxRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wifiBoxRecyclerView == null) {
        break missingId;
      }

      // Built only after all nine views are found; rootView must be a RelativeLayout or this cast
      // throws.
      return new FragmentWifiboxBinding((RelativeLayout) rootView, allDownloadsProgressBar,
          deleteAllButton, headerSubtitle, headerSubtitle2, headerTitle, linearContent,
          loadingProgressBar, wifiBoxHeader, wifiBoxRecyclerView);
    }
    // The id held at the break point becomes its package:type/name resource name for the message.
    // The NullPointerException stops a half-filled holder from being built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
