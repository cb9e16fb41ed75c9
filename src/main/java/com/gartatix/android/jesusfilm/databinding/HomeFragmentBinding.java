/*
 * Binds the home screen layout, rooted in a FrameLayout, to its required views: settings buttons,
 * loading and no-internet views, a ViewStub for a survey banner, an interests container, and six
 * video rows. Each row is wrapped in its own HomeVideoListRowBinding. inflate builds the tree and
 * calls bind, which looks up each id in turn, stops at the first missing one and throws with its
 * name. Each row's nested binding is built right after its container is found, so the row's inner
 * views are checked during the same bind call.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnNetworkSettings;

  @NonNull
  public final TextView btnWifiSettings;

  @NonNull
  public final LinearLayout homeLayoutRoot;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final LinearLayout noSearchResultsNoInternet;

  @NonNull
  public final ProgressBar searchLoadingView;

  /**
   * Holds the stub as found during bind. Once inflated, a ViewStub removes itself from its parent,
   * so this field then refers to a detached view.
   */
  @NonNull
  public final ViewStub surveyBannerStub;

  /**
   * Each row field is a nested binding, not the row view itself. Reach the row's container through
   * getRoot() on the binding.
   */
  @NonNull
  public final HomeVideoListRowBinding videoListBookmarks;

  @NonNull
  public final HomeVideoListRowBinding videoListClassic;

  @NonNull
  public final HomeVideoListRowBinding videoListDownloads;

  @NonNull
  public final HomeVideoListRowBinding videoListFeatured;

  @NonNull
  public final LinearLayout videoListInterestsRoot;

  @NonNull
  public final HomeVideoListRowBinding videoListPlaylists;

  @NonNull
  public final HomeVideoListRowBinding videoListRecents;

  private HomeFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView btnNetworkSettings,
      @NonNull TextView btnWifiSettings, @NonNull LinearLayout homeLayoutRoot,
      @NonNull ImageView imageView2, @NonNull FrameLayout loadingView,
      @NonNull LinearLayout noSearchResultsNoInternet, @NonNull ProgressBar searchLoadingView,
      @NonNull ViewStub surveyBannerStub, @NonNull HomeVideoListRowBinding videoListBookmarks,
      @NonNull HomeVideoListRowBinding videoListClassic,
      @NonNull HomeVideoListRowBinding videoListDownloads,
      @NonNull HomeVideoListRowBinding videoListFeatured,
      @NonNull LinearLayout videoListInterestsRoot,
      @NonNull HomeVideoListRowBinding videoListPlaylists,
      @NonNull HomeVideoListRowBinding videoListRecents) {
    this.rootView = rootView;
    this.btnNetworkSettings = btnNetworkSettings;
    this.btnWifiSettings = btnWifiSettings;
    this.homeLayoutRoot = homeLayoutRoot;
    this.imageView2 = imageView2;
    this.loadingView = loadingView;
    this.noSearchResultsNoInternet = noSearchResultsNoInternet;
    this.searchLoadingView = searchLoadingView;
    this.surveyBannerStub = surveyBannerStub;
    this.videoListBookmarks = videoListBookmarks;
    this.videoListClassic = videoListClassic;
    this.videoListDownloads = videoListDownloads;
    this.videoListFeatured = videoListFeatured;
    this.videoListInterestsRoot = videoListInterestsRoot;
    this.videoListPlaylists = videoListPlaylists;
    this.videoListRecents = videoListRecents;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params. Attaching is left to addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checks follow this fixed order, so if both settings buttons were missing the message
      // would name btn_network_settings. The id variable holds the id of whichever check broke
      // out.
      id = R.id.btn_network_settings;
      TextView btnNetworkSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNetworkSettings == null) {
        break missingId;
      }

      id = R.id.btn_wifi_settings;
      TextView btnWifiSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnWifiSettings == null) {
        break missingId;
      }

      id = R.id.homeLayoutRoot;
      LinearLayout homeLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (homeLayoutRoot == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_search_results_no_internet;
      LinearLayout noSearchResultsNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (noSearchResultsNoInternet == null) {
        break missingId;
      }

      id = R.id.searchLoadingView;
      ProgressBar searchLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingView == null) {
        break missingId;
      }

      id = R.id.surveyBannerStub;
      // The stub must still be in the tree when bind runs. A stub that has already been inflated
      // is gone from its parent, so binding such a tree throws here unless another view now
      // carries that id.
      ViewStub surveyBannerStub = ViewBindings.findChildViewById(rootView, id);
      if (surveyBannerStub == null) {
        break missingId;
      }

      id = R.id.videoListBookmarks;
      // Included rows are first found as plain View, so a missing include reports the outer id.
      // The typed lookups happen inside HomeVideoListRowBinding.bind.
      View videoListBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (videoListBookmarks == null) {
        break missingId;
      }
      // HomeVideoListRowBinding.bind throws its own NullPointerException naming the missing inner
      // view, for example listTitle, so this method's message only covers the outer ids. A broken
      // row also stops the checks for every view after it.
      HomeVideoListRowBinding binding_videoListBookmarks = HomeVideoListRowBinding.bind(videoListBookmarks);

      id = R.id.videoListClassic;
      View videoListClassic = ViewBindings.findChildViewById(rootView, id);
      if (videoListClassic == null) {
        break missingId;
      }
      HomeVideoListRowBinding binding_videoListClassic = HomeVideoListRowBinding.bind(videoListClassic);

      id = R.id.videoListDownloads;
      View videoListDownloads = ViewBindings.findChildViewById(rootView, id);
      if (videoListDownloads == null) {
        break missingId;
      }
      HomeVideoListRowBinding binding_videoListDownloads = HomeVideoListRowBinding.bind(videoListDownloads);

      id = R.id.videoListFeatured;
      View videoListFeatured = ViewBindings.findChildViewById(rootView, id);
      if (videoListFeatured == null) {
        break missingId;
      }
      HomeVideoListRowBinding binding_videoListFeatured = HomeVideoListRowBinding.bind(videoListFeatured);

      // videoListInterestsRoot is a plain LinearLayout rather than a row binding, so its children
      // are not checked here.
      id = R.id.videoListInterestsRoot;
      LinearLayout videoListInterestsRoot = ViewBindings.findChildViewById(rootView, id);
      if (videoListInterestsRoot == null) {
        break missingId;
      }

      id = R.id.videoListPlaylists;
      View videoListPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (videoListPlaylists == null) {
        break missingId;
      }
      HomeVideoListRowBinding binding_videoListPlaylists = HomeVideoListRowBinding.bind(videoListPlaylists);

      id = R.id.videoListRecents;
      View videoListRecents = ViewBindings.findChildViewById(rootView, id);
      if (videoListRecents == null) {
        break missingId;
      }
      HomeVideoListRowBinding binding_videoListRecents = HomeVideoListRowBinding.bind(videoListRecents);

      // The cast requires the root passed to bind to be a FrameLayout. Any other root type throws
      // ClassCastException.
      return new HomeFragmentBinding((FrameLayout) rootView, btnNetworkSettings, btnWifiSettings,
          homeLayoutRoot, imageView2, loadingView, noSearchResultsNoInternet, searchLoadingView,
          surveyBannerStub, binding_videoListBookmarks, binding_videoListClassic,
          binding_videoListDownloads, binding_videoListFeatured, videoListInterestsRoot,
          binding_videoListPlaylists, binding_videoListRecents);
    }
    // Reached only through a break, when id holds the first missing view's id. getResourceName
    // gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
