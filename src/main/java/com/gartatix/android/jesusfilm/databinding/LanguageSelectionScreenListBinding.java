/*
 * Holds the views of the language selection screen: a ListView, a header TextView and an included
 * search toolbar binding. The static inflate and bind overloads resolve a DataBindingComponent,
 * using the default one when the caller gives none. They then inflate or bind the
 * language_selection_screen_list layout through ViewDataBinding. The protected constructor stores
 * the views once, so a subclass must locate them before calling it.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;

public abstract class LanguageSelectionScreenListBinding extends ViewDataBinding {
    @NonNull
    public final ListView list;
    /**
     * The only field allowed to be null, so code that uses the search toolbar has to check it
     * first.
     */
    @Nullable
    public final ToolbarSearchBinding toolbarSearch;
    @NonNull
    public final TextView txtHeader;

    protected LanguageSelectionScreenListBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ListView list, ToolbarSearchBinding toolbarSearch, TextView txtHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.toolbarSearch = toolbarSearch;
        this.txtHeader = txtHeader;
    }
    @NonNull
    public static LanguageSelectionScreenListBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates without a parent, so the root is not attached and parent
        // layout params are not used.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LanguageSelectionScreenListBinding inflate(@NonNull LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LanguageSelectionScreenListBinding inflate(@NonNull LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<LanguageSelectionScreenListBinding>inflateInternal(inflater, R.layout.language_selection_screen_list, parent, attachToParent, component);
    }
    @NonNull
    @Deprecated
    public static LanguageSelectionScreenListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<LanguageSelectionScreenListBinding>inflateInternal(inflater, R.layout.language_selection_screen_list, null, false, component);
    }
    @NonNull
    public static LanguageSelectionScreenListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LanguageSelectionScreenListBinding bind(@NonNull View view,
        @Nullable Object component) {
        // bind reuses the view as it is; the cast requires the view to come from the
        // language_selection_screen_list layout.
        return (LanguageSelectionScreenListBinding)bind(component, view, R.layout.language_selection_screen_list);
    }
}
