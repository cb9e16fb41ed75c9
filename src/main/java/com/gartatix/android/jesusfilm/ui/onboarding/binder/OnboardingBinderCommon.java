/*
 * Binder for the regular onboarding pages: it keeps all binding from OnboardingBinder and only
 * supplies an OnboardingHolderCommon, whose constructor inflates the common stub.
 */
package com.gartatix.android.jesusfilm.ui.onboarding.binder;

import android.view.View;

import androidx.annotation.NonNull;

import com.gartatix.android.jesusfilm.ui.onboarding.OnboardingActivity;
import com.gartatix.android.jesusfilm.ui.onboarding.holder.OnboardingHolderCommon;

public class OnboardingBinderCommon extends OnboardingBinder {

    /**
     * @param context the onboarding activity
     */
    public OnboardingBinderCommon(@NonNull OnboardingActivity context) {
        super(context);
    }

    @Override
    protected OnboardingHolderCommon newViewHolder(View view) {
        // The holder's runtime type is what picks stubCommon for inflation.
        return new OnboardingHolderCommon(view);
    }
}
