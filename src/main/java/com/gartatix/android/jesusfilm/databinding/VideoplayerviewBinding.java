/*
 * Binds the video player layout's views to typed, non-null fields, so player code can reach the
 * custom video view, the playback buttons, the time bar, the position and duration texts and the
 * loading views without repeated lookups. Both inflate overloads build the view tree and end in
 * bind. bind can also take a root that was inflated elsewhere. bind resolves each required child
 * in a fixed order and throws on the first one it cannot find, so every instance it returns has
 * all fields set. The instance holds only references into the view tree and keeps no other state.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.videoplayer.CustomVideoView;

public final class VideoplayerviewBinding implements ViewBinding {
  /**
   * Top of the bound tree and the value of getRoot. The constructor receives it already cast from
   * the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomVideoView CustomVideoView1;

  /**
   * Same object as rootView. bind assigns the root itself here instead of searching the children
   * for it, so this field and getRoot always refer to one view.
   */
  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final MediaRouteButton exoChromecast;

  @NonNull
  public final AppCompatImageButton exoClose;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final ImageButton exoSubtitleSelect;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final LinearLayout seekBarControls;

  @NonNull
  public final RelativeLayout seekBarLayout;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null.
   */
  private VideoplayerviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomVideoView CustomVideoView1, @NonNull RelativeLayout RelativeLayout1,
      @NonNull MediaRouteButton exoChromecast, @NonNull AppCompatImageButton exoClose,
      @NonNull TextView exoDuration, @NonNull ImageButton exoFfwd, @NonNull ImageButton exoPause,
      @NonNull ImageButton exoPlay, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull ImageButton exoRew,
      @NonNull ImageButton exoSubtitleSelect, @NonNull ProgressBar loadingProgressBar,
      @NonNull RelativeLayout progressLayout, @NonNull LinearLayout seekBarControls,
      @NonNull RelativeLayout seekBarLayout) {
    this.rootView = rootView;
    this.CustomVideoView1 = CustomVideoView1;
    this.RelativeLayout1 = RelativeLayout1;
    this.exoChromecast = exoChromecast;
    this.exoClose = exoClose;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.exoSubtitleSelect = exoSubtitleSelect;
    this.loadingProgressBar = loadingProgressBar;
    this.progressLayout = progressLayout;
    this.seekBarControls = seekBarControls;
    this.seekBarLayout = seekBarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoplayerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built standalone: it is not attached, and no container supplies
    // layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoplayerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params suited to parent while the
    // attach is done by the explicit addView below. attachToParent true with a null parent fails
    // at that addView.
    View root = inflater.inflate(R.layout.videoplayerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoplayerviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path. Reaching the
    // return means all fifteen children were found.
    missingId: {
      id = R.id.CustomVideoView1;
      CustomVideoView CustomVideoView1 = ViewBindings.findChildViewById(rootView, id);
      if (CustomVideoView1 == null) {
        break missingId;
      }

      // Taken from the root, not searched for, and cast without a check. A root that is not a
      // RelativeLayout throws ClassCastException here, after the video view lookup has already
      // passed.
      RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

      id = R.id.exo_chromecast;
      MediaRouteButton exoChromecast = ViewBindings.findChildViewById(rootView, id);
      if (exoChromecast == null) {
        break missingId;
      }

      id = R.id.exo_close;
      AppCompatImageButton exoClose = ViewBindings.findChildViewById(rootView, id);
      if (exoClose == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.exo_subtitle_select;
      ImageButton exoSubtitleSelect = ViewBindings.findChildViewById(rootView, id);
      if (exoSubtitleSelect == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.seek_bar_controls;
      LinearLayout seekBarControls = ViewBindings.findChildViewById(rootView, id);
      if (seekBarControls == null) {
        break missingId;
      }

      id = R.id.seek_bar_layout;
      RelativeLayout seekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLayout == null) {
        break missingId;
      }

      return new VideoplayerviewBinding((RelativeLayout) rootView, CustomVideoView1, RelativeLayout1,
          exoChromecast, exoClose, exoDuration, exoFfwd, exoPause, exoPlay, exoPosition, exoProgress,
          exoRew, exoSubtitleSelect, loadingProgressBar, progressLayout, seekBarControls,
          seekBarLayout);
    }
    // Example: if only exo_rew is absent, the lookups through exo_progress succeed and id stays at
    // R.id.exo_rew. The message then ends with that ID's full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as NullPointerException, so a caller that wants to handle a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
