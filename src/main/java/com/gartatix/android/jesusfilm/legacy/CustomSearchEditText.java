/*
 * An EditText that drops its focus when the back key arrives before the input method handles it.
 */
package com.gartatix.android.jesusfilm.legacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomSearchEditText extends EditText {

    public CustomSearchEditText(Context context) {
        super(context);
    }

    public CustomSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Both the down and the up back events reach this check, and each is dispatched to the
        // view itself first.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dispatchKeyEvent(event);
            clearFocus();
            // Returning false passes the back event on, so the input method still receives it
            // after focus is cleared.
            return false;
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
