package com.gartatix.android.jesusfilm.ui.search

/**
 * Interface definition for a callback to be invoked when a suggestion is pressed
 */
interface OnClickListener {
    /**
     * Called when a search suggestion is selected
     */
    fun onClick(suggestion: String)

}
