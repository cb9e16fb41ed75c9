package com.gartatix.android.jesusfilm.ui.videodetails

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Supplies the Fragment's arguments, throwing if the Fragment has none.
 */
private class NavArgsBundleProvider(
    private val fragment: Fragment
) : () -> Bundle {
    /**
     * Fails at once instead of returning an empty Bundle, so absent navigation arguments surface
     * where they are read.
     */
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
