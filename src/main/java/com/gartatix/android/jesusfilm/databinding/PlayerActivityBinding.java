/*
 * Collects the views of the player_activity layout: a FrameLayout root holding a controls
 * LinearLayout, a debug text view, an ExoPlayer view and a retry button. Both inflate overloads
 * build the tree and pass it to bind. bind looks up the four children in order and either returns
 * the holder or throws for the first one that is absent.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.gartatix.android.jesusfilm.R;

public final class PlayerActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout controlsRoot;

  @NonNull
  public final TextView debugTextView;

  @NonNull
  public final SimpleExoPlayerView playerView;

  @NonNull
  public final Button retryButton;

  /**
   * bind passes the root for both this field and rootView, so this and getRoot return the same
   * view.
   */
  @NonNull
  public final FrameLayout root;

  private PlayerActivityBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout controlsRoot,
      @NonNull TextView debugTextView, @NonNull SimpleExoPlayerView playerView,
      @NonNull Button retryButton, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.controlsRoot = controlsRoot;
    this.debugTextView = debugTextView;
    this.playerView = playerView;
    this.retryButton = retryButton;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the view is not attached yet; attaching below on
    // request requires a non-null parent.
    View root = inflater.inflate(R.layout.player_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it names the view that was missing; if
    // both debug_text_view and retry_button are absent, only debug_text_view is reported, since
    // the search stops there.
    missingId: {
      id = R.id.controls_root;
      LinearLayout controlsRoot = ViewBindings.findChildViewById(rootView, R.id.controls_root);
      if (controlsRoot == null) {
        break missingId;
      }

      id = R.id.debug_text_view;
      TextView debugTextView = ViewBindings.findChildViewById(rootView, R.id.debug_text_view);
      if (debugTextView == null) {
        break missingId;
      }

      id = R.id.player_view;
      SimpleExoPlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.player_view);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, R.id.retry_button);
      if (retryButton == null) {
        break missingId;
      }

      // The casts run only after all four lookups succeed, so a root that is not a FrameLayout
      // reports ClassCastException rather than a missing id.
      FrameLayout root = (FrameLayout) rootView;

      return new PlayerActivityBinding((FrameLayout) rootView, controlsRoot, debugTextView,
          playerView, retryButton, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
