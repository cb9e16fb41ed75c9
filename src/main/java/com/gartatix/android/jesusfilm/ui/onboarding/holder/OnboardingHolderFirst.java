/*
 * Holder whose type alone makes the base constructor inflate the first-page stub.
 */
package com.gartatix.android.jesusfilm.ui.onboarding.holder;

import android.view.View;

public class OnboardingHolderFirst extends OnboardingHolder {
    public OnboardingHolderFirst(View view) {
        super(view);
    }
}
