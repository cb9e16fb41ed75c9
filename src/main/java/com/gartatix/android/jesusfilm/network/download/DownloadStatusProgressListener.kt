/*
 * Callback through which a download reports percent progress and failures.
 */
package com.gartatix.android.jesusfilm.network.download

interface DownloadStatusProgressListener {
    fun updateProgress(progressInPercent: Int)
    fun onError(e: java.lang.Exception)
}
