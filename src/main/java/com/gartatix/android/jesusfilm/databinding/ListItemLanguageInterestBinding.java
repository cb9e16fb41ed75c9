/*
 * Holds typed references to the views of a language-interest list row: an action button, a preview
 * play button, a divider, two text views and the row's root layout. Both inflate overloads inflate
 * the row layout and then call bind, which is also the entry point for a view that is already
 * inflated. bind looks up five children by id and throws a NullPointerException naming the first
 * one it cannot find, so every field is non-null once an instance exists.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.language.LanguagePreviewButton;

public final class ListItemLanguageInterestBinding implements ViewBinding {
  /**
   * Same object as the public root field, since bind casts the one passed view for both.
   */
  private final LinearLayout rootView;

  public final AppCompatImageButton actionButton;

  public final LanguagePreviewButton buttonPlay;

  public final View divider;

  public final LinearLayout root;

  public final TextView textLanguage;

  public final TextView textLanguageNative;

  private ListItemLanguageInterestBinding(LinearLayout rootView,
      AppCompatImageButton actionButton, LanguagePreviewButton buttonPlay, View divider,
      LinearLayout root, TextView textLanguage, TextView textLanguageNative) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.buttonPlay = buttonPlay;
    this.divider = divider;
    this.root = root;
    this.textLanguage = textLanguage;
    this.textLanguageNative = textLanguageNative;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLanguageInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLanguageInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; attaching here would make
    // inflate return the parent instead of the row that bind needs.
    View root = inflater.inflate(R.layout.list_item_language_interest, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLanguageInterestBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.action_button;
      AppCompatImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.button_play;
      LanguagePreviewButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is the passed view itself rather than a lookup, so a view that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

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

      return new ListItemLanguageInterestBinding((LinearLayout) rootView, actionButton, buttonPlay,
          divider, root, textLanguage, textLanguageNative);
    }
    // Example: if action_button is found but button_play is not, id still holds R.id.button_play
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
