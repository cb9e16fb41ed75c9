/*
 * ImageView that recolors its image by showing a filtered copy of an untinted original, rather
 * than filtering the displayed drawable in place. The original comes from android:src or
 * setImageResource. setTint builds a fresh copy from it, applies either a PorterDuff color filter
 * or a color-matrix filter according to the stored tint mode, and displays that copy. When a
 * ColorStateList is set, each drawable state change picks the color for the current state and
 * tints again. The tint mode must be set before setTint runs, so init reads it before any color.
 */
package com.gartatix.android.jesusfilm;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ImageView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TintingImageView extends ImageView {
    static final Logger logger = LoggerFactory.getLogger(TintingImageView.class);

    /**
     * Kind of tint, plus the PorterDuff mode used when the kind is PorterDuff; the mode is null
     * for MultiplyInverse. It is set in init from the styleable attribute, or by setImageTintMode.
     */
    private Pair<TintMode, PorterDuff.Mode> tintMode;
    /**
     * Per-state tint colors; while this is non-null, updateTintColor tints again on every drawable
     * state change.
     */
    private ColorStateList colorStateList = null;
    /**
     * Untinted image that every tint is copied from. setImageDrawable, which setTint calls, does
     * not replace it, so repeated tints start from the same source.
     */
    private Drawable imgOriginal = null;

    /**
     * MultiplyInverse uses the matrix in setInverseMultiplyFilter instead of a PorterDuff mode.
     */
    enum TintMode {PorterDuff, MultiplyInverse}

    public TintingImageView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
       init(context, attrs, defStyle, 0);
    }

    public TintingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TintingImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = null;
        a = context.obtainStyledAttributes(attrs, R.styleable.TintingImageView, defStyleAttr, defStyleRes);
        try {
            // styleable indices: 0 = tint mode, 1 = tint color, 2 = tint color list
            tintMode = PorterDuffIntToMode(a.getInt(0, 5)); //5 is SRC_IN
            // The src resource id is read straight from the raw attributes so the untinted
            // drawable can be kept; without android:src, imgOriginal stays null here.
            int resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", -1);
            if (resourceId != -1) {
                imgOriginal = ContextCompat.getDrawable(context, resourceId);
            }
            // -1 marks that no plain color was given. Since -1 is also opaque white as an ARGB
            // int, a white tint color falls through to the tint list branch.
            int color = a.getColor(1, -1);
            if(color != -1) {
                setTint(color);
            }
            else {//not plain color, see if this is a tintList color
                ColorStateList colorStateList1 = a.getColorStateList(2);
                if(colorStateList1 != null) {
                    setTintList(colorStateList1);
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    /**
     * Maps the integer tint-mode attribute to a tint kind and a PorterDuff mode. Values 1 to 17
     * map in order to SRC through LIGHTEN, 101 selects MultiplyInverse with a null mode, and any
     * other value falls back to CLEAR. Example: the default 5 used by init gives (PorterDuff,
     * SRC_IN), and 13 gives (PorterDuff, MULTIPLY).
     */
    public static Pair<TintMode, PorterDuff.Mode> PorterDuffIntToMode(int modeValue) {
        Pair<TintMode, PorterDuff.Mode> mode;
        switch (modeValue){
            case 1:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.SRC);
                break;
            case 2:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.DST);
                break;
            case 3:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.SRC_OVER);
                break;
            case 4:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.DST_OVER);
                break;
            case 5:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.SRC_IN);
                break;
            case 6:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.DST_IN);
                break;
            case 7:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.SRC_OUT);
                break;
            case 8:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.DST_OUT);
                break;
            case 9:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.SRC_ATOP);
                break;
            case 10:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.DST_ATOP);
                break;
            case 11:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.XOR);
                break;
            case 12:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.ADD);
                break;
            case 13:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.MULTIPLY);
                break;
            case 14:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.SCREEN);
                break;
            case 15:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.OVERLAY);
                break;
            case 16:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.DARKEN);
                break;
            case 17:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.LIGHTEN);
                break;
            case 101:
                mode = Pair.create(TintMode.MultiplyInverse, null);
                break;
            default:
                mode = Pair.create(TintMode.PorterDuff, PorterDuff.Mode.CLEAR);
                break;
        }
        return mode;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The new resource becomes the untinted source before tinting again; otherwise the next
        // setTint would copy the previous image.
        imgOriginal = getDrawable();
        updateTintColor();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Tints again after the state change, so pressed, focused and other states get their color
        // from the list.
        updateTintColor();
    }

    private void updateTintColor() {
        if (colorStateList != null) {
            int[] state = getDrawableState();
            // Picks the color for the current state, falling back to the list's default color when
            // no state entry matches.
            setTint(colorStateList.getColorForState(state, colorStateList.getDefaultColor()));
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // Pushes the current state onto the drawable now shown, which setTint has just
                // replaced with a fresh copy.
                drawable.setState(state);
            }
        }
    }

    /**
     * Displays a new copy of the original with the color applied according to tintMode. Passing -1
     * shows an unfiltered copy, which clears an earlier tint. When getDrawable is null, nothing is
     * replaced and only invalidate runs.
     */
    public void setTint(int color) {
        Drawable src = getDrawable();
        if (src != null) {
            // tint a fresh copy of the original image so filters don't accumulate
            Drawable srcMutable = imgOriginal.getConstantState().newDrawable().mutate();

            if(color != -1) {
                if (tintMode != null) {
                        if (tintMode.first.equals(TintingImageView.TintMode.PorterDuff)) {
                            // For the PorterDuff kind, the color is blended with the image using
                            // the stored mode; for example, SRC_IN paints the color over the
                            // image's opaque pixels.
                            srcMutable.setColorFilter(color, tintMode.second);
                        } else if (tintMode.first.equals(TintingImageView.TintMode.MultiplyInverse)) {
                            setInverseMultiplyFilter(srcMutable, color);
                        }
                    } else {
                        logger.error("Error tintMode is Null");
                    }
            }
            setImageDrawable(srcMutable);
        }
        invalidate();
    }


    /**
     * Applies a color matrix that maps black to the tint color and keeps white white. Each channel
     * c becomes c*(1-t)+t*255, where t is the tint channel divided by 255, and alpha is scaled by
     * the tint's alpha. Example with tint (255,0,0): black (0,0,0) becomes (255,0,0), gray
     * (128,128,128) becomes (255,128,128), and white stays (255,255,255).
     */
    public void setInverseMultiplyFilter(Drawable srcMutable, int tintAllBut) {
        // -1 is the no-tint marker here too, so the drawable is left unfiltered.
        if (tintAllBut == -1) { // No filter
            return;
        }

        int red = Color.red(tintAllBut);
        int green = Color.green(tintAllBut);
        int blue = Color.blue(tintAllBut);

        float r = (float) red / 255.0f;
        float g = (float) green / 255.0f;
        float b = (float) blue / 255.0f;

        ColorMatrix m = new ColorMatrix(new float[]
                {
                        (1 - r), 0      , 0      , 0, r*255f,
                        0      , (1 - g), 0      , 0, g*255f,
                        0      , 0      , (1 - b), 0, b*255f,
                        0      , 0      , 0      , (float)Color.alpha(tintAllBut)/255f, 0
                });
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(m);
        srcMutable.setColorFilter(f);
    }

    @Override
    public void setImageTintMode(@Nullable PorterDuff.Mode tintMode) {
        // Only stores the mode as a PorterDuff kind, replacing any MultiplyInverse choice; it
        // takes effect on the next setTint.
        this.tintMode = Pair.create(TintMode.PorterDuff,tintMode);
    }


    @Nullable
    @Override
    public PorterDuff.Mode getImageTintMode() {
        // Returns null while the kind is MultiplyInverse, because that pairing carries no
        // PorterDuff mode.
        return tintMode.second;
    }

    /**
     * Stores the color state list and, if an image is set, applies the tint for the current drawable state.
     * This allows a ColorStateList xml definition to specify the tint per state instead of just a default.
     */
    public void setTintList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        // Without a drawable, the list is only stored; it is applied on the next drawable state
        // change or setImageResource.
        if(getDrawable() != null) {
            updateTintColor();
        }
    }

}
