package com.gartatix.android.jesusfilm.onboarding.binder;

import android.view.View;

import com.gartatix.android.jesusfilm.onboarding.OnboardingActivity;
import com.gartatix.android.jesusfilm.onboarding.holder.OnboardingHolderFirst;

/**
 * Binds first onboarding data model to the onboarding holder
 */
public class OnboardingBinderFirst extends OnboardingBinder {

    /**
     * Constructor
     *
     * @param context context
     */
    public OnboardingBinderFirst(OnboardingActivity context) {
        // Pairs the shared onboarding layout with a holder that inflates the first-item stub.
        super(context);
    }

    /**
     * Creates a new onboarding holder
     *
     * @param layoutView layoutView
     * @return the new onboarding holder
     */
    @Override
    protected OnboardingHolderFirst newViewHolder(View layoutView) {
        // The holder type picked here decides which stub its constructor inflates, so the
        // first-item layout is shown.
        return new OnboardingHolderFirst(layoutView);
    }
}
