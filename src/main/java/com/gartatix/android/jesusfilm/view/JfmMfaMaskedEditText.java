/*
 * A masked text field that moves the cursor to the first unfilled slot after every touch and
 * selects the whole mask span on a long click. The mask string is read from styled attributes in
 * the two attribute-taking constructors. The one-argument constructor leaves the mask empty, so
 * there a long click selects nothing.
 */
package com.gartatix.android.jesusfilm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.pinball83.maskededittext.MaskedEditText;
import com.thrd.maskededittext.R;

public class JfmMfaMaskedEditText extends MaskedEditText {
    /**
     * Empty rather than null, so mask.length() and mask.charAt() in the listeners and touch
     * handler can always run.
     */
    private String mask = "";

    public JfmMfaMaskedEditText(Context context) {
        super(context);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setSelection(0, mask.length());
                return true;
            }
        });
    }

    public JfmMfaMaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaskedEditText, 0, 0);
        mask = array.getString(3);
        array.recycle();
        if (mask == null) {
            mask = "";
        }
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setSelection(0, mask.length());
                return true;
            }
        });
    }

    public JfmMfaMaskedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaskedEditText, 0, 0);
        mask = array.getString(3);
        array.recycle();
        if (mask == null) {
            mask = "";
        }
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setSelection(0, mask.length());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class handles the touch first; the code below then replaces wherever it put the
        // cursor.
        boolean isPerformed = super.onTouchEvent(event);
        String s = getText().toString();
        int index = s.length();
        // Finds the first character that is neither a digit nor a space sitting under a space in
        // the mask. E.g. text "12 _" with a space at mask position 2 passes 0 to 2 and stops at 3.
        // If every character passes, the cursor goes to the end.
        for(int i = 0; i < s.length(); i++) {
            if(Character.isDigit(s.charAt(i)) || (s.charAt(i) == ' ' && i < mask.length() && mask.charAt(i) == ' ')) {
                continue;
            } else {
                index = i;
                break;
            }
        }
        setSelection(index);
        return isPerformed;
    }
}
