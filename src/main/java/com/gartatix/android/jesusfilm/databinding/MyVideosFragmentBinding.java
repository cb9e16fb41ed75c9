/*
 * Gives typed access to the views of the my_videos_fragment layout: its FrameLayout root and a
 * ViewPager inside it. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up the pager and either returns a holder or throws an exception naming the id it could not find.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gartatix.android.jesusfilm.R;

public final class MyVideosFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout myVideosFragment;

  @NonNull
  public final ViewPager viewpager;

  private MyVideosFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout myVideosFragment, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.myVideosFragment = myVideosFragment;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVideosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyVideosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and only on request,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.my_videos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyVideosFragmentBinding bind(@NonNull View rootView) {
    // The root also serves as myVideosFragment, so both fields hold one object; a root that is not
    // a FrameLayout fails here with ClassCastException.
    FrameLayout myVideosFragment = (FrameLayout) rootView;

    int id;
    // On a failed lookup, break skips the return and lands on the throw, with id still naming that
    // view.
    missingId: {
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, R.id.viewpager);
      if (viewpager == null) {
        break missingId;
      }

      return new MyVideosFragmentBinding((FrameLayout) rootView, myVideosFragment, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
