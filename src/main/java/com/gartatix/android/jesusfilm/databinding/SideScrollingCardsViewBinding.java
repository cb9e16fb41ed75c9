/*
 * Binds the side_scrolling_cards_view layout, which is inflated directly into a caller-supplied
 * parent rather than into a root of its own. The parent then serves as the binding's root, and
 * bind finds the list RecyclerView and title TextView inside it. A missing child makes bind throw,
 * naming its id.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class SideScrollingCardsViewBinding implements ViewBinding {
  /**
   * Declared as a plain View because it is the parent passed in by the caller, not a view created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView sscvList;

  @NonNull
  public final TextView sscvTitle;

  private SideScrollingCardsViewBinding(@NonNull View rootView, @NonNull RecyclerView sscvList,
      @NonNull TextView sscvTitle) {
    this.rootView = rootView;
    this.sscvList = sscvList;
    this.sscvTitle = sscvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SideScrollingCardsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // No-parent inflate exists here, since the layout's views need a container to be inflated
    // into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the parent, not a new
    // root, is handed to bind.
    inflater.inflate(R.layout.side_scrolling_cards_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SideScrollingCardsViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sscv_list;
      RecyclerView sscvList = ViewBindings.findChildViewById(rootView, id);
      if (sscvList == null) {
        break missingId;
      }

      id = R.id.sscv_title;
      TextView sscvTitle = ViewBindings.findChildViewById(rootView, id);
      if (sscvTitle == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view holding both children works as the root.
      return new SideScrollingCardsViewBinding(rootView, sscvList, sscvTitle);
    }
    // The id left by the failed lookup becomes a readable resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
