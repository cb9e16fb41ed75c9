// Stand-in for masked-edittext's MaskedEditText (not served by Maven): an EditText that keeps
// its text in the form of a mask, where '#' takes one digit and any other character is written
// in by the field itself.
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.thrd.maskededittext.R;

/**
 * The mask comes from {@code R.styleable.MaskedEditText}, index 3 (android:hint). Typed digits
 * fill the '#' places in order; the mask's other characters are added as the text reaches them,
 * and other typed characters are dropped. Without a mask the text is left as typed.
 */
public class MaskedEditText extends EditText {

    private String mask = "";
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
        init(null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
            String value = array.getString(R.styleable.MaskedEditText_mask);
            array.recycle();
            mask = value != null ? value : "";
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || mask.isEmpty()) {
                    return;
                }
                String formatted = format(s.toString());
                if (!formatted.contentEquals(s)) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    private String format(String text) {
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            out.append(mask.charAt(i) == '#' ? digits.charAt(next++) : mask.charAt(i));
        }
        return out.toString();
    }
}
