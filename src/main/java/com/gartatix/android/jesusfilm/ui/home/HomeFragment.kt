/*
 * Builds a home screen of horizontal video rows: featured, classics, recents, bookmarks,
 * downloads, playlists, and one row per interest. The rows are fed by LiveData from HomeViewModel.
 * Observer fields, or observers built by componentObserverFactory, pass each list to
 * bindMediaAssetRow or bindVideoRow. Those tag the row with its title, attach an adapter with a
 * horizontal layout, scroll analytics and snapping, then set the header and the "more" handler.
 * Whether featured and classics are shown depends on a ValueCondition derived from the profile's
 * interest count, which a profile document listener keeps updated between onResume and onPause.
 * setupViewModel runs in onViewCreated, so viewModel is ready before onResume uses it.
 */
package com.gartatix.android.jesusfilm.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.couchbase.lite.Document
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.couchbase.DatabaseRecreatedEvent
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.SafeDocumentChangeListener
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.database.download.MediaDownloadItem
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.databinding.HomeFragmentBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaAsset
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaFavoriteItem
import com.gartatix.android.jesusfilm.ui.Thumbnail
import com.gartatix.android.jesusfilm.ui.adapters.MediaComponentAdapter
import com.gartatix.android.jesusfilm.ui.adapters.MediaHolderAdapter
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter
import com.gartatix.android.jesusfilm.ui.playlists.PlaylistsAdapter
import com.gartatix.android.jesusfilm.util.SurveyHandler
import com.nextfaze.poweradapters.ValueCondition
import de.greenrobot.event.EventBus

/**
 * Serves as the tap listener for both adapter kinds. MediaComponent taps carry an optional
 * localized language object, and MediaAsset taps carry an id pair with a possibly empty language
 * id.
 */
