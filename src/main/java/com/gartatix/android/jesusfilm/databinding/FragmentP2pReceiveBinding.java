/*
 * Binds the fragment_p2p_receive layout: a ConstraintLayout root holding twenty-five required
 * child views. These include five LinearLayout containers with their titles and messages, five
 * AppCompatButtons, a LottieAnimationView and a ProgressBar for progress, and a nested
 * receivingContainer. The inflate overloads build the tree and hand it to bind, and a caller with
 * an existing view can call bind directly. bind resolves every id in the same order as the fields
 * and either returns a binding with all twenty-five references set or throws NullPointerException
 * naming one missing id. Because nothing is optional, a layout variant that drops any of these
 * views cannot be bound by this class.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.gartatix.android.jesusfilm.R;

public final class FragmentP2pReceiveBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which narrows the ViewBinding return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout enableWiFiContainer;

  @NonNull
  public final TextView enableWiFiMessage;

  /**
   * The id names differ in capitalisation, with enableWiFiMessage and enableWiFiContainer using
   * WiFi and enableWifiTitle using Wifi. Each field must keep the exact R.id spelling used in
   * bind.
   */
  @NonNull
  public final TextView enableWifiTitle;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final AppCompatButton fixDiscovery;

  @NonNull
  public final TextView fixDiscoveryMessage;

  @NonNull
  public final AppCompatButton openLocation;

  @NonNull
  public final LinearLayout openLocationContainer;

  @NonNull
  public final TextView openLocationTitle;

  @NonNull
  public final TextView p2pShareDialogTitle;

  @NonNull
  public final AppCompatButton permissionAllow;

  @NonNull
  public final LinearLayout permissionContainer;

  @NonNull
  public final TextView permissionMessage;

  /**
   * This Lottie animation view is a different object from receiveProgressBar, a plain ProgressBar,
   * and progressContainer is a third view again.
   */
  @NonNull
  public final LottieAnimationView progress;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView progressTextSubtitle;

  @NonNull
  public final TextView receivePeerName;

  @NonNull
  public final ProgressBar receiveProgressBar;

  @NonNull
  public final TextView receiveProgressPercent;

  /**
   * This view is found beneath the root, so it is a different object from getRoot() even though
   * both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout receivingContainer;

  @NonNull
  public final AppCompatButton tryScanning;

  @NonNull
  public final AppCompatButton turnWiFiOn;

  /**
   * This is the last lookup in bind, so its absence is reported only when every earlier view is
   * present.
   */
  @NonNull
  public final ImageView userImageCurrent;

  /**
   * The constructor is private, so instances come only from bind. The argument order at the call
   * in bind must match this list exactly, because ten parameters are TextViews and five are
   * AppCompatButtons, and swapping two of the same type would still compile.
   */
  private FragmentP2pReceiveBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull LinearLayout enableWiFiContainer, @NonNull TextView enableWiFiMessage,
      @NonNull TextView enableWifiTitle, @NonNull LinearLayout errorContainer,
      @NonNull AppCompatButton fixDiscovery, @NonNull TextView fixDiscoveryMessage,
      @NonNull AppCompatButton openLocation, @NonNull LinearLayout openLocationContainer,
      @NonNull TextView openLocationTitle, @NonNull TextView p2pShareDialogTitle,
      @NonNull AppCompatButton permissionAllow, @NonNull LinearLayout permissionContainer,
      @NonNull TextView permissionMessage, @NonNull LottieAnimationView progress,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TextView progressTextSubtitle, @NonNull TextView receivePeerName,
      @NonNull ProgressBar receiveProgressBar, @NonNull TextView receiveProgressPercent,
      @NonNull ConstraintLayout receivingContainer, @NonNull AppCompatButton tryScanning,
      @NonNull AppCompatButton turnWiFiOn, @NonNull ImageView userImageCurrent) {
    this.rootView = rootView;
    this.close = close;
    this.enableWiFiContainer = enableWiFiContainer;
    this.enableWiFiMessage = enableWiFiMessage;
    this.enableWifiTitle = enableWifiTitle;
    this.errorContainer = errorContainer;
    this.fixDiscovery = fixDiscovery;
    this.fixDiscoveryMessage = fixDiscoveryMessage;
    this.openLocation = openLocation;
    this.openLocationContainer = openLocationContainer;
    this.openLocationTitle = openLocationTitle;
    this.p2pShareDialogTitle = p2pShareDialogTitle;
    this.permissionAllow = permissionAllow;
    this.permissionContainer = permissionContainer;
    this.permissionMessage = permissionMessage;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.progressTextSubtitle = progressTextSubtitle;
    this.receivePeerName = receivePeerName;
    this.receiveProgressBar = receiveProgressBar;
    this.receiveProgressPercent = receiveProgressPercent;
    this.receivingContainer = receivingContainer;
    this.tryScanning = tryScanning;
    this.turnWiFiOn = turnWiFiOn;
    this.userImageCurrent = userImageCurrent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentP2pReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout_ attributes without a container to turn
    // them into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentP2pReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params;
    // attachToParent true adds the root afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_p2p_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentP2pReceiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks are sequential, so each run reports one gap. For example, with close and
    // tryScanning both missing, the message names close, and tryScanning is reported only after
    // close is restored.
    missingId: {
      id = R.id.close;
      // findChildViewById is generic, so the expected class comes from the local variable. A view
      // that has the right id but the wrong class throws ClassCastException on assignment, not the
      // missing-view message, and the same holds for every lookup below.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.enableWiFiContainer;
      LinearLayout enableWiFiContainer = ViewBindings.findChildViewById(rootView, id);
      if (enableWiFiContainer == null) {
        break missingId;
      }

      id = R.id.enableWiFiMessage;
      TextView enableWiFiMessage = ViewBindings.findChildViewById(rootView, id);
      if (enableWiFiMessage == null) {
        break missingId;
      }

      id = R.id.enableWifiTitle;
      TextView enableWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (enableWifiTitle == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.fixDiscovery;
      AppCompatButton fixDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (fixDiscovery == null) {
        break missingId;
      }

      id = R.id.fixDiscoveryMessage;
      TextView fixDiscoveryMessage = ViewBindings.findChildViewById(rootView, id);
      if (fixDiscoveryMessage == null) {
        break missingId;
      }

      id = R.id.openLocation;
      AppCompatButton openLocation = ViewBindings.findChildViewById(rootView, id);
      if (openLocation == null) {
        break missingId;
      }

      id = R.id.openLocationContainer;
      LinearLayout openLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (openLocationContainer == null) {
        break missingId;
      }

      id = R.id.openLocationTitle;
      TextView openLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (openLocationTitle == null) {
        break missingId;
      }

      id = R.id.p2pShareDialogTitle;
      TextView p2pShareDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (p2pShareDialogTitle == null) {
        break missingId;
      }

      id = R.id.permissionAllow;
      AppCompatButton permissionAllow = ViewBindings.findChildViewById(rootView, id);
      if (permissionAllow == null) {
        break missingId;
      }

      id = R.id.permissionContainer;
      LinearLayout permissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionContainer == null) {
        break missingId;
      }

      id = R.id.permissionMessage;
      TextView permissionMessage = ViewBindings.findChildViewById(rootView, id);
      if (permissionMessage == null) {
        break missingId;
      }

      id = R.id.progress;
      LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progressTextSubtitle;
      TextView progressTextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTextSubtitle == null) {
        break missingId;
      }

      id = R.id.receivePeerName;
      TextView receivePeerName = ViewBindings.findChildViewById(rootView, id);
      if (receivePeerName == null) {
        break missingId;
      }

      id = R.id.receiveProgressBar;
      ProgressBar receiveProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (receiveProgressBar == null) {
        break missingId;
      }

      id = R.id.receiveProgressPercent;
      TextView receiveProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (receiveProgressPercent == null) {
        break missingId;
      }

      // This lookup searches beneath the root for the nested layout and does not match the root
      // ConstraintLayout itself.
      id = R.id.receivingContainer;
      ConstraintLayout receivingContainer = ViewBindings.findChildViewById(rootView, id);
      if (receivingContainer == null) {
        break missingId;
      }

      id = R.id.tryScanning;
      AppCompatButton tryScanning = ViewBindings.findChildViewById(rootView, id);
      if (tryScanning == null) {
        break missingId;
      }

      id = R.id.turnWiFiOn;
      AppCompatButton turnWiFiOn = ViewBindings.findChildViewById(rootView, id);
      if (turnWiFiOn == null) {
        break missingId;
      }

      id = R.id.userImageCurrent;
      ImageView userImageCurrent = ViewBindings.findChildViewById(rootView, id);
      if (userImageCurrent == null) {
        break missingId;
      }

      // This cast runs only after all twenty-five lookups succeed, so a wrong root type is
      // reported only when the children are all present.
      return new FragmentP2pReceiveBinding((ConstraintLayout) rootView, close, enableWiFiContainer,
          enableWiFiMessage, enableWifiTitle, errorContainer, fixDiscovery, fixDiscoveryMessage,
          openLocation, openLocationContainer, openLocationTitle, p2pShareDialogTitle, permissionAllow,
          permissionContainer, permissionMessage, progress, progressContainer, progressText,
          progressTextSubtitle, receivePeerName, receiveProgressBar, receiveProgressPercent,
          receivingContainer, tryScanning, turnWiFiOn, userImageCurrent);
    }
    // id still holds the value from the failed check, and getResourceName turns it into a
    // package:id/name string, for example package:id/turnWiFiOn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
