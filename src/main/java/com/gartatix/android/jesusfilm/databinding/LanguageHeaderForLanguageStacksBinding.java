/*
 * Binds the language_header_for_language_stacks layout: a LanguagePreviewButton and three text
 * views sit under a ConstraintLayout root. The root is exposed twice, through getRoot and as the
 * public languageHeaderForStacksRoot field. The inflate overloads feed bind, which resolves each
 * child once and builds the immutable holder; the first missing child stops binding with a named
 * error.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.language.LanguagePreviewButton;

public final class LanguageHeaderForLanguageStacksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view found under button_play must be a LanguagePreviewButton, or assigning the lookup
   * result throws ClassCastException.
   */
  @NonNull
  public final LanguagePreviewButton buttonPlay;

  @NonNull
  public final ConstraintLayout languageHeaderForStacksRoot;

  @NonNull
  public final TextView textItemsAvailableShortened;

  @NonNull
  public final TextView textLanguage;

  @NonNull
  public final TextView textLanguageNative;

  private LanguageHeaderForLanguageStacksBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguagePreviewButton buttonPlay,
      @NonNull ConstraintLayout languageHeaderForStacksRoot,
      @NonNull TextView textItemsAvailableShortened, @NonNull TextView textLanguage,
      @NonNull TextView textLanguageNative) {
    this.rootView = rootView;
    this.buttonPlay = buttonPlay;
    this.languageHeaderForStacksRoot = languageHeaderForStacksRoot;
    this.textItemsAvailableShortened = textItemsAvailableShortened;
    this.textLanguage = textLanguage;
    this.textLanguageNative = textLanguageNative;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageHeaderForLanguageStacksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageHeaderForLanguageStacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_header_for_language_stacks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageHeaderForLanguageStacksBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.button_play;
      LanguagePreviewButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      // Takes the root itself rather than searching for it. The cast throws before the text
      // lookups if the root is not a ConstraintLayout. id still holds R.id.button_play here but is
      // reassigned before the next possible break.
      ConstraintLayout languageHeaderForStacksRoot = (ConstraintLayout) rootView;

      id = R.id.text_items_available_shortened;
      TextView textItemsAvailableShortened = ViewBindings.findChildViewById(rootView, id);
      if (textItemsAvailableShortened == null) {
        break missingId;
      }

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

      // The first two arguments are the same ConstraintLayout object.
      return new LanguageHeaderForLanguageStacksBinding((ConstraintLayout) rootView, buttonPlay,
          languageHeaderForStacksRoot, textItemsAvailableShortened, textLanguage,
          textLanguageNative);
    }
    // Example: a layout lacking only text_language_native passes three lookups, and the message
    // ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
