/*
 * Declares the data-binding base type for the video_details_bar layout, holding typed references
 * to its language selector, text views and action buttons. Every inflate and bind overload goes
 * through ViewDataBinding's shared machinery with the layout id and casts the result to this type,
 * so the concrete binding for that layout must extend it. Overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). The fields are set once by the protected
 * constructor, which subclasses call with views already found.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.AutoScaleTextView;
import com.gartatix.android.jesusfilm.ui.downloads.CircleProgressBar;

public abstract class VideoDetailsBarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnAddToPlaylist;

  @NonNull
  public final CircleProgressBar btnDownload;

  @NonNull
  public final AppCompatImageView btnFav;

  @NonNull
  public final AppCompatImageView btnGodTools;

  @NonNull
  public final RelativeLayout btnLanguageMedia;

  @NonNull
  public final AppCompatImageView btnShare;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final TextView txtLanguage;

  @NonNull
  public final AutoScaleTextView txtLanguageMedia;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields a
   * subclass may track. The views arrive already resolved, so this constructor does no lookups.
   */
  protected VideoDetailsBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnAddToPlaylist, CircleProgressBar btnDownload,
      AppCompatImageView btnFav, AppCompatImageView btnGodTools,
      RelativeLayout btnLanguageMedia, AppCompatImageView btnShare, LinearLayout llButtons,
      TextView txtLanguage, AutoScaleTextView txtLanguageMedia) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddToPlaylist = btnAddToPlaylist;
    this.btnDownload = btnDownload;
    this.btnFav = btnFav;
    this.btnGodTools = btnGodTools;
    this.btnLanguageMedia = btnLanguageMedia;
    this.btnShare = btnShare;
    this.llButtons = llButtons;
    this.txtLanguage = txtLanguage;
    this.txtLanguageMedia = txtLanguageMedia;
  }

  @NonNull
  public static VideoDetailsBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoDetailsBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it through the data-binding mapper; the cast
    // throws if the mapper returns a binding of another type.
    return (VideoDetailsBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.video_details_bar, root, attachToRoot, component);
  }

  @NonNull
  public static VideoDetailsBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoDetailsBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root gets no layout params from a parent.
    return (VideoDetailsBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.video_details_bar, null, false, component);
  }

  public static VideoDetailsBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoDetailsBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's static bind with the layout id, so the view must come from
    // video_details_bar for the mapper to return this type.
    return (VideoDetailsBarBinding)bind(component, view, R.layout.video_details_bar);
  }
}
