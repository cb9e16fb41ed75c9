/*
 * Declares the data-binding holder for the video-details screen, with typed fields for the app
 * bar, play button, thumbnail, tabs, pager, progress bar and text views. Two of its fields hold
 * the bindings of included layouts. The class is abstract, and FragmentVideoDetailsBindingImpl
 * supplies the concrete instance through the constructor chain. Every inflate and bind overload
 * ends in ViewDataBinding's inflateInternal or bind with layout fragment_video_details, so callers
 * get a binding already tied to its root view.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gartatix.android.jesusfilm.R;

public abstract class FragmentVideoDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final RelativeLayout btnPlay;

  @NonNull
  public final AppCompatImageView imgDownloadIndicator;

  @NonNull
  public final SimpleDraweeView imgThumbnail;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final ProgressBar toolbarProgressBar;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final TextView txtLanguages;

  @NonNull
  public final TextView txtLength;

  /**
   * Nested binding for the included video_details_bar layout; the subclass observes it for changes
   * and reruns its bindings.
   */
  @NonNull
  public final VideoDetailsBarBinding videoDetailsBar;

  @NonNull
  public final CoordinatorLayout videoDetailsCoordinator;

  /**
   * Built by the subclass through VideoDetailsPlayBinding.bind from the view with id
   * video_details_play.
   */
  @NonNull
  public final VideoDetailsPlayBinding videoDetailsPlay;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * _localFieldCount is the number of observable objects the binding tracks; the subclass passes
   * 1, for videoDetailsBar.
   */
  protected FragmentVideoDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarlayout, RelativeLayout btnPlay, AppCompatImageView imgDownloadIndicator,
      SimpleDraweeView imgThumbnail, TabLayout tabLayout, TextView textViewTitle,
      ProgressBar toolbarProgressBar, TextView txtHeader, TextView txtLanguages, TextView txtLength,
      VideoDetailsBarBinding videoDetailsBar, CoordinatorLayout videoDetailsCoordinator,
      VideoDetailsPlayBinding videoDetailsPlay, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarlayout = appbarlayout;
    this.btnPlay = btnPlay;
    this.imgDownloadIndicator = imgDownloadIndicator;
    this.imgThumbnail = imgThumbnail;
    this.tabLayout = tabLayout;
    this.textViewTitle = textViewTitle;
    this.toolbarProgressBar = toolbarProgressBar;
    this.txtHeader = txtHeader;
    this.txtLanguages = txtLanguages;
    this.txtLength = txtLength;
    this.videoDetailsBar = videoDetailsBar;
    this.videoDetailsCoordinator = videoDetailsCoordinator;
    this.videoDetailsPlay = videoDetailsPlay;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentVideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless one was set
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true, and
    // returns the binding for that layout cast to this type.
    return ViewDataBinding.<FragmentVideoDetailsBinding>inflateInternal(inflater, R.layout.fragment_video_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attachment, so the root view comes back detached for the caller to
    // place.
    return ViewDataBinding.<FragmentVideoDetailsBinding>inflateInternal(inflater, R.layout.fragment_video_details, null, false, component);
  }

  public static FragmentVideoDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind returns the binding for fragment_video_details over an
    // existing view, and the result is cast to this type. The view must therefore have been
    // inflated from that layout.
    return (FragmentVideoDetailsBinding)bind(component, view, R.layout.fragment_video_details);
  }
}
