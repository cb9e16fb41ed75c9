/*
 * Declares the data-binding holder for an empty top-padding row that exposes no child views and no
 * variables. Its inflate and bind overloads resolve the list_item_recent_top_padding layout
 * through ViewDataBinding. The overloads without a component argument use DataBindingUtil's
 * default component.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;

public abstract class ListItemRecentTopPaddingBinding extends ViewDataBinding {
  protected ListItemRecentTopPaddingBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ListItemRecentTopPaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the row is also added to root; root alone only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecentTopPaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemRecentTopPaddingBinding>inflateInternal(inflater, R.layout.list_item_recent_top_padding, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemRecentTopPaddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecentTopPaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attaching, so the padding row keeps no container layout params until it
    // is added somewhere.
    return ViewDataBinding.<ListItemRecentTopPaddingBinding>inflateInternal(inflater, R.layout.list_item_recent_top_padding, null, false, component);
  }

  public static ListItemRecentTopPaddingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemRecentTopPaddingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding that ViewDataBinding creates for view, and the result is
    // cast to this type.
    return (ListItemRecentTopPaddingBinding) bind(component, view, R.layout.list_item_recent_top_padding);
  }
}
