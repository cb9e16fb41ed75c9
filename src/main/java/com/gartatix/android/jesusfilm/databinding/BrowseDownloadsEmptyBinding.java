/*
 * Declares the data-binding base type for the browse_downloads_empty layout, exposing a browse
 * button, an image and a text view. A concrete subclass supplies the view references. The static
 * inflate and bind methods pass the layout resource to ViewDataBinding, using DataBindingUtil's
 * default component when none is given.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;

public abstract class BrowseDownloadsEmptyBinding extends ViewDataBinding {
  @NonNull
  public final Button gotoBrowse;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView2;

  protected BrowseDownloadsEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button gotoBrowse, ImageView imageView, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gotoBrowse = gotoBrowse;
    this.imageView = imageView;
    this.textView2 = textView2;
  }

  @NonNull
  public static BrowseDownloadsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This routes through the deprecated four-argument overload, so both parent-taking paths share
    // one inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowseDownloadsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BrowseDownloadsEmptyBinding>inflateInternal(inflater, R.layout.browse_downloads_empty, root, attachToRoot, component);
  }

  @NonNull
  public static BrowseDownloadsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowseDownloadsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the view is inflated unattached and without parent
    // layout parameters.
    return ViewDataBinding.<BrowseDownloadsEmptyBinding>inflateInternal(inflater, R.layout.browse_downloads_empty, null, false, component);
  }

  @NonNull
  public static BrowseDownloadsEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrowseDownloadsEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the result of ViewDataBinding's generic bind, which is keyed by the
    // browse_downloads_empty layout id.
    return (BrowseDownloadsEmptyBinding)bind(component, view, R.layout.browse_downloads_empty);
  }
}
