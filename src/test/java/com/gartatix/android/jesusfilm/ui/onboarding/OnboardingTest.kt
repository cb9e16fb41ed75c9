/*
 * Checks OnboardingActivity's ViewPager against the onboarding_contents string array. Each page
 * must show its entry, every page's text must end above the page indicator, and the check button
 * must set the completed flag in SystemPreferences and finish the activity.
 */
package com.gartatix.android.jesusfilm.ui.onboarding

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.viewpagerindicator.CirclePageIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.gartatix.android.jesusfilm.AppTestRunner

/** Job 2: the onboarding pages come from the string arrays; finishing marks onboarding done. */
@RunWith(AppTestRunner::class)
class OnboardingTest {
    @Test
    fun pagesFollowTheArraysAndTheCheckButtonFinishes() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        val contents = activity.resources.getStringArray(R.array.onboarding_contents)
        assertEquals(OnboardingData.NUMBER_OF_PAGES, pager.adapter!!.count)

        for (page in 0 until OnboardingData.NUMBER_OF_PAGES) {
            pager.currentItem = page
            // ViewPager keeps only the pages near the current one as children, so the texts of all
            // children are gathered and the current page's entry is looked for among them.
            val shown = (0 until pager.childCount).map { pager.getChildAt(it) }
                .flatMap { texts(it) }
            assertTrue("page $page shows its text", shown.contains(contents[page]))
        }
        val indicator = activity.findViewById<View>(R.id.pageIndicator)
        // Uses window positions from getLocationInWindow. A text's bottom must not pass the
        // indicator's top, and a zero height means the text was not laid out.
        assertTrue("every page's text sits above the indicator", (0 until pager.childCount)
            .map { pager.getChildAt(it).findViewById<View>(R.id.textViewContent) }
            .all { it.height > 0 && windowY(it) + it.height <= windowY(indicator) })
        // The loop leaves the pager on the last page it set, which this asserts is index 3.
        assertEquals(3, pager.currentItem)
        assertTrue(activity.findViewById<CirclePageIndicator>(R.id.pageIndicator).isShown)
        // Still false before the click, so it is the click that sets the flag.
        assertFalse(SystemPreferences.getInstance().isOnboardingCompleted)

        activity.findViewById<View>(R.id.rightCheckButton).performClick()
        assertTrue(SystemPreferences.getInstance().isOnboardingCompleted)
        assertTrue(activity.isFinishing)
    }

    private fun windowY(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    /**
     * Walks the view tree depth first and collects the text of every TextView; other leaf views
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
