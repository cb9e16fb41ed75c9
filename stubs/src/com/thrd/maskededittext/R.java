// Stand-in for the R class of the masked-edittext library (not served by Maven). A library R
// names attrs declared in resources, and the stand-in has none of its own; so its styleable
// holds framework attrs, in rising id order as obtainStyledAttributes reads them, and index 3,
// the mask, is android:hint: a layout gives the mask as android:hint, which the empty field shows.
package com.thrd.maskededittext;

public final class R {

    private R() {
    }

    public static final class styleable {

        private styleable() {
        }

        /** android:textSize, android:textColor, android:text, android:hint (the mask). */
        public static final int[] MaskedEditText = {
                android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text, android.R.attr.hint
        };

        public static final int MaskedEditText_mask = 3;
    }
}
