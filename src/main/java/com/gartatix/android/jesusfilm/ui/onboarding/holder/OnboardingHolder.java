/*
 * Finds both ViewStubs in a page view and inflates the one that matches the holder's concrete
 * subclass. It then caches the graphic, title and content views for the binder to fill.
 */
package com.gartatix.android.jesusfilm.ui.onboarding.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.nextfaze.poweradapters.binding.ViewHolder;

public abstract class OnboardingHolder extends ViewHolder {
    public View root;
    public ViewStub stubCommon;
    public ViewStub stubFirst;
    public ImageView imgGraphic;
    public TextView txtTitle;
    public TextView txtContent;

    public OnboardingHolder(View view) {
        super(view);
        root = view;
        stubFirst = view.findViewById(R.id.onboardingFirstStub);
        stubCommon = root.findViewById(R.id.onboardingCommonStub);

        // The instanceof test sees the subclass even inside this super constructor; any other
        // subclass inflates neither stub.
        if (this instanceof OnboardingHolderFirst) {
            stubFirst.inflate();
        } else if (this instanceof OnboardingHolderCommon) {
            stubCommon.inflate();
        }
        // These lookups come after inflation, so views brought in by the stub are found.
        imgGraphic = view.findViewById(R.id.graphic);
        txtTitle = view.findViewById(R.id.textViewTitle);
        txtContent = view.findViewById(R.id.textViewContent);
    }
}
