package com.gartatix.android.jesusfilm.p2p

/**
 * Callback for when finish to set Jesus Film device name
 */
interface P2pDeviceNameChangeListener {
    /**
     * Called when finish changing device name
     *
     * @param success set to true if the name was changed else set to false
     */
    fun onFinished(success: Boolean)
}
