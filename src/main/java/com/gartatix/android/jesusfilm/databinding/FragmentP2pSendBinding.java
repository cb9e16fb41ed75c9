/*
 * Binds the views of the fragment_p2p_send layout to typed, final fields so callers can reach each
 * one without their own lookups. Either inflate overload creates the layout and hands its root to
 * bind, which finds every required child by id, checks that it is present, and only then calls the
 * private constructor, so a returned object never holds a null view. If a lookup fails, bind stops
 * at that first missing id and throws a NullPointerException naming it. The root itself must be a
 * ConstraintLayout for the cast in bind to succeed.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

/**
 * Holds one final reference per required view plus the root. The constructor is private and called
 * only from bind, which null-checks every view first, so each field stays non-null for the life of
 * the object.
 */
public final class FragmentP2pSendBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as ConstraintLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout enableWiFiContainer;

  @NonNull
  public final TextView enableWiFiMessage;

  @NonNull
  public final TextView enableWifiTitle;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView filmSize;

  @NonNull
  public final TextView filmTitle;

  /**
   * Declared AppCompatButton, so the view carrying this id must be that class or a subclass. A
   * different class makes bind throw ClassCastException at its assignment, instead of the
   * missing-view NullPointerException.
   */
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

  /**
   * Only held here; nothing in this class sets an adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView peersList;

  @NonNull
  public final AppCompatButton permissionAllow;

  @NonNull
  public final LinearLayout permissionContainer;

  @NonNull
  public final TextView permissionMessage;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView sendPeerName;

  @NonNull
  public final ProgressBar sendProgressBar;

  @NonNull
  public final TextView sendProgressPercent;

  @NonNull
  public final ConstraintLayout sendingContainer;

  /**
   * Typed as plain View, so a view of any class with this id satisfies bind. It is still required,
   * and its absence fails binding like the others.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatButton tryScanning;

  @NonNull
  public final AppCompatButton turnWiFiOn;

  @NonNull
  public final ImageView userImageCurrent;

  private FragmentP2pSendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull LinearLayout enableWiFiContainer, @NonNull TextView enableWiFiMessage,
      @NonNull TextView enableWifiTitle, @NonNull LinearLayout errorContainer,
      @NonNull TextView filmSize, @NonNull TextView filmTitle, @NonNull AppCompatButton fixDiscovery,
      @NonNull TextView fixDiscoveryMessage, @NonNull AppCompatButton openLocation,
      @NonNull LinearLayout openLocationContainer, @NonNull TextView openLocationTitle,
      @NonNull TextView p2pShareDialogTitle, @NonNull RecyclerView peersList,
      @NonNull AppCompatButton permissionAllow, @NonNull LinearLayout permissionContainer,
      @NonNull TextView permissionMessage, @NonNull AppCompatImageView profileImage,
      @NonNull ProgressBar progress, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull TextView sendPeerName,
      @NonNull ProgressBar sendProgressBar, @NonNull TextView sendProgressPercent,
      @NonNull ConstraintLayout sendingContainer, @NonNull View separator,
      @NonNull AppCompatButton tryScanning, @NonNull AppCompatButton turnWiFiOn,
      @NonNull ImageView userImageCurrent) {
    this.rootView = rootView;
    this.close = close;
    this.enableWiFiContainer = enableWiFiContainer;
    this.enableWiFiMessage = enableWiFiMessage;
    this.enableWifiTitle = enableWifiTitle;
    this.errorContainer = errorContainer;
    this.filmSize = filmSize;
    this.filmTitle = filmTitle;
    this.fixDiscovery = fixDiscovery;
    this.fixDiscoveryMessage = fixDiscoveryMessage;
    this.openLocation = openLocation;
    this.openLocationContainer = openLocationContainer;
    this.openLocationTitle = openLocationTitle;
    this.p2pShareDialogTitle = p2pShareDialogTitle;
    this.peersList = peersList;
    this.permissionAllow = permissionAllow;
    this.permissionContainer = permissionContainer;
    this.permissionMessage = permissionMessage;
    this.profileImage = profileImage;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.sendPeerName = sendPeerName;
    this.sendProgressBar = sendProgressBar;
    this.sendProgressPercent = sendProgressPercent;
    this.sendingContainer = sendingContainer;
    this.separator = separator;
    this.tryScanning = tryScanning;
    this.turnWiFiOn = turnWiFiOn;
    this.userImageCurrent = userImageCurrent;
  }

  /**
   * Returns the same root view that inflate created or that was passed to bind, without copying
   * it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot turn the root's layout_ attributes into layout parameters,
   * and the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static FragmentP2pSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only to build layout parameters for the root, with
   * attachToRoot false. Attachment happens through addView only when attachToParent is true, which
   * therefore needs a non-null parent.
   */
  @NonNull
  public static FragmentP2pSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_p2p_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any root view, including one inflated elsewhere, as long as it is a ConstraintLayout
   * and contains every id below. Checks run in the written order and the first absent id is
   * reported. For example, with both filmSize and peersList missing, the exception names filmSize,
   * since its check comes first and breaks out of the block.
   */
  @NonNull
  public static FragmentP2pSendBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup so that after a break, id still holds the view that was
    // not found. The success path leaves the block only by returning.
    missingId: {
      id = R.id.close;
      // findChildViewById searches the children of rootView for the id and returns null when none
      // matches, which routes control to the throw below.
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

      id = R.id.filmSize;
      TextView filmSize = ViewBindings.findChildViewById(rootView, id);
      if (filmSize == null) {
        break missingId;
      }

      id = R.id.filmTitle;
      TextView filmTitle = ViewBindings.findChildViewById(rootView, id);
      if (filmTitle == null) {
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

      id = R.id.peersList;
      RecyclerView peersList = ViewBindings.findChildViewById(rootView, id);
      if (peersList == null) {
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

      id = R.id.profileImage;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.sendPeerName;
      TextView sendPeerName = ViewBindings.findChildViewById(rootView, id);
      if (sendPeerName == null) {
        break missingId;
      }

      id = R.id.sendProgressBar;
      ProgressBar sendProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (sendProgressBar == null) {
        break missingId;
      }

      id = R.id.sendProgressPercent;
      TextView sendProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (sendProgressPercent == null) {
        break missingId;
      }

      id = R.id.sendingContainer;
      ConstraintLayout sendingContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendingContainer == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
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

      // Last check; reaching the return below means all twenty-nine lookups returned a view.
      id = R.id.userImageCurrent;
      ImageView userImageCurrent = ViewBindings.findChildViewById(rootView, id);
      if (userImageCurrent == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new FragmentP2pSendBinding((ConstraintLayout) rootView, close, enableWiFiContainer,
          enableWiFiMessage, enableWifiTitle, errorContainer, filmSize, filmTitle, fixDiscovery,
          fixDiscoveryMessage, openLocation, openLocationContainer, openLocationTitle,
          p2pShareDialogTitle, peersList, permissionAllow, permissionContainer, permissionMessage,
          profileImage, progress, progressContainer, progressText, sendPeerName, sendProgressBar,
          sendProgressPercent, sendingContainer, separator, tryScanning, turnWiFiOn,
          userImageCurrent);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, such as one
    // ending in id/close when the first check fails. An id unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand back a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