class HomeFragment : FragmentBase<HomeFragmentBinding>(),
    MediaComponentAdapter.OnVideoSelectedListener,
    VideoListAdapter.OnVideoSelectedListener<MediaAsset> {
    private lateinit var playlistsAdapter: PlaylistsAdapter

    /**
     * Created only by showSurvey, the first time the banner is requested. onActivityResult
     * dereferences it with !!, so it has to exist before a result with request code 15119 and
     * non-null data arrives.
     */
    private var surveyViewHandler: SurveyHandler.SurveyViewHandler<HomeFragmentBinding>? = null

    /**
     * Shared by the scroll listener of every row bound through bindAdapter. It is set after an
     * idle-state event is reported and cleared on any non-idle state, so one analytics event is
     * sent per return to idle.
     */
    var reportingScrolling: Boolean = false

    /**
     * Initialised in onCreate as true when the profile has two or fewer selected interests, and
     * updated by profileChanged. onResume reads it with !! to choose between observing or hiding
     * the featured and classics rows.
     */
    var shouldShowFeaturedAndClassics: ValueCondition? = null

    lateinit var viewModel: HomeViewModel

    var isLoggedIn : ValueCondition? = null

    /**
     * Built in onCreate, attached to the current profile document in onResume and detached in
     * onPause, so profile changes are only heard while the fragment is resumed.
     */
    var profileListener: SafeDocumentChangeListener? = null
    var thumbnail: Thumbnail? = null

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): HomeFragmentBinding {
        return HomeFragmentBinding.inflate(inflater, container, false)
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Registering as sticky also delivers a DatabaseRecreatedEvent that was posted earlier, so
        // a recreation that happened while paused still reaches onEventMainThread.
        EventBus.getDefault().registerSticky(this)
        Login.profile?.document?.addChangeListener(profileListener)
        // Each resume creates new observer instances, so the old ones are removed first to keep
        // repeated resumes from stacking observers on these LiveData.
        viewModel.featuredList.removeObservers(viewLifecycleOwner)
        viewModel.classicsList.removeObservers(viewLifecycleOwner)
        // Read once per resume. A profile change while resumed updates the condition, but the
        // featured and classics rows only follow it on the next onResume.
        when (shouldShowFeaturedAndClassics!!.get()) {
            true -> {
                viewModel.featuredList.observe(
                    viewLifecycleOwner,
                    componentObserverFactory(
                        row = binding.videoListFeatured.root,
                        listTitle = getString(R.string.featured),
                        icon = null,
                        tag = "Features",
                        onMore = { goToVideoDetails(MediaComponentRepository.FEATURED_CONTAINER_ID) }
                    )
                )

                viewModel.classicsList.observe(
                    viewLifecycleOwner,
                    componentObserverFactory(
                        row = binding.videoListClassic.root,
                        listTitle = getString(R.string.classics),
                        icon = null,
                        tag = "Classics",
                        onMore = { goToVideoDetails(MediaComponentRepository.CLASSICS_CONTAINER_ID) }
                    )
                )
            }
            // The observers were removed above, so no later emission can make these rows visible
            // again until a resume finds the condition true.
            false -> {
                binding.videoListFeatured.root.visibility = View.GONE
                binding.videoListClassic.root.visibility = View.GONE
            }
        }
        viewModel.refreshData()
        viewModel.checkLoginStateOnResume()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        Login.profile?.document?.removeChangeListener(profileListener)
    }

    /**
     * Invoked by EventBus on the main thread, and only while registered between onResume and
     * onPause.
     */
    fun onEventMainThread(event: DatabaseRecreatedEvent){
        viewModel.reloadData()
    }

    /**
     * tapEvent records the component id and row tag first. A non-empty language id opens the
     * details on that language; an empty one navigates with no language argument.
     */
    override fun onVideoSelected(item: MediaAsset, tag: String?) {
        viewModel.tapEvent(item.mediaIdPair.mediaComponentId, tag)
        if (item.mediaIdPair.mediaLanguageId.isNotEmpty()) {
            goToVideoDetails(item.mediaComponent.mediaComponentId, item.mediaIdPair.mediaLanguageId)
        } else {
            goToVideoDetails(item.mediaComponent.mediaComponentId)
        }
    }

    /**
     * Unlike the MediaAsset overload, this passes a whole media language object, or null, to the
     * directions rather than a language id.
     */
    override fun onVideoSelected(
        item: MediaComponent,
        mediaLanguage: LocalizedMediaLanguage?,
        tag: String?
    ) {
        viewModel.tapEvent(item.data.mediaComponentId, tag )
        val directions = HomeFragmentDirections.videoDetailsAction(item.data.mediaComponentId)
        directions.setMediaLanguage(mediaLanguage?.asMediaLanguage())
        findNavController().navigate(directions)
    }

    /**
     * A profile with 3 selected interests gives false. No profile, or no interests, counts as 0
     * and gives true.
     */
    private fun isSelectedInterestsNotGreaterThanTwo(): Boolean {
        val currentProfile = Login.profile
        return (currentProfile?.getSelectedInterests()?.count()?:0) <= 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thumbnail = Thumbnail(context)
        isLoggedIn  = ValueCondition(Login.isLoggedIn())
        shouldShowFeaturedAndClassics = ValueCondition(isSelectedInterestsNotGreaterThanTwo())
        // The callback is moved onto the UI thread through the hosting activity before
        // profileChanged updates the condition that onResume reads.
        profileListener = object: SafeDocumentChangeListener() {
            override fun changedSafe(event: Document.ChangeEvent) {
                activity!!.runOnUiThread {
                    profileChanged()
                }
            }
        }
    }

    /**
     * Applies the same two-or-fewer rule as isSelectedInterestsNotGreaterThanTwo, with a missing
     * profile giving true. For example, 1 interest sets true and 4 interests set false.
     */
    private fun profileChanged() {
        val selectedCount = Login.profile?.getSelectedInterests()?.count()
        shouldShowFeaturedAndClassics!!.set(
            selectedCount?.let { it <= 2 } ?: true
        )
        Login.profile?.areFieldsDefault()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results with request code 15119 and non-null data are handed to the survey handler;
        // every other result is ignored here.
        if (requestCode == 15119 && data != null) {
            surveyViewHandler!!.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * setupUI creates playlistsAdapter before setupViewModel attaches showPlaylists, which calls
     * methods on that lateinit adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let{ setupUI(it) }
        setupViewModel()
        setHasOptionsMenu(false)
    }

    private fun setupUI(context: Context) {
        initPlaylistsAdapter()
    }

    /**
     * Gives a row a horizontal LinearLayoutManager, the supplied adapter, a scroll listener that
     * drives the shared reportingScrolling flag, and snapping.
     */
    private fun bindAdapter(recyclerList: RecyclerView, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        recyclerList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerList.adapter = adapter
        recyclerList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)


                // Example: a drag (non-idle) clears the flag, and settling to idle then logs one
                // event and sets the flag. A later idle state with no movement in between logs
                // nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!reportingScrolling) {
                        // With no activity or application, nothing is logged and the flag stays
                        // false, so the next idle state tries again.
                        activity?.application?.let {
                            AnalyticsTracker.getInstance(it)
                                .event(AnalyticEvent.EVENT_ID_SCROLLED_THROUGH_HOME_LIST)
                            reportingScrolling = true
                        }
                    }
                } else {
                    reportingScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        attachSnapHelper(recyclerList)
    }

    private fun attachSnapHelper(recyclerView: RecyclerView) {
        // A RecyclerView holds one OnFlingListener, and a SnapHelper refuses to attach when one is
        // already set. The null check lets a rebound row skip a second attachment.
        if (recyclerView.onFlingListener == null) {
            ItemSnapHelper().attachToRecyclerView(recyclerView)
        }
    }

    /**
     * The playlists row uses its own adapter and gets snapping but no scroll-analytics listener,
     * unlike rows bound through bindAdapter.
     */
    private fun initPlaylistsAdapter() {
        playlistsAdapter = PlaylistsAdapter(PlaylistsAdapter.ListStyle.HOME)
        val recyclerList = binding.videoListPlaylists.videoRecyclerView
        recyclerList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerList.adapter = playlistsAdapter
        attachSnapHelper(recyclerList)
    }

    /**
     * Rebuilds the interest rows on each emission. The container is cleared, then one row is
     * produced per map key, titled by the key's metadata title. The observer returns early when no
     * context is available.
     */
    private val showInterests: Observer<Map<MediaComponent, List<MediaComponent>>> = Observer { map ->
        val context = context ?: return@Observer

        binding.videoListInterestsRoot.removeAllViews()
        if (map.isEmpty()) {
            binding.videoListInterestsRoot.visibility = View.GONE
            return@Observer
        }

        binding.videoListInterestsRoot.visibility = View.VISIBLE


        map.entries.forEach {
            // bindVideoRow tags rows with their title, so this searches the whole fragment view
            // for a row with the same title. The container was just cleared, so a match can only
            // come from outside it; otherwise a new row is inflated.
            val item = view?.findViewWithTag<View>(it.key.metadata.title)
                    ?: layoutInflater.inflate(R.layout.home_video_list_row, null, false)
            val adapter = MediaComponentAdapter(context, VideoListAdapter.ListStyle.HOME, this, "Interests")

            bindVideoRow(item,
                it.key.metadata.title,
                R.drawable.ic_header_interest,
                adapter
            ) { goToVideoDetails(it.key.mediaComponentId) }

            // Shows at most MAXIMUM_NUMBER_OF_CINEMATICS_IN_ROW children; for example, a key with
            // 12 components shows its first 8.
            adapter.setMediaItems(it.value.take(MAXIMUM_NUMBER_OF_CINEMATICS_IN_ROW))

            // A row found by tag is already attached, so only newly inflated rows are added to the
            // container.
            if (!ViewCompat.isAttachedToWindow(item)) {
                binding.videoListInterestsRoot.addView(item)
            }

        }
    }

    private fun setupViewModel() {
        // ViewModelProvider(this) scopes the ViewModel to the fragment, so the same HomeViewModel
        // survives view recreation. Old observers are removed before the new view's observers are
        // added.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        viewModel.recentsList.removeObservers(viewLifecycleOwner)
        viewModel.bookmarksList.removeObservers(viewLifecycleOwner)
        viewModel.downloadsList.removeObservers(viewLifecycleOwner)
        viewModel.shouldShowSurvey.removeObservers(viewLifecycleOwner)
        viewModel.playlistsList.removeObservers(viewLifecycleOwner)
        viewModel.playlistPreviews.removeObservers(viewLifecycleOwner)
        viewModel.interestsMap.removeObservers(viewLifecycleOwner)
        viewModel.clearEvent.removeObservers(viewLifecycleOwner)

        viewModel.recentsList.observe(viewLifecycleOwner, showRecents)
        viewModel.bookmarksList.observe(viewLifecycleOwner, showFavorites)
        viewModel.downloadsList.observe(viewLifecycleOwner, showDownloads)
        viewModel.shouldShowSurvey.observe(viewLifecycleOwner, showSurvey)
        viewModel.playlistsList.observe(viewLifecycleOwner, showPlaylists)
        viewModel.playlistPreviews.observe(viewLifecycleOwner, showPlaylistPreviews)

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.loadingView.visibility = View.VISIBLE
            } else {
                binding.loadingView.visibility = View.GONE
            }
        }

        viewModel.interestsMap.observe(viewLifecycleOwner, showInterests)
        // The emitted value is ignored; any emission empties and hides the interests container.
        viewModel.clearEvent.observe(viewLifecycleOwner) {
            clearInterests()
        }
    }

    private fun clearInterests() {
        binding.videoListInterestsRoot.removeAllViews()
        binding.videoListInterestsRoot.visibility = View.GONE
    }

    /**
     * Bookmarks are converted to MediaAsset from their component and language, and the header's
     * "more" opens the favorites destination.
     */
    private val showFavorites: Observer<List<MediaFavoriteItem>> = Observer {
        bindMediaAssetRow(
            row = binding.videoListBookmarks.root,
            title = getString(R.string.bookmarks),
            icon = R.drawable.ic_header_bookmarks,
            tag = "Favorites",
            items = it.map { item -> MediaAsset(item.mediaComponent, item.mediaLanguage) },
            onMore = { findNavController().navigate(R.id.favorites_dest) }
        )
    }

    /**
     * Passing null for onMore clears the header background and leaves no "more" click on the
     * recents row.
     */
    private val showRecents: Observer<List<MediaAsset>> = Observer{
        bindMediaAssetRow(
            row = binding.videoListRecents.root,
            title = getString(R.string.recently_watched),
            icon = R.drawable.ic_header_history,
            tag = "History",
            items = it.map { item -> MediaAsset(item.mediaComponent, item.mediaLanguage) },
            onMore = null
        )
    }

    private val showDownloads: Observer<List<MediaDownloadItem>> = Observer{
        bindMediaAssetRow(
            row = binding.videoListDownloads.root,
            title = getString(R.string.header_downloads),
            icon = R.drawable.ic_header_downloads,
            tag = "Downloads",
            items = it.map { item -> MediaAsset(item.mediaComponent, item.mediaLanguage) },
            onMore = { findNavController().navigate(R.id.downloads_dest) }
        )
    }

    /**
     * An empty list hides the whole playlists row. A non-empty list re-registers the click
     * listener, header click, icon and title on every emission.
     */
    private val showPlaylists: Observer<List<Playlist>> = Observer {
        if(it.isNotEmpty()) {
            playlistsAdapter.setPlaylists(it)
            playlistsAdapter.setOnPlaylistSelectedListener(object : PlaylistsAdapter.OnPlaylistClickedListener {
                override fun onPlaylistClick(playlist: Playlist) {
                    // Playlist taps record an empty component id with the "Playlist" tag and pass
                    // the playlist itself to tapEvent.
                    viewModel.tapEvent("", "Playlist", playlist)
                    val directions = HomeFragmentDirections.openPlaylistAction(playlist.id, false)
                    findNavController().navigate(directions)
                }
            })

            binding.videoListPlaylists.root.visibility = View.VISIBLE
            binding.videoListPlaylists.moreLayout.visibility = View.VISIBLE
            binding.videoListPlaylists.titleLayout.setOnClickListener {
                activity?.application?.let {
                    AnalyticsTracker.getInstance(it)
                        .homeScreenEvent(AnalyticEvent.EVENT_ID_TAP_SHOW_ALL_CARD, "Playlist")
                }
                findNavController().navigate(R.id.playlists_dest)
            }
            context?.let {context ->
                binding.videoListPlaylists.listIcon.apply {
                    visibility = View.VISIBLE
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_header_playlists))
                }
            }
            binding.videoListPlaylists.listTitle.text = getString(R.string.playlists)
        } else {
            binding.videoListPlaylists.root.visibility = View.GONE
        }
    }

    /**
     * Hands the preview map straight to the playlists adapter, with no filtering here.
     */
    private val showPlaylistPreviews: Observer<Map<String,List<String>>> = Observer {
        playlistsAdapter.setPreviews(it)
    }

    /**
     * Returns an observer tied to one row. A null or empty list, or a missing context, hides the
     * row; otherwise a new MediaComponentAdapter is built for each emission. Inside the lambda,
     * this still refers to the fragment, which acts as the tap listener.
     */
    private fun componentObserverFactory(
        row: View,
        listTitle: String,
        icon: Int? = null,
        tag: String,
        onMore: (() -> Unit)? = null
    ): Observer<List<MediaComponent>?> = Observer {
        val context = context
        if (it.isNullOrEmpty() || context == null) {
            row.visibility = View.GONE
        } else {
            val adapter = MediaComponentAdapter(context, VideoListAdapter.ListStyle.HOME, this, tag)
            bindVideoRow(row, listTitle, icon, adapter, onMore)
            adapter.setMediaItems(it)
        }
    }

    /**
     * Applies the same hide-or-bind rule as componentObserverFactory, but for MediaAsset lists,
     * using MediaHolderAdapter.
     */
    private fun bindMediaAssetRow(
        row: View,
        title: String,
        icon: Int?,
        tag: String,
        items: List<MediaAsset>?,
        onMore: (() -> Unit)? = null
    ) {
        val context = context
        if (items.isNullOrEmpty() || context == null) {
            row.visibility = View.GONE
        } else {
            val adapter = MediaHolderAdapter(context, VideoListAdapter.ListStyle.HOME, this, tag)
            bindVideoRow(row, title, icon, adapter, onMore)
            adapter.setMediaItems(items)
        }
    }

    private fun bindVideoRow(
        row: View,
        title: String,
        icon: Int?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        onMore: (() -> Unit)?
    ) {
        // The title tag is what showInterests searches by and what setRowMoreListener maps to an
        // analytics label.
        row.tag = title
        context?.let {
            val recyclerList = row.findViewById<RecyclerView>(R.id.videoRecyclerView)
            bindAdapter(recyclerList, adapter)
            setRowTitle(row, title, icon, it)
            setRowMoreListener(row, onMore)
        }
        // Set even when context is null; in that case the row is shown without its adapter, header
        // or "more" handler being bound.
        row.visibility = View.VISIBLE
    }

    private fun setRowTitle(row: View, title: String, icon: Int?, context: Context) {
        row.findViewById<TextView>(R.id.listTitle).also {
            it.text = title
        }
        // With a null icon, the icon view keeps whatever image and visibility the layout gave it.
        if (icon != null) {
            row.findViewById<ImageView>(R.id.listIcon)
                .setImageDrawable(ContextCompat.getDrawable(context, icon))
            row.findViewById<ImageView>(R.id.listIcon).visibility = View.VISIBLE
        }
    }

    private fun setRowMoreListener(row: View, onMore: (() -> Unit)?) {
        // With no handler, only the header background is cleared; moreLayout keeps its layout
        // visibility.
        if (onMore == null) {
            row.findViewById<View>(R.id.titleLayout).background = null
        } else {
            row.findViewById<View>(R.id.moreLayout).visibility = View.VISIBLE
            row.findViewById<View>(R.id.titleLayout).setOnClickListener {
                activity?.application?.let {
                    // row.tag holds the row title. Titles other than the ones listed are reported
                    // as "Interest".
                    val tag = when (row.tag) {
                        getString(R.string.bookmarks) -> "Bookmarks"
                        getString(R.string.recently_watched) -> "History"
                        getString(R.string.header_downloads) -> "Downloads"
                        getString(R.string.featured) -> "Features"
                        getString(R.string.classics) -> "Classics"
                        else -> "Interest"
                    }
                    AnalyticsTracker.getInstance(it)
                        .homeScreenEvent(AnalyticEvent.EVENT_ID_TAP_SHOW_ALL_CARD, tag)
                }
                // Runs whether or not an application was available for the analytics call above.
                onMore()
            }
        }
    }

    /**
     * The language id argument is set only when it is non-null; an empty string would still be
     * set.
     */
    private fun goToVideoDetails(mediaComponentId: String, mediaLanguageId: String? = null) {
        val directions = HomeFragmentDirections.videoDetailsAction(mediaComponentId)
        mediaLanguageId?.let {
            directions.setMediaLanguageId(it)
        }
        findNavController().navigate(directions)
    }

    private val showSurvey: Observer<Boolean> = Observer {
        // The case is chosen by whether a view with id surveyBanner exists under the root. True
        // without it creates a handler over the stub, false with it hides the banner, true with it
        // shows the banner again, and false without it does nothing.
        val alreadyShowing = binding.homeLayoutRoot.findViewById<View>(R.id.surveyBanner) != null
        if (it && !alreadyShowing) {
            surveyViewHandler = SurveyHandler.SurveyViewHandler(
                this,
                binding.surveyBannerStub
            )
        } else if (!it && alreadyShowing) {
            binding.homeLayoutRoot.findViewById<View>(R.id.surveyBanner).visibility = View.GONE
        } else if (it && alreadyShowing) {
            binding.homeLayoutRoot.findViewById<View>(R.id.surveyBanner).visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Repeats the removal list from setupViewModel for the view being destroyed.
        viewModel.recentsList.removeObservers(viewLifecycleOwner)
        viewModel.bookmarksList.removeObservers(viewLifecycleOwner)
        viewModel.downloadsList.removeObservers(viewLifecycleOwner)
        viewModel.shouldShowSurvey.removeObservers(viewLifecycleOwner)
        viewModel.playlistsList.removeObservers(viewLifecycleOwner)
        viewModel.playlistPreviews.removeObservers(viewLifecycleOwner)
        viewModel.interestsMap.removeObservers(viewLifecycleOwner)
        viewModel.clearEvent.removeObservers(viewLifecycleOwner)
    }

    companion object {
        private const val LOADER_ID_INTERESTS = 0
        protected const val CINEMATIC_PLACEHOLDERS_PER_ROW = 6
        /**
         * Caps how many components each interest row shows in showInterests.
         */
        const val MAXIMUM_NUMBER_OF_CINEMATICS_IN_ROW = 8
    }

    override fun getFriendlyName(): String {
        return "Home"
    }
}
