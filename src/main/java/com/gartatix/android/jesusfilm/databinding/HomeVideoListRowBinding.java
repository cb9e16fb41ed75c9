/*
 * Binds one video list row, rooted in a LinearLayout, to its title area and RecyclerView: an icon
 * and title, a more layout with its text and carat image, the RelativeLayout holding the title,
 * and the list itself. It is used on its own through inflate and, through bind, on rows already
 * present in another layout, as HomeFragmentBinding does for each of its six rows. bind finds all
 * seven children by id in order and throws, naming the first one missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class HomeVideoListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The views with these ids must be AppCompatImageView or a subclass. A plain ImageView there
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatImageView listIcon;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final AppCompatImageView moreCarat;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final TextView moreTextView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final RecyclerView videoRecyclerView;

  private HomeVideoListRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView listIcon, @NonNull TextView listTitle,
      @NonNull AppCompatImageView moreCarat, @NonNull LinearLayout moreLayout,
      @NonNull TextView moreTextView, @NonNull RelativeLayout titleLayout,
      @NonNull RecyclerView videoRecyclerView) {
    this.rootView = rootView;
    this.listIcon = listIcon;
    this.listTitle = listTitle;
    this.moreCarat = moreCarat;
    this.moreLayout = moreLayout;
    this.moreTextView = moreTextView;
    this.titleLayout = titleLayout;
    this.videoRecyclerView = videoRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVideoListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVideoListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_video_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVideoListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // When bound from HomeFragmentBinding, a missing child here throws with this row's inner id,
      // such as listIcon, rather than the id of the row container. The same inner ids are searched
      // separately under each row root.
      id = R.id.listIcon;
      AppCompatImageView listIcon = ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = R.id.listTitle;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.moreCarat;
      AppCompatImageView moreCarat = ViewBindings.findChildViewById(rootView, id);
      if (moreCarat == null) {
        break missingId;
      }

      id = R.id.moreLayout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.moreTextView;
      TextView moreTextView = ViewBindings.findChildViewById(rootView, id);
      if (moreTextView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.videoRecyclerView;
      RecyclerView videoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new HomeVideoListRowBinding((LinearLayout) rootView, listIcon, listTitle, moreCarat,
          moreLayout, moreTextView, titleLayout, videoRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
