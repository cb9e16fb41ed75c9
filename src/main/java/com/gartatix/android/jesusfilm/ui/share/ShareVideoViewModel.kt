package com.gartatix.android.jesusfilm.ui.share

/**
 * Declares an empty class with no constructor parameters or members.
 */
class ShareVideoViewModel
