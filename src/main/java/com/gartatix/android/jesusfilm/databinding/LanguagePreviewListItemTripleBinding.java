/*
 * Declares the six view references of the three-text language preview row and the factory methods
 * that produce a binding for it. Each inflate overload either fills in the default
 * DataBindingComponent or passes the caller's component to inflateInternal with the
 * language_preview_list_item_triple layout. Each bind overload does the same for a view that
 * already exists. The fields are final and set once by the protected constructor, which concrete
 * bindings call after locating the views.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.language.LanguagePreviewButton;

public abstract class LanguagePreviewListItemTripleBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView actionButton;
    @NonNull
    public final LanguagePreviewButton buttonPlay;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final TextView textItemsAvailable;
    @NonNull
    public final TextView textLanguage;
    @NonNull
    public final TextView textLanguageNative;

    /**
     * _localFieldCount is handed to ViewDataBinding; the view parameters are stored unchanged in
     * the fields of the same names.
     */
    protected LanguagePreviewListItemTripleBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppCompatImageView actionButton, LanguagePreviewButton buttonPlay,
        RelativeLayout root, TextView textItemsAvailable, TextView textLanguage,
        TextView textLanguageNative) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.buttonPlay = buttonPlay;
        this.root = root;
        this.textItemsAvailable = textItemsAvailable;
        this.textLanguage = textLanguage;
        this.textLanguageNative = textLanguageNative;
    }
    @NonNull
    public static LanguagePreviewListItemTripleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the row is inflated detached, so parent layout params are not applied and
        // the caller must add the view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LanguagePreviewListItemTripleBinding inflate(@NonNull LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LanguagePreviewListItemTripleBinding inflate(@NonNull LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<LanguagePreviewListItemTripleBinding>inflateInternal(inflater, R.layout.language_preview_list_item_triple, parent, attachToParent, component);
    }
    @NonNull
    @Deprecated
    public static LanguagePreviewListItemTripleBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<LanguagePreviewListItemTripleBinding>inflateInternal(inflater, R.layout.language_preview_list_item_triple, null, false, component);
    }
    @NonNull
    public static LanguagePreviewListItemTripleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LanguagePreviewListItemTripleBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The result of the base bind is cast to this type, so the view must come from the
        // language_preview_list_item_triple layout.
        return (LanguagePreviewListItemTripleBinding)bind(component, view, R.layout.language_preview_list_item_triple);
    }
}
