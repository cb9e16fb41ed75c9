/*
 * A masked edit text that reads its mask string from the MaskedEditText styleable. On long press
 * it selects as much text as the mask is long, and after each touch it moves the cursor to the
 * first position past the filled-in input.
 */
package com.gartatix.android.jesusfilm.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.pinball83.maskededittext.MaskedEditText;
import com.thrd.maskededittext.R;

public class JfmMfaMaskedEditText extends MaskedEditText {

  /**
   * Never null after construction: the one-argument constructor and a missing attribute both leave
   * it empty, which makes the long-press selection empty.
   */
  private String mask;

  public JfmMfaMaskedEditText(final Context context) {
    super(context);
    mask = "";
    this.setOnLongClickListener(new OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        setSelection(0, mask.length());
        return true;
      }
    });
  }

  public JfmMfaMaskedEditText(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaskedEditText, 0, 0);
    // index of the mask attribute
    mask = array.getString(3);
    array.recycle();
    if (mask == null) {
      mask = "";
    }
    this.setOnLongClickListener(new OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        setSelection(0, mask.length());
        return true;
      }
    });
  }

  public JfmMfaMaskedEditText(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaskedEditText, 0, 0);
    // index of the mask attribute
    mask = array.getString(3);
    array.recycle();
    if (mask == null) {
      mask = "";
    }
    this.setOnLongClickListener(new OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        setSelection(0, mask.length());
        return true;
      }
    });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final boolean handled = super.onTouchEvent(event);
    final String text = getText().toString();
    final int length = text.length();
    int i = 0;
    for (i = 0; i < length; i++) {
      final char temp = text.charAt(i);
      // Scanning stops at the first character that is neither a digit nor a space sitting where
      // the mask also has a space. With a mask space at index 2, the text "12 3_" stops at index
      // 4, and the cursor goes there.
      if (!Character.isDigit(temp) && temp != ' ' || (temp == ' ' && (i >= mask.length() || mask.charAt(i) != ' '))) {
        break;
      }
    }
    setSelection(i);
    return handled;
  }
}
