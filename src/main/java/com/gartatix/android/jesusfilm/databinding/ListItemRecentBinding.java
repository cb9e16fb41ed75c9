/*
 * Declares the data-binding holder for a recent-items row with a RelativeLayout root and a
 * language text view. The concrete object comes from ViewDataBinding, which inflates or binds the
 * list_item_recent layout. The overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;

public abstract class ListItemRecentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView textLanguage;

  protected ListItemRecentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root, TextView textLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.textLanguage = textLanguage;
  }

  @NonNull
  public static ListItemRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params; with true, the row is also added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id and returns the binding for that layout, cast to this
    // type.
    return ViewDataBinding.<ListItemRecentBinding>inflateInternal(inflater, R.layout.list_item_recent, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemRecentBinding>inflateInternal(inflater, R.layout.list_item_recent, null, false, component);
  }

  public static ListItemRecentBinding bind(@NonNull View view) {
    // Uses the default component so the view can be bound without one being supplied.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemRecentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for view, and the result is cast
    // to this type.
    return (ListItemRecentBinding) bind(component, view, R.layout.list_item_recent);
  }
}
