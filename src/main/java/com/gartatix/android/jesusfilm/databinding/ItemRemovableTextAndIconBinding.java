/*
 * Binds a row with a remove button, an image and a text label under a RelativeLayout root,
 * exposing them as public final fields. The inflate overloads create the row detached, optionally
 * add it to a parent, and then call bind. bind resolves the three children in order and fails on
 * the first missing one.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class ItemRemovableTextAndIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnRemove;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView txt;

  private ItemRemovableTextAndIconBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnRemove, @NonNull ImageView img, @NonNull TextView txt) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.img = img;
    this.txt = txt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRemovableTextAndIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Detached inflation followed by an optional manual addView; attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static ItemRemovableTextAndIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_removable_text_and_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemovableTextAndIconBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    // Lookups run btn_remove, then img, then txt. If btn_remove is present but img is missing, id
    // holds R.id.img when the block is left and the exception names it.
    missingId: {
      id = R.id.btn_remove;
      AppCompatImageButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout, even when all
      // three children were found.
      return new ItemRemovableTextAndIconBinding((RelativeLayout) rootView, btnRemove, img, txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
