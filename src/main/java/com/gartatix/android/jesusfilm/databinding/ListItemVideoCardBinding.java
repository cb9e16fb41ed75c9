/*
 * Binds the video card list item built from R.layout.list_item_video_card. The card has a CardView
 * root with a title area, a thumbnail, a play icon and a more button, plus a download section made
 * of an action text, a CircleProgressBar, an indicator, a linear container, a ProgressBar, a text
 * and a divider. Either inflate method builds the card and calls bind, which checks fourteen child
 * ids in alphabetical order of their field names and casts the root along the way. If every check
 * passes, the private constructor stores them all, so every field is non-null on a finished
 * binding. The first absent id ends the lookups with a NullPointerException that names it.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.downloads.CircleProgressBar;

public final class ListItemVideoCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A TextView, not a button class: bind only requires that the view under
   * R.id.downloadActionButton is assignable to TextView.
   */
  @NonNull
  public final TextView downloadActionButton;

  /**
   * Typed as the app's CircleProgressBar, so the view under R.id.downloadButton must be that class
   * or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final CircleProgressBar downloadButton;

  @NonNull
  public final ImageView downloadIndicator;

  @NonNull
  public final LinearLayout downloadLinearView;

  /**
   * A separate android ProgressBar, found under its own id and distinct from the CircleProgressBar
   * in downloadButton.
   */
  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final View downloadViewDivider;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final ImageView playIcon;

  /**
   * Holds the same CardView object as rootView and getRoot().
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView textViewSubtitle1;

  @NonNull
  public final TextView textViewSubtitle2;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final SimpleDraweeView thumbnailView;

  /**
   * Last in the lookup order, so it is reported as missing only when all thirteen earlier ids were
   * found.
   */
  @NonNull
  public final LinearLayout titleLayout;

  private ListItemVideoCardBinding(@NonNull CardView rootView,
      @NonNull TextView downloadActionButton, @NonNull CircleProgressBar downloadButton,
      @NonNull ImageView downloadIndicator, @NonNull LinearLayout downloadLinearView,
      @NonNull ProgressBar downloadProgressBar, @NonNull TextView downloadText,
      @NonNull View downloadViewDivider, @NonNull AppCompatImageButton moreButton,
      @NonNull ImageView playIcon, @NonNull CardView root, @NonNull TextView textViewSubtitle1,
      @NonNull TextView textViewSubtitle2, @NonNull TextView textViewTitle,
      @NonNull SimpleDraweeView thumbnailView, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.downloadActionButton = downloadActionButton;
    this.downloadButton = downloadButton;
    this.downloadIndicator = downloadIndicator;
    this.downloadLinearView = downloadLinearView;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadText = downloadText;
    this.downloadViewDivider = downloadViewDivider;
    this.moreButton = moreButton;
    this.playIcon = playIcon;
    this.root = root;
    this.textViewSubtitle1 = textViewSubtitle1;
    this.textViewSubtitle2 = textViewSubtitle2;
    this.textViewTitle = textViewTitle;
    this.thumbnailView = thumbnailView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToParent false: the card is built without parent layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params, but adding the card to it is done by hand and only when
    // attachToParent is true. That path throws if parent is null.
    View root = inflater.inflate(R.layout.list_item_video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVideoCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks to missingId with the id of the first absent view.
    int id;
    missingId: {
      id = R.id.downloadActionButton;
      // findChildViewById is generic, so each assignment in this block also casts. A view of the
      // wrong class under any of these ids throws ClassCastException instead of reaching the null
      // check.
      TextView downloadActionButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadActionButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      // The view under R.id.downloadButton must be a CircleProgressBar, even though its name
      // suggests a button.
      CircleProgressBar downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadIndicator;
      ImageView downloadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (downloadIndicator == null) {
        break missingId;
      }

      id = R.id.downloadLinearView;
      LinearLayout downloadLinearView = ViewBindings.findChildViewById(rootView, id);
      if (downloadLinearView == null) {
        break missingId;
      }

      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadText;
      TextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.downloadViewDivider;
      View downloadViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (downloadViewDivider == null) {
        break missingId;
      }

      id = R.id.moreButton;
      AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // A cast, not a lookup: a top element that is not a CardView throws ClassCastException after
      // the nine download, more and play lookups have succeeded.
      CardView root = (CardView) rootView;

      id = R.id.textViewSubtitle1;
      TextView textViewSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle1 == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle2;
      TextView textViewSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle2 == null) {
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

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several neighbours share
      // a type (TextView, ImageView, LinearLayout), so swapping two of them would still compile
      // but would store the wrong views in the fields.
      return new ListItemVideoCardBinding((CardView) rootView, downloadActionButton, downloadButton,
          downloadIndicator, downloadLinearView, downloadProgressBar, downloadText,
          downloadViewDivider, moreButton, playIcon, root, textViewSubtitle1, textViewSubtitle2,
          textViewTitle, thumbnailView, titleLayout);
    }
    // For example, if every view through textViewSubtitle2 is found but textViewTitle is absent,
    // id holds R.id.textViewTitle and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
