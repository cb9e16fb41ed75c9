/*
 * Binds the wifibox section header row built from R.layout.list_item_wifibox_header. The row has a
 * RelativeLayout root holding collapse, delete and progress controls, a linear content container,
 * a section header text and two subtitle texts. Either inflate method builds the row and passes
 * its root to bind. bind looks up seven children in a fixed order, casts the root midway and hands
 * everything to the private constructor. A binding therefore exists only when all seven children
 * are present and of the declared classes.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.downloads.CircleProgressBar;

public final class ListItemWifiboxHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An AppCompatImageView, not an image button, so the view under R.id.collapseButton must be
   * assignable to AppCompatImageView.
   */
  @NonNull
  public final AppCompatImageView collapseButton;

  @NonNull
  public final AppCompatImageButton deleteButton;

  @NonNull
  public final LinearLayout linearContent;

  /**
   * Must be the app's CircleProgressBar or a subclass under R.id.progressButton, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final CircleProgressBar progressButton;

  /**
   * Holds the same RelativeLayout object as rootView and getRoot().
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView sectionHeader;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView subtitle2;

  private ListItemWifiboxHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView collapseButton, @NonNull AppCompatImageButton deleteButton,
      @NonNull LinearLayout linearContent, @NonNull CircleProgressBar progressButton,
      @NonNull RelativeLayout root, @NonNull TextView sectionHeader, @NonNull TextView subtitle,
      @NonNull TextView subtitle2) {
    this.rootView = rootView;
    this.collapseButton = collapseButton;
    this.deleteButton = deleteButton;
    this.linearContent = linearContent;
    this.progressButton = progressButton;
    this.root = root;
    this.sectionHeader = sectionHeader;
    this.subtitle = subtitle;
    this.subtitle2 = subtitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWifiboxHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and does not attach, so parent layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWifiboxHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params, and the row joins it only when attachToParent is true. A
    // null parent in that case throws at addView.
    View root = inflater.inflate(R.layout.list_item_wifibox_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWifiboxHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks to missingId with the id of the first absent view.
    int id;
    missingId: {
      id = R.id.collapseButton;
      AppCompatImageView collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      AppCompatImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.linearContent;
      LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
      if (linearContent == null) {
        break missingId;
      }

      id = R.id.progressButton;
      CircleProgressBar progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      // The root cast follows the first four lookups, so a top element that is not a
      // RelativeLayout throws ClassCastException only after they succeed.
      RelativeLayout root = (RelativeLayout) rootView;

      // The resource id is section_header while the field is sectionHeader, so a search of the
      // layout for the field name will not find it.
      id = R.id.section_header;
      TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      // Three TextView parameters sit next to each other, so their order here must match the
      // constructor's. A swap would compile but would put, say, the subtitle view into
      // sectionHeader.
      return new ListItemWifiboxHeaderBinding((RelativeLayout) rootView, collapseButton,
          deleteButton, linearContent, progressButton, root, sectionHeader, subtitle, subtitle2);
    }
    // For example, if subtitle is found but subtitle2 is not, id still holds R.id.subtitle2 and
    // the exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
