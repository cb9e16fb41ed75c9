/*
 * Sizes a frame layout so its content keeps a fixed width-to-height ratio. The ratio and a
 * required scale type come from XML attributes at inflation. onMeasure first lets FrameLayout
 * measure normally, then replaces one or both measured sides according to the scale type. It then
 * remeasures the children to exactly that size. A ratio given through the setter is used from the
 * next measure pass on.
 */
package com.gartatix.android.jesusfilm.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.widget.FrameLayout;

import com.gartatix.android.jesusfilm.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives an aspect ratio attribute in the form of a double and a scale type, then derives the
 * height from the width, the width from the height, or fits both in accordance with the given aspect ratio.
 */
public class AspectRatioLayout extends FrameLayout {

    final static Logger logger = LoggerFactory.getLogger( AspectRatioLayout.class );

    /**
     * Width divided by height: 1.0 gives a square, and 16/9 gives a wide rectangle.
     */
    double aspectRatioXoverY = 1.0;
    private ScaleType scaleType;

    /**
     * Maps the integer values of the scale type attribute to a layout behaviour; OTHER stands for
     * a missing or unknown value.
     */
    public enum ScaleType {
        DERIVED_WIDTH(1), DERIVED_HEIGHT(2), FIT(3), OTHER(0);

        final int nativeInt;
        /**
         * Linear search over the constants by nativeInt; any value without a match, including the
         * default 0, yields OTHER.
         */
        public static ScaleType getEnum(int value) {
            final ScaleType values[] = ScaleType.values();
            for(int i = 0; i < values.length; ++i) {
                if(value == values[i].nativeInt) {
                    return values[i];
                }
            }

            return OTHER;
        }

        ScaleType(int valueNative) {
            this.nativeInt = valueNative;
        }
    }

    public AspectRatioLayout( Context context, AttributeSet attrs ) {
        super( context, attrs );
        initializeMembers( context, attrs );
    }

    public AspectRatioLayout( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        initializeMembers( context, attrs );
    }

    private void initializeMembers(Context context, AttributeSet attrs){
        // Index 0 is read as the ratio and index 1 as the scale type. The array is recycled in
        // finally so it is released even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout,0,0);
        try{
            aspectRatioXoverY = a.getFloat(0,1.0f);
            scaleType = ScaleType.getEnum( a.getInt( 1, ScaleType.OTHER.nativeInt ) );
        }finally{
            a.recycle();
        }
        // A missing scale type aborts inflation on a device but is tolerated in the layout editor,
        // so previews still render.
        if( scaleType == ScaleType.OTHER && ! isInEditMode() ){
            throw new InflateException( "ScaleType must be specified." );
        }
    }

    public void setAspectRatio( double aspectRatio ){
        this.aspectRatioXoverY = aspectRatio;
    }

    public double getAspectRatio(){
        return aspectRatioXoverY;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass yields the sizes the parent allows, which serve as the base for the
        // derived side.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        double parentWidth = getMeasuredWidth();
        double parentHeight = getMeasuredHeight();
        double targetWidth = parentWidth;
        double targetHeight = parentHeight;
        // OTHER can only get here in the layout editor; it has no case and keeps the first-pass
        // size.
        switch( scaleType ){
            // Keeps the width and derives the height: width 1080 at ratio 16/9 gives 607.5, which
            // rounds to 608.
            case DERIVED_HEIGHT:
                targetWidth = parentWidth;
                targetHeight = parentWidth / aspectRatioXoverY;
                break;
            // Keeps the height and derives the width as height times ratio.
            case DERIVED_WIDTH:
                targetWidth = parentHeight * aspectRatioXoverY;
                targetHeight = parentHeight;
                break;
            // Picks the largest box with the ratio that fits inside both sides. For example, width
            // 1080 and height 500 at 16/9 give a derived height of 607.5, which does not fit, so
            // the height stays 500 and the width becomes 889.
            case FIT:
                targetHeight = parentWidth / aspectRatioXoverY;
                double derivedWidth = parentHeight * aspectRatioXoverY;
                if( targetHeight <= parentHeight ){
                    targetWidth = parentWidth;
                } else {
                    targetHeight = parentHeight;
                    targetWidth = derivedWidth;
                }
                break;
        }
        setMeasuredDimension( (int)Math.round( targetWidth ), (int)Math.round( targetHeight ) );
        // Remeasuring with EXACTLY specs makes the children measure against the adjusted size
        // rather than the first-pass size.
        super.onMeasure( MeasureSpec.makeMeasureSpec( (int)Math.round( targetWidth ), MeasureSpec.EXACTLY ),
                MeasureSpec.makeMeasureSpec( (int)Math.round( targetHeight ), MeasureSpec.EXACTLY ) );
    }

    /**
     * Places every child that is not GONE in the same given bounds, with no gravity or margin
     * applied.
     */
    void layoutChildrenDerived( int left, int top, int right, int bottom, boolean forceLeftGravity ) {

        final int count = getChildCount();
        for( int i = 0; i < count; i++ ){
            final View child = getChildAt( i );
            if( child.getVisibility() != GONE ){
                child.layout( left, top, right, bottom );
            }
        }
    }
}
