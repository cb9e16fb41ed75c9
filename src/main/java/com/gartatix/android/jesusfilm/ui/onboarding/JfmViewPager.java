/*
 * Reports the page margin as lost width to ViewPager, for both the new and old sizes, so its page
 * layout is computed as if the view were that much narrower.
 */
package com.gartatix.android.jesusfilm.ui.onboarding;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

public class JfmViewPager extends ViewPager {

    public JfmViewPager(Context context) {
        super(context);
    }

    public JfmViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w - getPageMargin(), h, oldw - getPageMargin(), oldh);
    }
}
