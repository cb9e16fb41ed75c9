/*
 * Holds typed references to the button, image and text views of the browse_playlists_empty layout
 * and supplies static factories for it. Callers either inflate the layout through these methods or
 * bind a view already inflated from it. Each overload reaches ViewDataBinding's helpers with
 * R.layout.browse_playlists_empty; overloads without a component pass DataBindingUtil's default
 * one.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;

public abstract class BrowsePlaylistsEmptyBinding extends ViewDataBinding {
  public final Button gotoBrowse;

  public final ImageView imageView;

  public final TextView textView2;

  /**
   * Assigns the views found by the binding library; the first three arguments are only forwarded
   * to the ViewDataBinding constructor.
   */
  protected BrowsePlaylistsEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button gotoBrowse, ImageView imageView, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gotoBrowse = gotoBrowse;
    this.imageView = imageView;
    this.textView2 = textView2;
  }

  public static BrowsePlaylistsEmptyBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil, which is null unless one has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrowsePlaylistsEmptyBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<BrowsePlaylistsEmptyBinding>inflateInternal(inflater, R.layout.browse_playlists_empty, root, attachToRoot, component);
  }

  public static BrowsePlaylistsEmptyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrowsePlaylistsEmptyBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with a null parent and no attachment, so the root gets no parent-derived layout
    // parameters until the caller adds it somewhere.
    return ViewDataBinding.<BrowsePlaylistsEmptyBinding>inflateInternal(inflater, R.layout.browse_playlists_empty, null, false, component);
  }

  public static BrowsePlaylistsEmptyBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrowsePlaylistsEmptyBinding bind(View view, Object component) {
    // The layout id lets the library choose the binding, and the cast succeeds only for a view
    // that came from browse_playlists_empty.
    return (BrowsePlaylistsEmptyBinding)bind(component, view, R.layout.browse_playlists_empty);
  }
}
