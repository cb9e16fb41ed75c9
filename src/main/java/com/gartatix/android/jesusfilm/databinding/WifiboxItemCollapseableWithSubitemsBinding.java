/*
 * Binds a layout whose LinearLayout root holds one required child container, llSubItems, to a
 * typed field. inflate creates the view tree and hands it to bind, which checks that single child
 * and then either returns the binding or throws.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class WifiboxItemCollapseableWithSubitemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child looked up. bind guarantees it is non-null.
   */
  @NonNull
  public final LinearLayout llSubItems;

  private WifiboxItemCollapseableWithSubitemsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSubItems) {
    this.rootView = rootView;
    this.llSubItems = llSubItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiboxItemCollapseableWithSubitemsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiboxItemCollapseableWithSubitemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params. Attaching happens in the addView below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.wifibox_item_collapseable_with_subitems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiboxItemCollapseableWithSubitemsBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block. The ID is used directly for the search and,
    // on failure, for the resource name in the NullPointerException message.
    LinearLayout llSubItems = ViewBindings.findChildViewById(rootView, R.id.ll_sub_items);
    if (llSubItems == null) {
      String missingId = rootView.getResources().getResourceName(R.id.ll_sub_items);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Unchecked cast: the layout's root must be a LinearLayout, or ClassCastException is thrown
    // here.
    return new WifiboxItemCollapseableWithSubitemsBinding((LinearLayout) rootView, llSubItems);
  }
}
