/*
 * Fills an onboarding page view from an OnboardingDataModel by copying the graphic, an optional
 * title with a leading icon, and the body text into the views that an OnboardingHolder found.
 * Subclasses supply only the holder type, and that type decides which stub layout gets inflated.
 */
package com.gartatix.android.jesusfilm.ui.onboarding.binder;

import androidx.annotation.NonNull;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.onboarding.OnboardingActivity;
import com.gartatix.android.jesusfilm.ui.onboarding.datamodel.OnboardingDataModel;
import com.gartatix.android.jesusfilm.ui.onboarding.holder.OnboardingHolder;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.binding.ViewHolderBinder;

public abstract class OnboardingBinder extends ViewHolderBinder<OnboardingDataModel, OnboardingHolder> {
    private OnboardingActivity context;

    /**
     * @param context the onboarding activity
     */
    public OnboardingBinder(@NonNull OnboardingActivity context) {
        // The layout resource passed to the base class is the one this binder uses for its item
        // views.
        super(R.layout.fragment_onboarding);
        this.context = context;
    }

    @Override
    protected void bindViewHolder(OnboardingDataModel item, OnboardingHolder viewHolder, Holder holder) {
        super.bindViewHolder(item, viewHolder, holder);
        viewHolder.imgGraphic.setImageResource(item.graphicRes);
        // txtTitle is null when the inflated layout has no view with that id, so the title and
        // icon are skipped; an iconRes of 0 sets no left drawable.
        if (viewHolder.txtTitle != null) {
            viewHolder.txtTitle.setText(item.title);
            viewHolder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        }
        viewHolder.txtContent.setText(item.contents);
    }
}
