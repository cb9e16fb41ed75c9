/*
 * Wraps fragment_onboarding, whose root FrameLayout is exposed both through getRoot and as card.
 * The two ViewStubs are required, while cardSize and cardStrut are looked up without a check and
 * stay null when the inflated layout lacks them. Every inflate path ends in bind, which throws
 * NullPointerException naming the first stub it cannot find. Code using cardSize or cardStrut has
 * to test for null first.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.layout.AspectRatioLayout;
import com.gartatix.android.jesusfilm.ui.layout.FractionalSizeLayout;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout card;

  @Nullable
  public final AspectRatioLayout cardSize;

  @Nullable
  public final FractionalSizeLayout cardStrut;

  @NonNull
  public final ViewStub onboardingCommonStub;

  @NonNull
  public final ViewStub onboardingFirstStub;

  private FragmentOnboardingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout card,
      @Nullable AspectRatioLayout cardSize, @Nullable FractionalSizeLayout cardStrut,
      @NonNull ViewStub onboardingCommonStub, @NonNull ViewStub onboardingFirstStub) {
    this.rootView = rootView;
    this.card = card;
    this.cardSize = cardSize;
    this.cardStrut = cardStrut;
    this.onboardingCommonStub = onboardingCommonStub;
    this.onboardingFirstStub = onboardingFirstStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes get no container to turn them into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachToParent true adds the root by hand and so needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // card is not looked up by id: it is the root itself, so card and getRoot() return the same
      // object, and this cast throws ClassCastException for a root of another type.
      FrameLayout card = (FrameLayout) rootView;

      // cardSize and cardStrut are optional and may be null.
      AspectRatioLayout cardSize = ViewBindings.findChildViewById(rootView, R.id.cardSize);

      // Because id is not set for these two lookups, neither can appear in the missing-view
      // message.
      FractionalSizeLayout cardStrut = ViewBindings.findChildViewById(rootView, R.id.cardStrut);

      // If both stubs are missing, only onboardingCommonStub is named, because it is checked
      // first.
      id = R.id.onboardingCommonStub;
      ViewStub onboardingCommonStub = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCommonStub == null) {
        break missingId;
      }

      id = R.id.onboardingFirstStub;
      ViewStub onboardingFirstStub = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFirstStub == null) {
        break missingId;
      }

      // The root is cast a second time here, giving the same object already held in card.
      return new FragmentOnboardingBinding((FrameLayout) rootView, card, cardSize, cardStrut,
          onboardingCommonStub, onboardingFirstStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
