/*
 * Binds a layout whose root is the lone checkbox, so rootView and the checkbox field hold the same
 * CheckBox instance and no child lookups happen.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartatix.android.jesusfilm.R;

public final class ItemCheckboxBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox checkbox;

  private ItemCheckboxBinding(@NonNull CheckBox rootView, @NonNull CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind has no children to search for. It rejects a null view with an explicit
   * NullPointerException, and a root that is not a CheckBox fails at the cast with
   * ClassCastException.
   */
  @NonNull
  public static ItemCheckboxBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckBox checkbox = (CheckBox) rootView;

    return new ItemCheckboxBinding((CheckBox) rootView, checkbox);
  }
}
