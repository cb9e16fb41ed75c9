package com.gartatix.android.jesusfilm.onboarding.binder;

import android.view.View;

import com.gartatix.android.jesusfilm.onboarding.OnboardingActivity;
import com.gartatix.android.jesusfilm.onboarding.holder.OnboardingHolderCommon;

/**
 * Binds common onboarding data model to the onboarding holder
 */
public class OnboardingBinderCommon extends OnboardingBinder {

    /**
     * Constructor
     *
     * @param context context
     */
    public OnboardingBinderCommon(OnboardingActivity context) {
        // Pairs the shared onboarding layout with a holder that inflates the common stub.
        super(context);
    }

    /**
     * Creates a new onboarding holder
     *
     * @param layoutView layoutView
     * @return the new onboarding holder
     */
    @Override
    protected OnboardingHolderCommon newViewHolder(View layoutView) {
        // The holder type picked here decides which stub its constructor inflates, so the common
        // layout is shown.
        return new OnboardingHolderCommon(layoutView);
    }
}
