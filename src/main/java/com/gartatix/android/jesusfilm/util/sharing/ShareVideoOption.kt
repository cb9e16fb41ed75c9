/*
 * Callback for the choice made in the video share option dialog.
 */
package com.gartatix.android.jesusfilm.util.sharing

interface ShareVideoOption {
    fun onShareSocialSelected()
    fun onShareP2pSelected()
}
