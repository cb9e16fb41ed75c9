/*
 * Binds the browse list row layout: bind resolves seven named children beneath a ConstraintLayout
 * root and stores them, along with the root itself, in public final fields. The inflate overloads
 * create the row and hand it to bind, so both paths share the same checks. A row lacking any
 * required child cannot be bound, and the first absent id is reported by name.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;

public final class ItemBrowseListBinding implements ViewBinding {
  /**
   * This field and the public root field end up referring to the same ConstraintLayout instance.
   * root is public, while rootView is reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgDownloadIndicator;

  @NonNull
  public final AppCompatImageView imgSelectedIndicator;

  @NonNull
  public final SimpleDraweeView imgThumbnail;

  @NonNull
  public final AppCompatImageButton moreButton;

  /**
   * Not looked up by id: bind stores the cast root view here, so root is the same object as
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textViewSubtitle1;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final SimpleDraweeView thumbnailView;

  private ItemBrowseListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgDownloadIndicator,
      @NonNull AppCompatImageView imgSelectedIndicator, @NonNull SimpleDraweeView imgThumbnail,
      @NonNull AppCompatImageButton moreButton, @NonNull ConstraintLayout root,
      @NonNull TextView textViewSubtitle1, @NonNull TextView textViewTitle,
      @NonNull SimpleDraweeView thumbnailView) {
    this.rootView = rootView;
    this.imgDownloadIndicator = imgDownloadIndicator;
    this.imgSelectedIndicator = imgSelectedIndicator;
    this.imgThumbnail = imgThumbnail;
    this.moreButton = moreButton;
    this.root = root;
    this.textViewSubtitle1 = textViewSubtitle1;
    this.textViewTitle = textViewTitle;
    this.thumbnailView = thumbnailView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrowseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the caller must add the returned root itself; a true value with a
   * null parent fails at addView.
   */
  @NonNull
  public static ItemBrowseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_browse_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBrowseListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.img_download_indicator;
      AppCompatImageView imgDownloadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgDownloadIndicator == null) {
        break missingId;
      }

      id = R.id.img_selected_indicator;
      AppCompatImageView imgSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectedIndicator == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      SimpleDraweeView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.moreButton;
      AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // No lookup is needed because the field is the root view itself. The cast throws
      // ClassCastException here, before the remaining lookups, if the root is not a
      // ConstraintLayout. id is left at R.id.moreButton, but the next step overwrites it before
      // any later break, so error reporting stays correct.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textViewSubtitle1;
      TextView textViewSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle1 == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.thumbnailView;
      SimpleDraweeView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      // This cast repeats the one made for root, so it cannot fail at this point.
      return new ItemBrowseListBinding((ConstraintLayout) rootView, imgDownloadIndicator,
          imgSelectedIndicator, imgThumbnail, moreButton, root, textViewSubtitle1, textViewTitle,
          thumbnailView);
    }
    // Example: a row missing only thumbnailView passes six lookups, leaves id at
    // R.id.thumbnailView, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
