/*
 * Binder for the first onboarding page: binding comes from OnboardingBinder, and only the holder
 * type differs, an OnboardingHolderFirst that inflates the first-page stub.
 */
package com.gartatix.android.jesusfilm.ui.onboarding.binder;

import android.view.View;

import androidx.annotation.NonNull;

import com.gartatix.android.jesusfilm.ui.onboarding.OnboardingActivity;
import com.gartatix.android.jesusfilm.ui.onboarding.holder.OnboardingHolderFirst;

public class OnboardingBinderFirst extends OnboardingBinder {

    /**
     * @param context the onboarding activity
     */
    public OnboardingBinderFirst(@NonNull OnboardingActivity context) {
        super(context);
    }

    @Override
    protected OnboardingHolderFirst newViewHolder(View view) {
        // The holder's runtime type is what picks stubFirst for inflation.
        return new OnboardingHolderFirst(view);
    }
}
