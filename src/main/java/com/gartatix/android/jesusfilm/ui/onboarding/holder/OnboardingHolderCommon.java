/*
 * Holder whose type alone makes the base constructor inflate the common stub.
 */
package com.gartatix.android.jesusfilm.ui.onboarding.holder;

import android.view.View;

public class OnboardingHolderCommon extends OnboardingHolder {
    public OnboardingHolderCommon(View view) {
        super(view);
    }
}
