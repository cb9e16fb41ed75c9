package com.gartatix.android.jesusfilm.onboarding.binder;

import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.onboarding.OnboardingActivity;
import com.gartatix.android.jesusfilm.onboarding.datamodel.OnboardingDataModel;
import com.gartatix.android.jesusfilm.onboarding.holder.OnboardingHolder;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.binding.ViewHolderBinder;

/**
 * Binder to bind an onboarding data model to a holder
 */
public abstract class OnboardingBinder extends ViewHolderBinder<OnboardingDataModel, OnboardingHolder> {

    private OnboardingActivity context;

    public OnboardingBinder(OnboardingActivity context) {
        // Every onboarding item uses fragment_onboarding; which stub inside it gets inflated
        // depends on the holder the subclass creates.
        super(R.layout.fragment_onboarding);
        this.context = context;
    }

    /**
     * Binds data model of the class to holder of the class.
     *
     * @param data         data model
     * @param holder       holder
     * @param offsetHolder offset holder
     */
    @Override
    protected void bindViewHolder(OnboardingDataModel data, OnboardingHolder holder, Holder offsetHolder) {
        super.bindViewHolder(data, holder, offsetHolder);
        holder.imgGraphic.setImageResource(data.graphicRes);
        TextView txtTitle = holder.txtTitle;
        // The inflated stub may have no title view, so the title is null here; title text and icon
        // are skipped together.
        if (txtTitle != null) {
            txtTitle.setText(data.title);
            holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(data.iconRes, 0, 0, 0);
        }
        holder.txtContent.setText(data.contents);
    }
}
