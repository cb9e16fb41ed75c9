/*
 * Declares the data-binding base type for the activity_onboarding layout, with fields for the
 * container, footer rule, included navigation buttons, page indicator, pager and skip button. A
 * concrete subclass fills these fields. Every static factory passes the layout resource to
 * ViewDataBinding, which inflates or binds the view and returns that subclass. Overloads without a
 * component argument use DataBindingUtil's default component.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.onboarding.JfmViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public abstract class ActivityOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View footerHrule;

  /**
   * This is the binding of the included navigation-buttons layout rather than a raw view, so
   * callers reach its children through this object.
   */
  @NonNull
  public final OnboardingNavigationButtonsBinding layoutNavigationButtons;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final JfmViewPager pager;

  @NonNull
  public final AppCompatImageButton skip;

  /**
   * The component, root and local field count go unchanged to ViewDataBinding; this constructor
   * only stores the view references.
   */
  protected ActivityOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, View footerHrule,
      OnboardingNavigationButtonsBinding layoutNavigationButtons, CirclePageIndicator pageIndicator,
      JfmViewPager pager, AppCompatImageButton skip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.footerHrule = footerHrule;
    this.layoutNavigationButtons = layoutNavigationButtons;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
    this.skip = skip;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null it supplies layout parameters, and attachToRoot decides whether the
    // inflated view is added to it.
    return ViewDataBinding.<ActivityOnboardingBinding>inflateInternal(inflater, R.layout.activity_onboarding, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOnboardingBinding>inflateInternal(inflater, R.layout.activity_onboarding, null, false, component);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOnboardingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic result of ViewDataBinding's bind, which is keyed by the
    // activity_onboarding layout id, to this type.
    return (ActivityOnboardingBinding)bind(component, view, R.layout.activity_onboarding);
  }
}
