/*
 * Extends SlidingPaneLayout with a switch that stops it from intercepting touches, so while the
 * switch is off every touch goes to the child views first.
 */
package com.gartatix.android.jesusfilm;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ControlledSlidingPane Layout sets a boolean when tasks occur that require sliding/touch to be disabled.
 */

public class ControlledSlidingPaneLayout extends SlidingPaneLayout {

    /**
     * Starts enabled, so the layout behaves as a plain SlidingPaneLayout until
     * setSlideEnabled(false) is called.
     */
    private boolean slideEnabled = true;

    public ControlledSlidingPaneLayout(Context context) {
        super(context);
    }

    public ControlledSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlledSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slideEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false leaves the event with the children instead of letting the pane take
            // it.
            return false;
        }
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }
}
