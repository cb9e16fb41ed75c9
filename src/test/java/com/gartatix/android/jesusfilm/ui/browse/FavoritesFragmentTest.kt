/*
 * Checks favourites in three places that share one store: the details button, the Favourites
 * screen and Home's bookmarks row. The private helpers move MainActivity to Favourites by
 * navigating, and back to Home by popping the back stack to it. Each helper settles HostDevice and
 * returns the shown fragment cast to its type. The first test adds a video through the button and
 * removes it again. The second seeds three favourites through UserRepository before the app
 * starts, then sorts them and removes one from its item menu.
 */
package com.gartatix.android.jesusfilm.ui.browse

import android.view.MenuItem
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.SyncedApp
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter
import com.gartatix.android.jesusfilm.ui.eventually
import com.gartatix.android.jesusfilm.ui.go
import com.gartatix.android.jesusfilm.ui.home.HomeFragment
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.ui.screen
import com.gartatix.android.jesusfilm.ui.tap
import com.gartatix.android.jesusfilm.ui.titles
import com.gartatix.android.jesusfilm.ui.videodetails.VideoDetailsFragment
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 12: the favourite button, the Favourites screen and Home's favourites row. */
@RunWith(AppTestRunner::class)
class FavoritesFragmentTest {
    private fun MainActivity.favorites(): FavoritesFragment {
        navController.navigate(R.id.favorites_dest)
        HostDevice.settle()
        return screen as FavoritesFragment
    }

    private fun MainActivity.home(): HomeFragment {
        // With inclusive false, Home stays on the stack and becomes the shown screen; it must
        // already be on the back stack.
        navController.popBackStack(R.id.home_dest, false)
        HostDevice.settle()
        return screen as HomeFragment
    }

    @Test
    fun favouriteButtonAddsAndRemovesTheVideo() {
        val main = SyncedApp.start().get()
        // The first pass adds the favourite and the second removes it, starting from the state the
        // first pass left.
        for (favourite in listOf(true, false)) {
            main.go(MainNavDirections.videoDetailsAction("FM-Fishermen"))
            val button = (main.screen as VideoDetailsFragment).binding.videoDetailsBar!!.btnFav
            // The button acts once it shows whether the video is a favourite.
            eventually {
                assertTrue(button.hasOnClickListeners())
                assertEquals(!favourite, button.isSelected)
            }
            tap(button)
            eventually { assertEquals(favourite, button.isSelected) }

            val listed = if (favourite) listOf("The Fishermen") else emptyList()
            val screen = main.favorites()
            eventually {
                assertEquals(listed, titles(screen.binding.videoListView))
                // The empty message shows exactly when nothing is listed.
                assertEquals(!favourite, screen.binding.emptyMessage.visibility == View.VISIBLE)
            }
            val home = main.home()
            eventually {
                assertEquals(listed, home.viewModel.bookmarksList.value?.map { it.mediaComponent.metadata.title })
                // Home hides its bookmarks row when there are no favourites.
                assertEquals(if (favourite) View.VISIBLE else View.GONE, home.binding.videoListBookmarks.root.visibility)
            }
        }
    }

    @Test
    fun favouritesSortByDateTitleOrLanguageAndRemoveFromTheirMenu() {
        val user = UserRepository(RuntimeEnvironment.getApplication())
        runBlocking {
            // Dates of 1000, 3000 and 2000 ms put Well, Emmaus and Harvest in newest-first order.
            user.addFavorite("FM-Harvest", "496", Date(1_000))
            user.addFavorite("FM-Well", "529", Date(3_000))
            user.addFavorite("FM-Emmaus", "21028", Date(2_000))
        }
        val main = SyncedApp.start().get()
        val list = main.favorites().binding.videoListView
        // Newest first until another order is picked.
        eventually { assertEquals(listOf("Water from the Well", "A Road to Emmaus", "Harvest Field"), titles(list)) }

        // Opens the sort dialog from the options menu and clicks the option at that index in its
        // list.
        fun sortBy(option: Int) {
            shadowOf(main).clickMenuItem(R.id.action_sort_by)
            val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            options.performItemClick(null, option, option.toLong())
            HostDevice.settle()
        }
        // Option 1 orders by title, alphabetically.
        sortBy(1)
        eventually { assertEquals(listOf("A Road to Emmaus", "Harvest Field", "Water from the Well"), titles(list)) }
        sortBy(2) // English, French, Spanish
        eventually { assertEquals(listOf("Water from the Well", "Harvest Field", "A Road to Emmaus"), titles(list)) }

        tap((list.findViewHolderForAdapterPosition(0) as VideoListAdapter.MViewHolder).moreButton)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // The third entry of the card's popup menu must be Remove before it is clicked.
        assertEquals("Remove", (menu.adapter.getItem(2) as MenuItem).title)
        menu.performItemClick(null, 2, 2)
        HostDevice.settle()
        // Removing the top card, Water from the Well, leaves the other two in language order.
        eventually { assertEquals(listOf("Harvest Field", "A Road to Emmaus"), titles(list)) }
    }
}
