/*
 * Opens the synced app on the browse tab and waits for the list to hold the catalogue's titles in
 * a fixed order. It then taps the first card and reads the arguments that navigation passed to the
 * details destination.
 */
package com.gartatix.android.jesusfilm.ui.browse

import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.ui.SyncedApp
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter
import com.gartatix.android.jesusfilm.ui.eventually
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.ui.screen
import com.gartatix.android.jesusfilm.ui.tap
import com.gartatix.android.jesusfilm.ui.titles
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Job 4: the browse tab lists the catalogue's films and series; a tap opens the video's details. */
@RunWith(AppTestRunner::class)
class BrowseFragmentTest {
    @Test
    fun browseListsTheCatalogueAndOpensAVideo() {
        val main = SyncedApp.start().get()
        tap(main.findViewById(R.id.browse_dest))
        val list = (main.screen as BrowseFragment).binding.videoListView
        eventually {
            assertEquals(listOf("The Fishermen", "Harvest Field", "The Sower's Year", "A Road to Emmaus", "The Lamp on the Hill",
                "Water from the Well", "Village Stories", "Letters Home"), titles(list))
        }

        val card = list.findViewHolderForAdapterPosition(0) as VideoListAdapter.MViewHolder
        // A missing second subtitle line would turn into the text "null" and fail the comparison.
        assertEquals(listOf("English", "84 min"), listOf(card.videoSubtitle1.text, card.videoSubtitle2?.text).map { it.toString() })
        tap(card.titleLayout!!)
        // The top back stack entry carries the destination and arguments the tap navigated with.
        val details = main.navController.currentBackStackEntry!!
        assertEquals(R.id.video_details_dest, details.destination.id)
        assertEquals("FM-Fishermen", details.arguments?.getString("mediaComponentId"))
        // The language goes as a parcelable MediaLanguage, with the card's 529 as its id.
        assertEquals("529", details.arguments?.getParcelable<MediaLanguage>("mediaLanguage")?.mediaLanguageId)
    }
}
