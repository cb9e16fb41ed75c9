/*
 * Final onboarding page: a FrameLayout that inflates the onboarding_done layout into itself from
 * every constructor, so it works both when built in code and when inflated from XML.
 */
package com.gartatix.android.jesusfilm.ui.onboarding;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.gartatix.android.jesusfilm.R;

public class OnboardingDoneView extends FrameLayout {
    public OnboardingDoneView(Context context) {
        super(context);
        init();
    }

    public OnboardingDoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OnboardingDoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OnboardingDoneView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing attachToRoot as true makes the layout's views children of this frame.
        inflater.inflate(R.layout.onboarding_done, this, true);
    }
}
