package com.gartatix.android.jesusfilm.onboarding.holder;

import android.view.View;

/**
 * Holder for the first onboarding item
 */
public class OnboardingHolderFirst extends OnboardingHolder {
    /**
     * Constructor
     *
     * @param root root view
     */
    public OnboardingHolderFirst(View root) {
        // The superclass constructor inflates the first-item stub for this type.
        super(root);
    }
}
