package com.gartatix.android.jesusfilm.onboarding.holder;

import android.view.View;

/**
 * Holder for a common onboarding item
 */
public class OnboardingHolderCommon extends OnboardingHolder {
    /**
     * Constructor
     *
     * @param root root view
     */
    public OnboardingHolderCommon(View root) {
        // The superclass constructor inflates the common stub for this type.
        super(root);
    }
}
