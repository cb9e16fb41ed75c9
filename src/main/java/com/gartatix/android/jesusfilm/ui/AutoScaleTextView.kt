package com.gartatix.android.jesusfilm.ui

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * One-line text view that shrinks its text, down to a minimum size, until the text fits its width.
 * The fit is made again whenever the text or the width changes, starting from the size the layout
 * gave.
 */
class AutoScaleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val preferredTextSize = textSize
    private val minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)

    init {
        maxLines = 1
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fitText(width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) {
            fitText(w)
        }
    }

    private fun fitText(viewWidth: Int) {
        // The text view's constructor sets its text before this class's fields are set; nothing
        // is laid out then, so there is no width to fit yet.
        val available = viewWidth - compoundPaddingLeft - compoundPaddingRight
        if (available <= 0 || preferredTextSize <= 0f) {
            return
        }
        // Measured on a copy, so the view's own paint changes only through setTextSize, which
        // also rebuilds the layout.
        val probe = TextPaint(paint)
        var size = preferredTextSize
        probe.textSize = size
        while (size > minTextSize && probe.measureText(text.toString()) > available) {
            size -= 1f
            probe.textSize = size
        }
        if (size != textSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }
}
