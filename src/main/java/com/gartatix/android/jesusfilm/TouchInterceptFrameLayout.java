/*
 * FrameLayout whose touch-interception decision can be handed to a registered callback. When the
 * callback returns true, the framework sends the rest of the gesture to this layout's own touch
 * handling instead of to its children. With no callback, FrameLayout's default interception
 * applies.
 */
package com.gartatix.android.jesusfilm;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame Layout to allow consuming touch events before its children.
 */
public class TouchInterceptFrameLayout extends FrameLayout {
    public TouchInterceptFrameLayout(final Context context) {
        super(context);
    }

    public TouchInterceptFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptFrameLayout(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TouchInterceptFrameLayout(final Context context, final AttributeSet attrs,
            final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface OnInterceptTouchEventCallback {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }

    /**
     * Only one callback is held; setting null restores the default interception.
     */
    private OnInterceptTouchEventCallback callback;

    public void setOnInterceptTouchEventCallback(final OnInterceptTouchEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (callback != null) {
            // The callback sees every event the layout is asked about and alone decides the
            // result.
            return callback.onInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }
}
