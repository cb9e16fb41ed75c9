/*
 * Wraps a view inflated from browse_top_level_fragment, whose LinearLayout root doubles as
 * browseTopLevel, and exposes the survey banner ViewStub. inflate always delegates to bind, which
 * casts the root and then requires the stub, throwing a NullPointerException that names the id if
 * the stub is absent.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class BrowseTopLevelFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, taken from the root by cast.
   */
  @NonNull
  public final LinearLayout browseTopLevel;

  /**
   * A placeholder whose content appears only once it is inflated; after that the stub is detached
   * from the hierarchy.
   */
  @NonNull
  public final ViewStub surveyBannerStub;

  private BrowseTopLevelFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout browseTopLevel, @NonNull ViewStub surveyBannerStub) {
    this.rootView = rootView;
    this.browseTopLevel = browseTopLevel;
    this.surveyBannerStub = surveyBannerStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseTopLevelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseTopLevelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its LayoutParams; attachment happens below, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.browse_top_level_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseTopLevelFragmentBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before the stub is searched for.
    LinearLayout browseTopLevel = (LinearLayout) rootView;

    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.surveyBannerStub;
      // ViewBindings.findChildViewById searches only below the root and returns null when no
      // descendant has this id.
      ViewStub surveyBannerStub = ViewBindings.findChildViewById(rootView, id);
      if (surveyBannerStub == null) {
        break missingId;
      }

      return new BrowseTopLevelFragmentBinding((LinearLayout) rootView, browseTopLevel,
          surveyBannerStub);
    }
    // The only lookup is the stub, so when this line runs the message always names
    // surveyBannerStub in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
