/*
 * Re-centres compound drawables so each icon sits beside the text instead of at the button's edge.
 * On each layout change it measures the text with the button's paint. It then shifts the left
 * drawable right and the right drawable left by half the free space, adjusted by the drawable
 * padding.
 */
package com.gartatix.android.jesusfilm;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Moves the left and right compound drawables next to the centered text of the button.
 */

public class CenteredIconButton extends AppCompatButton {

    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    /**
     * Reused across layouts instead of being allocated on each pass.
     */
    private Rect textBounds = new Rect();
    private Rect drawableBounds = new Rect();

    public CenteredIconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CenteredIconButton(Context context) {
        this(context, null);
    }

    public CenteredIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // copyBounds returns the already shifted bounds, so they are moved back to x = 0 before each shift.
        // This must only run on a real layout change.
        if(!changed){
            return;
        }

        final CharSequence text = getText();

        if(!TextUtils.isEmpty(text)) {
            getPaint().getTextBounds(text.toString(), 0, text.length(), textBounds);
        } else {
            // Empty text counts as zero width, so the icon alone is centred.
            textBounds.setEmpty();
        }

        // For a 300px button with 20px padding on each side, availableWidth is 260. With 100px of
        // text, a 40px icon, 8px drawable padding and a zero padding offset, the left icon moves
        // (260 - 140) / 2 - 8 = 52px right.
        final int availableWidth = getWidth() - (getPaddingLeft() + getPaddingRight());

        Drawable[] drawables = getCompoundDrawables();

        if(drawables[LEFT] != null) {
            drawables[LEFT].copyBounds(drawableBounds);
            drawableBounds.offsetTo(0, drawableBounds.top);
            int finalHorizontalOffset = (availableWidth - (textBounds.width() + drawableBounds.width()) + getRightPaddingOffset()) / 2;
            finalHorizontalOffset -= getCompoundDrawablePadding();
            drawableBounds.offset(finalHorizontalOffset, 0);
            drawables[LEFT].setBounds(drawableBounds);
        }

        if(drawables[RIGHT] != null) {
            drawables[RIGHT].copyBounds(drawableBounds);
            drawableBounds.offsetTo(0, drawableBounds.top);
            // The same numbers give (140 - 260) / 2 + 8 = -52, so the right icon moves 52px left,
            // mirroring the left one.
            int finalHorizontalOffset = (textBounds.width() + drawableBounds.width() - availableWidth + getLeftPaddingOffset()) / 2;
            finalHorizontalOffset += getCompoundDrawablePadding();
            drawableBounds.offset(finalHorizontalOffset, 0);
            drawables[RIGHT].setBounds(drawableBounds);
        }

    }
}
