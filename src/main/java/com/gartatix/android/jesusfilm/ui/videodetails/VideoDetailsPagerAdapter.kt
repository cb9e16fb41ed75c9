package com.gartatix.android.jesusfilm.ui.videodetails

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter
import com.gartatix.android.jesusfilm.ui.browse.BrowseFragment
import com.gartatix.android.jesusfilm.ui.language.LanguageStackFragment

/**
 * FragmentStateAdapter for the questions, videos and discover tabs of the video details screen
 */
class VideoDetailsPagerAdapter(
    fragment: Fragment,
    private val mediaComponent: MediaComponent,
    private var language: MediaLanguage,
    private val screenInfo: ScreenInfo
): FragmentStateAdapter(fragment) {

    /**
     * Ids of the pages created so far, one slot per tab type, checked by containsItem. The slots
     * are overwritten in createFragment, and the list's size of three matches the three tab types.
     */
    private val pageIds = arrayListOf<Long>(1,2,3)
    private val tabTitleIds = intArrayOf(
        R.string.tab_questions,
        R.string.tab_videos,
        R.string.tab_discover
    )
    private val tabIcons = intArrayOf(
        R.drawable.ic_questions_red900,
        R.drawable.ic_videos_red900,
        R.drawable.ic_discover_red900
    )

    /**
     * Used by this adapter to determine which fragment/item to create at each position
     */
    enum class TabType {
        QUESTIONS,
        VIDEOS,
        DISCOVER
    }

    private var questions = listOf<String>()
    /**
     * Discover starts alone; the other tabs are inserted in front of it, so the order is always
     * Questions, Videos, Discover.
     */
    private var items = arrayListOf<TabType>(TabType.DISCOVER) // Discover is at index 0

    /**
     * Sets the list of questions to be show in the [VideoQuestionsFragment]. The questions tab is
     * added at index 0 if this method is called.
     */
    fun setQuestions(questions: List<String>) {
        // Neither this method nor addVideosTab notifies the adapter; the caller must do so after
        // changing tabs.
        this.questions = questions

        if (items.contains(TabType.QUESTIONS).not()) {
            items.add(0, TabType.QUESTIONS)
        }
    }

    /**
     * Adds the videos tab to the adapter at index 1 if the questions tab is present, otherwise at index 0.
     * Calling this method again after the tab has been added will be a no-op.
     */
    fun addVideosTab() {
        if (items.contains(TabType.VIDEOS).not()) {
            if(items.contains(TabType.QUESTIONS)) {
                items.add(1, TabType.VIDEOS)
            } else {
                items.add(0, TabType.VIDEOS)
            }
        }
    }

    /**
     * Titles and icons are picked by tab type, not by position, because positions shift as tabs
     * are added.
     */
    fun getTabTitleId(position: Int) : Int {
        return if (items[position] == TabType.QUESTIONS) {
            tabTitleIds[0]
        } else if(items[position] == TabType.VIDEOS) {
            tabTitleIds[1]
        } else {
            tabTitleIds[2]
        }
    }

    fun getTabIcon(position: Int) : Int {
        return if (items[position] == TabType.QUESTIONS) {
            tabIcons[0]
        } else if(items[position] == TabType.VIDEOS) {
            tabIcons[1]
        } else {
            tabIcons[2]
        }
    }

    /**
     * Call this method to update the language corresponding to the currently viewed MediaComponent.
     */
    fun updateLanguage(language: MediaLanguage) {
        this.language = language
        // A new language changes every item id, so the existing pages stop matching containsItem
        // and are recreated with the new language.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getTabType(position: Int): TabType {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // The sum is Int and may wrap before widening. Example: tab type ordinal 1, component hash 100,
        // language hash 20 gives 121.
        return (items[position].ordinal + mediaComponent.hashCode() + language.hashCode()).toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return pageIds.contains(itemId)
    }

    private fun addFragment(position: Int) {
        // Stores the id getItemId reports for this position, so containsItem keeps the new
        // fragment.
        pageIds[items[position].ordinal] = (items[position].ordinal + mediaComponent.hashCode() + language.hashCode()).toLong()
    }

    override fun createFragment(position: Int): Fragment {
        addFragment(position)
        return if (items[position] == TabType.QUESTIONS) {
            VideoQuestionsFragment.newInstance(questions)
        } else if (items[position] == TabType.VIDEOS) {
            BrowseFragment.newInstance(
                mediaComponent.data.mediaComponentId.toString(),
                VideoListAdapter.ListStyle.COMPACT,
                language.mediaLanguageId,
                screenInfo,
                true
            )
        } else if (items[position] == TabType.DISCOVER) {
            LanguageStackFragment.newInstance(
                language = language,
                currentComponent = mediaComponent,
                screenInfo = screenInfo
            )
        } else {
            VideoQuestionsFragment.newInstance(arrayListOf("tabType unknown"))
        }
    }
}
