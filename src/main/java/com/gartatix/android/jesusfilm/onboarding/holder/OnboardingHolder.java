/*
 * Finds the views of one onboarding page inside the shared fragment layout, after first inflating
 * the page-specific stub. The first page and the common pages share the same root layout, and the
 * concrete subclass decides which of the two stubs is expanded.
 */
package com.gartatix.android.jesusfilm.onboarding.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.nextfaze.poweradapters.binding.ViewHolder;

/**
 * View holder for onboarding items
 */
public abstract class OnboardingHolder extends ViewHolder {
    public ImageView imgGraphic;
    public TextView txtTitle;
    public TextView txtContent;
    public ViewStub stubFirst;
    public ViewStub stubCommon;
    public View root;

    /**
     * Constructor
     *
     * @param root root view
     */
    public OnboardingHolder(View root) {
        super(root);
        this.root = root;

        stubFirst = root.findViewById(R.id.onboardingFirstStub);
        stubCommon = root.findViewById(R.id.onboardingCommonStub);
        // The runtime subclass picks the stub, so only one of the two layouts is inflated; any
        // other subclass inflates neither.
        if (this instanceof OnboardingHolderFirst) {
            stubFirst.inflate();
        } else if (this instanceof OnboardingHolderCommon) {
            stubCommon.inflate();
        }

        // These lookups must come after the stub inflation, because the graphic, title and content
        // views live in the inflated stub layout.
        imgGraphic = root.findViewById(R.id.graphic);
        txtTitle = root.findViewById(R.id.textViewTitle);
        txtContent = root.findViewById(R.id.textViewContent);
    }
}
