/*
 * Exposes the views of the language_preview_list_item_single layout through an abstract subclass
 * of the data-binding library's ViewDataBinding. The static factories ask the library to inflate
 * or bind that layout and return the binding instance it creates for it. The non-deprecated
 * overloads fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads
 * that take a component, so both paths share one implementation.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;

public abstract class LanguagePreviewListItemSingleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton buttonPlay;

  @NonNull
  public final AppCompatImageView iconCheck;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView textLanguage;

  /**
   * Subclasses supply the binding component, the root view and their local field count, which go
   * straight to ViewDataBinding; the four views are stored as given.
   */
  protected LanguagePreviewListItemSingleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageButton buttonPlay, AppCompatImageView iconCheck,
      RelativeLayout root, TextView textLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonPlay = buttonPlay;
    this.iconCheck = iconCheck;
    this.root = root;
    this.textLanguage = textLanguage;
  }

  /**
   * attachToRoot is passed through to the library, which does the attaching itself rather than
   * calling addView here.
   */
  @NonNull
  public static LanguagePreviewListItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LanguagePreviewListItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LanguagePreviewListItemSingleBinding>inflateInternal(inflater, R.layout.language_preview_list_item_single, root, attachToRoot, component);
  }

  @NonNull
  public static LanguagePreviewListItemSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LanguagePreviewListItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LanguagePreviewListItemSingleBinding>inflateInternal(inflater, R.layout.language_preview_list_item_single, null, false, component);
  }

  @NonNull
  public static LanguagePreviewListItemSingleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LanguagePreviewListItemSingleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding for this view and layout id; the cast
    // narrows the result to this type.
    return (LanguagePreviewListItemSingleBinding)bind(component, view, R.layout.language_preview_list_item_single);
  }
}
