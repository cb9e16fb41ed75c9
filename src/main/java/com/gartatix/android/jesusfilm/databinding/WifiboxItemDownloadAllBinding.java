/*
 * Binds the download-all item layout to typed fields under a LinearLayout root: a RelativeLayout
 * container, an image view, a LinearLayout content area and two text views. inflate turns the
 * layout resource into views and passes the root to bind. bind resolves the five children in a
 * fixed order and throws a NullPointerException naming the first one missing.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class WifiboxItemDownloadAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RelativeLayout here, while WifiboxItemCollapseableBinding maps the same
   * btn_download_all ID to a LinearLayout. Each binding casts to the type its own layout declares,
   * so the two fields are not interchangeable.
   */
  @NonNull
  public final RelativeLayout btnDownloadAll;

  @NonNull
  public final AppCompatImageView icDownload;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView txtPrimary;

  @NonNull
  public final TextView txtSecondary;

  private WifiboxItemDownloadAllBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnDownloadAll, @NonNull AppCompatImageView icDownload,
      @NonNull LinearLayout llContent, @NonNull TextView txtPrimary,
      @NonNull TextView txtSecondary) {
    this.rootView = rootView;
    this.btnDownloadAll = btnDownloadAll;
    this.icDownload = icDownload;
    this.llContent = llContent;
    this.txtPrimary = txtPrimary;
    this.txtSecondary = txtSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiboxItemDownloadAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attach. The root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiboxItemDownloadAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only lets the inflater build layout params. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.wifibox_item_download_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiboxItemDownloadAllBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block. id then still holds the failing ID for the
    // error message.
    missingId: {
      id = R.id.btn_download_all;
      RelativeLayout btnDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadAll == null) {
        break missingId;
      }

      id = R.id.ic_download;
      AppCompatImageView icDownload = ViewBindings.findChildViewById(rootView, id);
      if (icDownload == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.txt_primary;
      TextView txtPrimary = ViewBindings.findChildViewById(rootView, id);
      if (txtPrimary == null) {
        break missingId;
      }

      id = R.id.txt_secondary;
      TextView txtSecondary = ViewBindings.findChildViewById(rootView, id);
      if (txtSecondary == null) {
        break missingId;
      }

      // The unchecked root cast requires a LinearLayout root. That is checked only after all five
      // children were found.
      return new WifiboxItemDownloadAllBinding((LinearLayout) rootView, btnDownloadAll, icDownload,
          llContent, txtPrimary, txtSecondary);
    }
    // Example: if ll_content is absent, the first two lookups pass, id stays at R.id.ll_content,
    // and the message carries that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
