/*
 * Callback for a tap on one share target, given its ResolveInfo.
 */
package com.gartatix.android.jesusfilm.ui.share

import android.content.pm.ResolveInfo

fun interface ShareOptionEvent {
    fun onShareOptionClicked(resolveInfo: ResolveInfo)
}
