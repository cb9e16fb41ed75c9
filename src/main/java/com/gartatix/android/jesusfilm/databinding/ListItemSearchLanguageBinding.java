/*
 * Binds the views of the language search row built from R.layout.list_item_search_language. Either
 * inflate method builds the row and passes its root to bind, which looks up an action image, a
 * LanguagePreviewButton and two text views in a fixed order before calling the private
 * constructor. Callers use the public fields and getRoot() to fill the row. Every field is
 * non-null once a binding exists. The first absent child gives a NullPointerException naming its
 * id, and a view of the wrong class gives a ClassCastException.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.language.LanguagePreviewButton;

public final class ListItemSearchLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView actionButton;

  @NonNull
  public final LanguagePreviewButton buttonPlay;

  /**
   * Holds the same ConstraintLayout object as rootView and getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textLanguage;

  @NonNull
  public final TextView textLanguageNative;

  private ListItemSearchLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView actionButton, @NonNull LanguagePreviewButton buttonPlay,
      @NonNull ConstraintLayout root, @NonNull TextView textLanguage,
      @NonNull TextView textLanguageNative) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.buttonPlay = buttonPlay;
    this.root = root;
    this.textLanguage = textLanguage;
    this.textLanguageNative = textLanguageNative;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with attachToParent false, so no parent layout params are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call, so the parent only supplies layout
    // params. Attaching happens by hand below, and that throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.list_item_search_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchLanguageBinding bind(@NonNull View rootView) {
    // Each lookup breaks to missingId with the id of the first absent view.
    int id;
    missingId: {
      id = R.id.action_button;
      // In this layout action_button is typed AppCompatImageView, so the view under that id must
      // be an AppCompatImageView or a subclass, or the assignment throws ClassCastException.
      AppCompatImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.button_play;
      LanguagePreviewButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      // A cast, not a lookup: a top element that is not a ConstraintLayout throws
      // ClassCastException once action_button and button_play have been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.text_language;
      TextView textLanguage = ViewBindings.findChildViewById(rootView, id);
      if (textLanguage == null) {
        break missingId;
      }

      id = R.id.text_language_native;
      TextView textLanguageNative = ViewBindings.findChildViewById(rootView, id);
      if (textLanguageNative == null) {
        break missingId;
      }

      return new ListItemSearchLanguageBinding((ConstraintLayout) rootView, actionButton,
          buttonPlay, root, textLanguage, textLanguageNative);
    }
    // The order of the lookups decides which id is reported when several are absent. For example,
    // if text_language exists but text_language_native does not, the message names
    // text_language_native.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
