/*
 * Sends an analytics event each time a tab on the video details screen is selected. The segment is
 * named from the pager adapter's tab type at the tab's position. Reselecting or unselecting a tab
 * does nothing.
 */
package com.gartatix.android.jesusfilm.ui.videodetails

import com.google.android.material.tabs.TabLayout
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.legacy.ScreenInfo

private class VideoDetailsTabListener(private val fragment: VideoDetailsFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The when needs no else branch because it covers all three tab types. The tab position
        // must be a valid index into the adapter's items.
        val segmentName = when (fragment.tabPagerAdapter.getTabType(tab.position)) {
            VideoDetailsPagerAdapter.TabType.QUESTIONS -> "Tap Segment Questions"
            VideoDetailsPagerAdapter.TabType.VIDEOS -> "Tap Segment Videos"
            VideoDetailsPagerAdapter.TabType.DISCOVER -> "Tap Segment Discover"
        }
        AppAnalytics.getInstance()
            .eventSelectVideoDetailsSegment(
                segmentName,
                AppAnalytics.ScreenType.VideoDetails,
                ScreenInfo()
            )
    }
}
