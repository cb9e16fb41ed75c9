/*
 * Sizes a frame layout to a fraction of the space its parent offers on each axis and measures its
 * children to exactly that size. Both fractions come from XML attributes at inflation, default to
 * one half, and can be replaced through the setters before the next measure pass.
 */
package com.gartatix.android.jesusfilm.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gartatix.android.jesusfilm.R;

/**
 * Measures itself as the specified fractions of the available width and height,
 * and measures its content to exactly that size.
 */
public class FractionalSizeLayout extends FrameLayout {

    /**
     * Multipliers applied to the size the parent offers; 0.5 halves it.
     */
    double mWidthFraction;
    double mHeightFraction;

    public FractionalSizeLayout( Context context, AttributeSet attrs ) {
        super( context, attrs );
        initializeMembers( context, attrs );
    }

    public FractionalSizeLayout( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        initializeMembers( context, attrs );
    }

    private void initializeMembers(Context context, AttributeSet attrs){
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FractionalSizeLayout,0,0);
        try{
            // Index 1 holds the width fraction and index 0 the height fraction; both fall back to
            // 0.5 when absent.
            mWidthFraction = a.getFloat(1, 0.5f);
            mHeightFraction = a.getFloat(0,0.5f);
        }finally{
            a.recycle();
        }
    }

    public double getHeightFraction() {
        return mHeightFraction;
    }

    public void setHeightFraction(int heightFraction) {
        mHeightFraction = heightFraction;
    }

    public double getWidthFraction() {
        return mWidthFraction;
    }

    public void setWidthFraction(int widthFraction) {
        mWidthFraction = widthFraction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of each spec is used and the mode is ignored, so an UNSPECIFIED spec
        // is scaled the same way as an exact one.
        int containerWidth = MeasureSpec.getSize( widthMeasureSpec );
        int containerHeight = MeasureSpec.getSize( heightMeasureSpec );

        // With 1000 by 800 offered and the default fractions, this gives 500 by 400.
        int targetWidth = (int)Math.round( containerWidth * mWidthFraction );
        int targetHeight = (int)Math.round( containerHeight * mHeightFraction );

        setMeasuredDimension(targetWidth, targetHeight);
        // EXACTLY specs make the frame measure its children against the fractional size instead of
        // the parent's.
        super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
