/*
 * Binds a collapsible list-item layout to typed fields. The layout has a LinearLayout root, which
 * doubles as the header, plus two LinearLayout containers, two image views and three text views.
 * Both inflate overloads end in bind. bind looks the children up in a fixed order and fails with a
 * NullPointerException naming the first absent ID, so any returned binding has every field
 * non-null.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class WifiboxItemCollapseableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnCollapse;

  @NonNull
  public final LinearLayout btnDownloadAll;

  @NonNull
  public final AppCompatImageView icDownloadAll;

  @NonNull
  public final AppCompatImageView imgCollapse;

  /**
   * Same object as rootView and as getRoot's result. bind assigns it from the root rather than
   * looking it up.
   */
  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView txtDownloadAll;

  @NonNull
  public final TextView txtPrimary;

  @NonNull
  public final TextView txtSecondary;

  /**
   * Private, so the only way to obtain an instance is through bind, after all null checks have
   * passed.
   */
  private WifiboxItemCollapseableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnCollapse, @NonNull LinearLayout btnDownloadAll,
      @NonNull AppCompatImageView icDownloadAll, @NonNull AppCompatImageView imgCollapse,
      @NonNull LinearLayout llHeader, @NonNull TextView txtDownloadAll,
      @NonNull TextView txtPrimary, @NonNull TextView txtSecondary) {
    this.rootView = rootView;
    this.btnCollapse = btnCollapse;
    this.btnDownloadAll = btnDownloadAll;
    this.icDownloadAll = icDownloadAll;
    this.imgCollapse = imgCollapse;
    this.llHeader = llHeader;
    this.txtDownloadAll = txtDownloadAll;
    this.txtPrimary = txtPrimary;
    this.txtSecondary = txtSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiboxItemCollapseableBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiboxItemCollapseableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can size layout params for it. Attaching is
    // left to the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.wifibox_item_collapseable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiboxItemCollapseableBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here to the shared error path. id keeps the ID that failed, so the
    // message names the first missing view.
    missingId: {
      id = R.id.btn_collapse;
      LinearLayout btnCollapse = ViewBindings.findChildViewById(rootView, id);
      if (btnCollapse == null) {
        break missingId;
      }

      id = R.id.btn_download_all;
      LinearLayout btnDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadAll == null) {
        break missingId;
      }

      id = R.id.ic_download_all;
      AppCompatImageView icDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (icDownloadAll == null) {
        break missingId;
      }

      id = R.id.img_collapse;
      AppCompatImageView imgCollapse = ViewBindings.findChildViewById(rootView, id);
      if (imgCollapse == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is cast. A root of another type throws
      // ClassCastException after the first four lookups have passed.
      LinearLayout llHeader = (LinearLayout) rootView;

      id = R.id.txt_download_all;
      TextView txtDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadAll == null) {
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

      return new WifiboxItemCollapseableBinding((LinearLayout) rootView, btnCollapse,
          btnDownloadAll, icDownloadAll, imgCollapse, llHeader, txtDownloadAll, txtPrimary,
          txtSecondary);
    }
    // Example: with txt_secondary missing, every earlier lookup succeeds and id is left at
    // R.id.txt_secondary. The thrown message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
