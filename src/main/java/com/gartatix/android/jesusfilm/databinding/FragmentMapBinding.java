/*
 * Holds a typed reference to the single TextView of the fragment_map layout, whose root is a
 * ConstraintLayout. Each inflate overload builds the view tree and passes it to bind, which finds
 * text_dashboard beneath the root and throws NullPointerException naming that id if it is absent.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textDashboard;

  private FragmentMapBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textDashboard) {
    this.rootView = rootView;
    this.textDashboard = textDashboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply layout params; passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.text_dashboard;
      TextView textDashboard = ViewBindings.findChildViewById(rootView, id);
      if (textDashboard == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or supplied root is not a
      // ConstraintLayout.
      return new FragmentMapBinding((ConstraintLayout) rootView, textDashboard);
    }
    // getResourceName turns the numeric id into the package:type/entry form, for example
    // package:id/text_dashboard, which is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
