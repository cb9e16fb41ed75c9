/*
 * Shows one media item's details screen: thumbnail, length, title, language count, a play button,
 * an action bar for download, share, favorite, language, playlist and GodTools, and a tabbed
 * pager. onViewCreated wires the views, creates the ViewModel and subscribes observers, attaches
 * click listeners, then feeds the navigation arguments into the ViewModel; from then on every view
 * change is driven by LiveData emissions. A language picked in the selector activity is stored in
 * selectedLanguage and pushed to the ViewModel in onResume. Download state flows from the
 * ViewModel into the download button and indicator, and wasDownloading remembers the previous
 * update so an error snackbar appears only on a transition into error. setupViewModel must run
 * before setupClickListeners and handleArgs, because both use the lateinit viewModel.
 */
package com.gartatix.android.jesusfilm.ui.videodetails

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.analytics.ScreenNames
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.terms.TermsRepository
import com.gartatix.android.jesusfilm.databinding.FragmentVideoDetailsBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaCountryId
import com.gartatix.android.jesusfilm.model.DownloadUIStatus
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaDataJava
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import com.gartatix.android.jesusfilm.network.download.FileUtils
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.Thumbnail
import com.gartatix.android.jesusfilm.ui.language.selector.MediaLanguageSelectionActivity
import com.gartatix.android.jesusfilm.ui.playlists.PlaylistSelectionDialogFragment
import com.gartatix.android.jesusfilm.ui.videoplayer.VideoRouter
import com.gartatix.android.jesusfilm.util.JfmUtil
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.getLogger
import com.gartatix.android.jesusfilm.util.Util
import com.gartatix.android.jesusfilm.util.sharing.Social

import kotlin.Pair
import kotlin.math.floor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Also acts as the playlist dialog's listener, so the dialog can call back into
 * openPlaylistDetails to navigate to a playlist.
 */
class VideoDetailsFragment : FragmentBase<FragmentVideoDetailsBinding>(),
    PlaylistSelectionDialogFragment.PlaylistDialogListener {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(VideoDetailsFragment::class.java)

        private const val STATE_PAGER_TAB = "pager_tab"
        /**
         * Any of the nullable values may be null. The media data, language, country id and
         * playlist id are each put into the arguments bundle under a fixed key.
         */
        @JvmStatic
        fun createFragment(mediaData: MediaDataJava?, mediaLanguage: MediaLanguage?, mediaCountryId: MediaCountryId?, screenInfo: ScreenInfo, playlistId: String?): VideoDetailsFragment {
            val args = Bundle().apply {
                putParcelable("mediaComponent", mediaData)
                putParcelable("mediaLanguage", mediaLanguage)
                putParcelable("countryId", mediaCountryId)
                putString("ExtraPlaylistId", playlistId)
            }
            return VideoDetailsFragment().apply {
                arguments = args
            }
        }

        /**
         * Tag under which the add-to-playlist dialog is shown in childFragmentManager.
         */
        private const val FRAGTAG_ADD_TO_PLAYLIST = "add_to_playlist"
    }

    /**
     * Assigned in setupViewModel during onViewCreated. Reading it earlier throws
     * UninitializedPropertyAccessException, and onResume and every click listener rely on it being
     * set by then.
     */
    internal lateinit var viewModel: VideoDetailsViewModel
    /**
     * Built on the first language-and-component emission. updateViewPager checks isInitialized so
     * that later emissions only change the language instead of rebuilding the pager.
     */
    internal lateinit var tabPagerAdapter: VideoDetailsPagerAdapter
    /**
     * Copied from the language's primary country in showLanguage, but only when
     * isLanguageDerivedCountry is true. It is written to the saved state under "countryId".
     */
    private var parentMediaCountryId: String? = null
    private var selectedLanguage: MediaLanguage? = null
    /**
     * Gates whether showLanguage overwrites parentMediaCountryId. It is saved alongside that id in
     * onSaveInstanceState.
     */
    private var isLanguageDerivedCountry = false
    /**
     * Set to true after each non-error download update and to false after each error update, so
     * the error snackbar shows once per switch into error. It starts false, so an error that
     * already exists when the screen opens produces no snackbar.
     */
    private var wasDownloading = false

    override fun getFriendlyName() = "Video Details"

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentVideoDetailsBinding {
        return FragmentVideoDetailsBinding.inflate(inflater, container, false)
    }

    /**
     * The order matters: the ViewModel must exist before the click listeners and handleArgs touch
     * it. The observers are attached before handleArgs, so the first language and id values they
     * trigger are observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        activity?.setTitle(R.string.watch)
        setupUI()
        setupViewModel()
        setupClickListeners()
        handleArgs()
    }

    override fun onStart() {
        super.onStart()

        when (val activity = activity) {
            is MainActivity -> {
                activity.getBackStack()
            }
        }
    }

    /**
     * When the user returns from the language selector, the result callback has already stored
     * selectedLanguage, so the choice is applied here. The inequality check stops the same
     * language from being re-set on every resume.
     */
    override fun onResume() {
        super.onResume()

        selectedLanguage?.let {
            if (viewModel.mediaLanguage.value != it) {
                viewModel.setMediaLanguage(it)
            }
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * which the Activity Result API requires. It only stores the chosen language; onResume or
     * handleArgs applies it.
     */
    private val startForResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result?.resultCode == Activity.RESULT_OK && result.data != null) {
                val language = result.data?.getParcelableExtra<MediaLanguage>("mediaLanguage")
                Log.v(
                    "video-details",
                    "got selected language ${language?.mediaLanguageId} ${language?.name}"
                )
                selectedLanguage = language
            }
        }

    /**
     * Language precedence is a language picked in the selector, then a parceled language argument,
     * then a language id argument, and otherwise null. For example, with no selection and only
     * mediaLanguageId present, setMediaLanguageFromId is used. selectedLanguage outlives the view,
     * so a pick made earlier wins over the navigation args when the view is recreated. The media
     * id is always set last.
     */
    private fun handleArgs() {
        val safeArgs: VideoDetailsFragmentArgs by navArgs()

        viewModel.playlistId = safeArgs.playlistId

        if (selectedLanguage != null) {
            viewModel.setMediaLanguage(selectedLanguage)
        } else if (safeArgs.mediaLanguage != null) {
            viewModel.setMediaLanguage(safeArgs.mediaLanguage)
        } else if (safeArgs.mediaLanguageId != null) {
            viewModel.setMediaLanguageFromId(safeArgs.mediaLanguageId!!)
        } else {
            viewModel.setMediaLanguage(null)
        }

        viewModel.setMediaId(safeArgs.mediaComponentId)
    }

    private fun setupUI() {
        val behavior = AppBarLayout.Behavior()
        // keep the app bar from being dragged by touch
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
        })
        // Installs the non-draggable behavior on the app bar's CoordinatorLayout params; the app
        // bar can still move when content scrolls.
        val coordinatorLayout = binding.appbarlayout.layoutParams as CoordinatorLayout.LayoutParams
        coordinatorLayout.behavior = behavior
        binding.videoDetailsBar?.btnAddToPlaylist?.setOnClickListener {
            // The ids are read at click time, not at setup, so the listener sees whatever the
            // ViewModel currently holds.
            val mediaId = viewModel.mediaComponent.value?.mediaComponentId?.toString()
            val languageId = viewModel.videoLanguage.value?.mediaLanguageId
            // The ignore rule: if either id is null or empty, the tap does nothing.
            if(mediaId.isNullOrEmpty() || languageId.isNullOrEmpty()) return@setOnClickListener
            openPlaylistSelectionDialog(arrayListOf(MediaIdPair(mediaId, languageId)))
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed and
     * is re-added on the next onViewCreated.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(VideoDetailsViewModel::class.java)
        viewModel.mediaComponent.observe(viewLifecycleOwner, showComponent)
        viewModel.mediaLanguage.observe(viewLifecycleOwner, showLanguage)
        viewModel.mediaLanguageAndComponent.observe(viewLifecycleOwner, updateViewPager)
        viewModel.isFavorited.observe(viewLifecycleOwner, showBookmark)
        viewModel.isDownloadable.observe(viewLifecycleOwner, showDownloadButton)
        viewModel.downloadInfo.observe(viewLifecycleOwner, showDownloadInfo)
        viewModel.playInfo.observe(viewLifecycleOwner, launchVideoPlayer)
        viewModel.videoLanguage.observe(viewLifecycleOwner, showVideoLanguage)
    }

    /**
     * Runs on each component emission, and each run sends a tap-video-details analytics event.
     * Container items hide the add-to-playlist button. Video items get a play handler; for other
     * items the play button is made unclickable and the play thumbnail view is hidden.
     */
    private val showComponent = Observer<MediaComponent> { component ->
        if (component == null) {
            Log.e(VideoDetailsFragment::class.java.toString(), "Component not found")
            return@Observer
        }
        val mediaData = component.data
        val metadata = component.metadata
        activity?.application?.let {
            AnalyticsTracker.getInstance(it)
                .mediaItemEvent(AnalyticEvent.EVENT_ID_TAP_VIDEO_DETAILS.id, mediaData.mediaComponentId, metadata.title, "", "")
        }
        if (component.isContainer) {
            binding.videoDetailsBar?.btnAddToPlaylist?.visibility = View.GONE
        }

        // Loads the large thumbnail into the header image.
        Thumbnail(context).loadLarge(binding.imgThumbnail, mediaData)
        binding.txtLength.text = getVideoLengthString(component.data.lengthInMilliseconds)
        binding.textViewTitle.text = metadata.title
        // languageCount serves both as the plural selector and as the number shown in the text.
        binding.txtLanguages.text = resources.getQuantityString(
            R.plurals.x_languages, mediaData.languageCount, mediaData.languageCount
        )

        if (component.data.isVideo) {
            // The play button disables itself and shows the progress bar until playStartedListener
            // runs. playInfo is requested asynchronously, and launchVideoPlayer starts playback
            // when it arrives.
            binding.btnPlay.setOnClickListener {
                it.isEnabled = false
                viewModel.addRecent()
                viewModel.getPlayInfo(component)
                binding.toolbarProgressBar.visibility = View.VISIBLE
            }

            // showDownloadButton can also change this visibility, so whichever observer runs last
            // decides what is shown.
            if (!component.data.isDownloadable) {
                binding.videoDetailsBar?.btnDownload?.visibility = View.GONE
            }
        } else {
            binding.btnPlay.isClickable = false
            binding.videoDetailsPlay?.thumbnailView?.visibility = View.GONE
        }
    }

    /**
     * Shows the download button when the ViewModel reports the item as downloadable and hides it
     * otherwise.
     */
    private val showDownloadButton = Observer<Boolean> {
        if (!it) {
            binding.videoDetailsBar?.btnDownload?.visibility = View.GONE
        } else {
            binding.videoDetailsBar?.btnDownload?.visibility = View.VISIBLE
        }
    }

    /**
     * Both checks are needed. After the view is recreated, tabPagerAdapter can still be
     * initialized from the old view while the new ViewPager has no adapter, and in that case the
     * pager is rebuilt.
     */
    private val updateViewPager =
        Observer<Pair<MediaComponent, MediaLanguage>> { (component, language) ->
            if (::tabPagerAdapter.isInitialized && (binding.viewPager?.adapter != null)) {
                tabPagerAdapter.updateLanguage(language)
            } else {
                setupViewPager(
                    component,
                    language
                )
            }
        }

    /**
     * The study-questions tab is added only for a non-null, non-empty list, and the videos tab
     * only when containsCount is above zero. The adapter is attached after these additions, so
     * itemCount already includes them. If the adapter then reports a single page, a plain header
     * replaces the TabLayout; otherwise a TabLayoutMediator labels each tab with its title and
     * icon.
     */
    private fun setupViewPager(mediaComponent: MediaComponent, mediaLanguage: MediaLanguage) {
        tabPagerAdapter = VideoDetailsPagerAdapter(
            this,
            mediaComponent,
            mediaLanguage,
            ScreenInfo()
        )
        mediaComponent.metadata.studyQuestions?.takeUnless { it.isNullOrEmpty() }
            ?.run { tabPagerAdapter.setQuestions(this) }

        if (mediaComponent.data.containsCount > 0) {
            tabPagerAdapter.addVideosTab()
        }
        binding.viewPager?.adapter = tabPagerAdapter

        // show no tabs when there is only one
        if (tabPagerAdapter.itemCount == 1) {
            showSingleHeader(
                tabPagerAdapter.getTabIcon(0),
                tabPagerAdapter.getTabTitleId(0)
            )
        } else {
            binding.run {
                viewPager?.let { pager: ViewPager2 ->
                    TabLayoutMediator(
                        tabLayout,
                        pager
                    ) { tab, position ->
                        tab.text = Util.getString(context, tabPagerAdapter.getTabTitleId(position))
                        tab.setIcon(tabPagerAdapter.getTabIcon(position))
                    }.attach()
                }
            }
        }

        binding.tabLayout.post {
            binding.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {}

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
    }

    /**
     * Hides the tab strip and shows the single page's title, with its icon drawn at the start side
     * of the header text.
     */
    private fun showSingleHeader(iconId: Int, textId: Int) {
        binding.tabLayout.visibility = View.GONE
        binding.txtHeader.visibility = View.VISIBLE
        binding.txtHeader.setText(textId)
        binding.txtHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0)
    }

    /**
     * Clears the menu before inflating so items from earlier inflations are not duplicated. The
     * Cast button is wired into the media_route_menu_item slot.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.video_details, menu)
        activity?.let {
            CastButtonFactory.setUpMediaRouteButton(
                it.applicationContext,
                menu,
                R.id.media_route_menu_item
            )
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * About: when a component is loaded, its Bible citations are translated into the reading
     * language on a GlobalScope coroutine, and the result is handed to navigateToVideoAbout on the
     * main thread. Navigation happens only if the fragment is still added and has a view, since
     * the lookup can finish after the user leaves. The analytics event is sent even when no
     * component is loaded.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_about) {
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            val prev = childFragmentManager.findFragmentByTag("dialog")
            if (prev != null) {
                transaction.remove(prev)
            }
            transaction.addToBackStack(null)
            viewModel.mediaComponentValue?.let { component ->
                val app = requireActivity().application
                GlobalScope.launch {
                    val dao = DratevanCacheDb.getDatabase(app, this).termsDao()
                    val repository = TermsRepository(dao)
                    val titles = LanguagePreferences.getInstance(app).readingLanguage
                    val translatedTerms = repository.getTranslatedCitations(component.data.bibleCitations, titles)
                    launch(Dispatchers.Main) {
                        if (isAdded && view != null) {
                            navigateToVideoAbout(this@VideoDetailsFragment, component, translatedTerms)
                        }
                    }
                }
            }

            AppAnalytics.getInstance().eventSelectVideoDetailsSegment(
                "Tap Segment About",
                AppAnalytics.ScreenType.VideoDetails,
                ScreenInfo()
            )

            return true
        }

        return when (item.itemId) {
            R.id.action_add_all_to_playlist -> {
                // The dialog opens on each emission of the returned LiveData for as long as the
                // view lifecycle is active.
                viewModel.getAllMediaPairs().observe(viewLifecycleOwner){
                    openPlaylistSelectionDialog(it)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registers this fragment as the dialog's listener so openPlaylistDetails is called back when
     * the user opens a playlist from it.
     */
    private fun openPlaylistSelectionDialog(itemsToAdd: List<MediaIdPair>) {
        val newDialog = PlaylistSelectionDialogFragment.newInstance(itemsToAdd, null)
        newDialog.setPlaylistDialogListener(this)
        newDialog.show(childFragmentManager, FRAGTAG_ADD_TO_PLAYLIST)
    }

    /**
     * Navigates through the generated Safe Args action, passing the playlist id and whether to
     * scroll to its end.
     */
    override fun openPlaylistDetails(playlistId: String, scrollToBottom: Boolean) {
        val action = VideoDetailsFragmentDirections.openPlaylistAction(playlistId, scrollToBottom)
        findNavController().navigate(action)
    }

    /**
     * Persists the country id and the flag that controls how showLanguage updates it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("countryId", parentMediaCountryId)
        outState.putBoolean(
            "isLanguageDerivedMediaCountryId",
            isLanguageDerivedCountry
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.run {
            if (containsKey(STATE_PAGER_TAB)) {
                getInt(STATE_PAGER_TAB)
            }
        }
    }

    /**
     * The download button acts on the current status. Downloading pauses and paused resumes. No
     * info, or OTHER, opens the quality dialog. An error reopens the dialog in error mode, where
     * cancelling deletes the failed download. Any other status ignores the tap.
     */
    private fun setupClickListeners() {
        binding.videoDetailsBar?.btnDownload?.setOnClickListener {
            when (viewModel.downloadInfo.value?.downloadStatus ?: DownloadStatus.OTHER) {
                DownloadStatus.STATUS_DOWNLOADING -> viewModel.pauseDownload()
                DownloadStatus.STATUS_PAUSED -> viewModel.resumeDownload()
                DownloadStatus.OTHER -> showDownloadDialog()
                DownloadStatus.STATUS_ERROR_DOWNLOADING -> showDownloadDialog(true)
                else -> Unit
            }
        }

        binding.videoDetailsBar?.btnLanguageMedia?.setOnClickListener {
            val context = it.context
            // Passes the current component and language id so the selector can mark the current
            // choice. setClass makes the intent explicit, targeting
            // MediaLanguageSelectionActivity.
            startForResult.launch(
                MediaLanguageSelectionActivity.createIntent(
                    context,
                    viewModel.mediaComponentValue,
                    viewModel.mediaLanguage.value?.mediaLanguageId
                ).apply {
                    setClass(requireContext(), MediaLanguageSelectionActivity::class.java)
                }
            )
        }

        // A fully downloaded item, when the component is loaded, gets the share dialog with a
        // download-specific option. Every other case falls back to the generic share.
        binding.videoDetailsBar?.btnShare?.setOnClickListener {
            val download = viewModel.downloadInfo.value
            val mediaId = viewModel.getMediaId()
            val component = viewModel.mediaComponentValue
            val language = viewModel.mediaLanguage.value

            if (download != null && download.downloadStatus === DownloadStatus.STATUS_FULLY_DOWNLOADED && component != null) {
                Social.showShareDialog(
                    this@VideoDetailsFragment,
                    component.mediaComponentId,
                    language?.mediaLanguageId,
                    VideoDetailsShareOption(this@VideoDetailsFragment, mediaId, language, component)
                )
            } else {
                Social.shareToGeneric(
                    requireActivity(),
                    viewModel.mediaComponentValue,
                    viewModel.mediaLanguage.value,
                    AppAnalytics.ScreenType.VideoDetails
                )
            }
        }

        // Opens GodTools on each emission of the URL LiveData while the view lifecycle is active.
        binding.videoDetailsBar?.btnGodTools?.setOnClickListener {
            this@VideoDetailsFragment.context?.let { ctx ->
                viewModel.getGodToolsUrl(ctx).observe(viewLifecycleOwner, { url ->
                    openGodTools(url)
                })
            }
        }
    }

    /**
     * Uses integer division, so anything under 1000 ms gives an empty string. For example, 45000
     * ms gives 45 s and the seconds form. 119000 ms gives 119 s and floor(1.98) = 1, so the
     * minutes form shows 1. Minutes are always rounded down.
     */
    private fun getVideoLengthString(milliseconds: Long): String {
        val seconds = milliseconds / 1000
        if (seconds.toInt() == 0) {
            return ""
        } else if (seconds < 60) {
            return Util.getString(context, R.string.x_sec, seconds)
        } else {
            val minutes = floor((seconds / 60.0)).toLong()
            return Util.getString(context, R.string.x_min, minutes)
        }
    }

    /**
     * Only records the country id; no view is updated here.
     */
    private val showLanguage = Observer<MediaLanguage> { language ->
        getLogger().debug("showLanguage")
        if (isLanguageDerivedCountry) {
            parentMediaCountryId = language.primaryCountryId
        }
    }

    /**
     * Writes the localized language's nameWithNative into the language button.
     */
    private val showVideoLanguage = Observer<LocalizedMediaLanguage> { language ->
        getLogger().debug("showVideoLanguage")
        binding.videoDetailsBar?.txtLanguageMedia?.text = language.nameWithNative
    }

    /**
     * The click listener is swapped on every emission, so a tap removes the favorite when it is
     * set and adds it when it is not.
     */
    private val showBookmark = Observer<Boolean> {
        if (it) {
            binding.videoDetailsBar?.btnFav?.setImageResource(R.drawable.ic_video_details_favorited_yes)
            binding.videoDetailsBar?.btnFav?.isSelected = true
            binding.videoDetailsBar?.btnFav?.setOnClickListener { viewModel.removeFavorite() }
        } else {
            binding.videoDetailsBar?.btnFav?.setImageResource(R.drawable.ic_video_details_favorited_no)
            binding.videoDetailsBar?.btnFav?.isSelected = false
            binding.videoDetailsBar?.btnFav?.setOnClickListener { viewModel.addFavorite() }
        }
    }

    /**
     * Restores the play button and hides the progress bar whatever isSuccess is, so the button
     * never stays disabled after an attempt.
     */
    private val playStartedListener = object : VideoRouter.PlayVideoCallback {
        override fun onPlayStarted(isSuccess: Boolean) {
            binding.btnPlay.isEnabled = true
            binding.toolbarProgressBar.visibility = View.GONE
        }
    }

    /**
     * A GodTools analytics event is sent only when the current language has an id object. On API
     * 22 and above, the view intent is wrapped in a chooser whose IntentSender broadcasts to
     * GodToolsReceiver once a target is picked, carrying the URL and language id. On Android 12
     * and above a mutability flag is mandatory, and FLAG_MUTABLE lets the chooser fill in the
     * chosen component. On older versions the plain ACTION_VIEW intent is started.
     */
    private fun openGodTools(uri: Uri) {
        viewModel.mediaLanguage.value?.mediaLanguageIdObject?.let {
            AppAnalytics.getInstance().eventGodTools(
                "Tap GodTools", AppAnalytics.ScreenType.VideoDetails,
                uri.toString(),
                null, it, ScreenInfo()
            )
        }
        var intent = Intent(Intent.ACTION_VIEW, uri).also {
            getLogger().info("God Tools Intent {}", uri.toString())
        }

        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val receiverIntent = Intent(context, GodToolsReceiver::class.java)
            receiverIntent.putExtra("url", uri.toString())
            receiverIntent.putExtra("langid", viewModel.mediaLanguage.value?.mediaLanguageId)
            receiverIntent.putExtra("screen_root", uri.toString())
            receiverIntent.putExtra("screen_prev", uri.toString())
            receiverIntent.putExtra("screen_cur", uri.toString())
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                receiverIntent,
                if (sdkVersion >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )

            intent = Intent.createChooser(intent, null, pendingIntent.intentSender)
        }
        startActivity(intent)
    }

    /**
     * No download record shows as undownloaded with no indicator. Otherwise the progress and
     * mapped status go to the button. A downloaded item shows the complete icon if its file is
     * available, or the no-SD-card icon if it is not. The error and non-error branches then update
     * wasDownloading.
     */
    private val showDownloadInfo = Observer<Download> {
        if (it == null) {
            binding.imgDownloadIndicator.visibility = View.GONE
            binding.videoDetailsBar?.btnDownload
                ?.setStatus(DownloadUIStatus.UNDOWNLOADED)
            return@Observer
        }

        binding.videoDetailsBar?.btnDownload
                ?.setProgressAndStatus(it.progressInPercent, DownloadUIStatus.fromDownloadStatus(it.downloadStatus))

        if (it.isDownloaded) {
            if (it.isDownloadAvailable()) {
                binding.imgDownloadIndicator.visibility = View.VISIBLE
                binding.imgDownloadIndicator.setImageResource(R.drawable.ic_video_details_download_complete)
            } else {
                binding.imgDownloadIndicator.visibility = View.VISIBLE
                binding.imgDownloadIndicator.setImageResource(R.drawable.ic_no_sdcard)
            }
            getLogger().debug("Download completed.  File located at ${it.downloadPathAndFilename}")
        }

        if (it.isError) {
            if (wasDownloading) {
                showDownloadErrorSnackbar()
            }
            wasDownloading = false
        } else {
            wasDownloading = true
        }
    }

    /**
     * Clears the play info once handled. LiveData re-delivers its last value to a new observer, so
     * without clearing, a recreated view would start the video again.
     */
    private val launchVideoPlayer = Observer<PlayInfo?> {
        it?.let{
            activity?.let { activity ->
                VideoRouter.playVideo(activity, it, playStartedListener)
            }
            viewModel.clearPlayInfo()
        }
    }

    /**
     * On a result for request code 15120, the play attempt is treated as finished, which
     * re-enables the play button and hides the progress bar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (15120 == requestCode) {
            playStartedListener.onPlayStarted(true)
        }
    }

    /**
     * Returns without a dialog when no component is loaded. The low and high choices each first
     * check that the network allows downloads, then check free space against that quality's
     * approximate size, and only then start the download and show the snackbar. The third callback
     * logs a cancel-download analytics event and, in error mode, deletes the download first.
     */
    private fun showDownloadDialog(isError: Boolean = false) {
        val mediaComponent = viewModel.mediaComponentValue ?: return
        FileUtils.showDownloadsDialog(
            this,
            mediaComponent.data.approximateDownloadLowFileSizeInBytes,
            mediaComponent.data.approximateDownloadHighFileSizeInBytes,
            {
                if (!JfmUtil.networkAllowsDownloads(requireContext())) {
                    showNetworkDontAllowDownloadSnackbar()
                } else if (viewModel.hasSufficientStorage(
                        requireContext(),
                        mediaComponent.data.approximateDownloadLowFileSizeInBytes
                    )
                ) {
                    viewModel.initDownload(Download.DownloadType.LOW)
                    showDownloadSnackbar()
                } else {
                    showInsufficientStorageSnackbar()
                }
            },
            {
                if (!JfmUtil.networkAllowsDownloads(requireContext())) {
                    showNetworkDontAllowDownloadSnackbar()
                } else if (viewModel.hasSufficientStorage(
                        requireContext(),
                        mediaComponent.data.approximateDownloadHighFileSizeInBytes
                    )
                ) {
                    viewModel.initDownload(Download.DownloadType.HIGH)
                    showDownloadSnackbar()
                } else {
                    showInsufficientStorageSnackbar()
                }
            },
            {
                activity?.run {
                    if (isError) {
                        viewModel.deleteDownload()
                    }
                    AnalyticsTracker.getInstance(application)
                        .mediaItemEvent(
                            AnalyticEvent.EVENT_ID_CANCEL_DOWNLOAD.id,
                            mediaComponent.mediaComponentId,
                            null,
                            mediaComponent.data.primaryMediaLanguageId,
                            null,
                            null,
                            ScreenNames.VIDEO_DETAILS.id
                        )
                }
            },
            isError
        )
    }

    /**
     * Confirms that a download started; its View action navigates to the downloads screen.
     */
    private fun showDownloadSnackbar() {
        Snackbar
            .make(
                binding.videoDetailsCoordinator,
                R.string.downloading,
                Snackbar.LENGTH_SHORT
            )
            .setAction(R.string.view) {
                val action = VideoDetailsFragmentDirections.openDownloadsAction()
                findNavController().navigate(action)
            }
            .show()
    }

    private fun showInsufficientStorageSnackbar() {
        Snackbar
            .make(
                binding.videoDetailsCoordinator,
                R.string.download_failed_insufficient_storage,
                Snackbar.LENGTH_SHORT
            )
            .show()
    }

    /**
     * Its action opens settings with goForDownloadOnlyWifi set, so the user can change the network
     * rule that blocked the download.
     */
    private fun showNetworkDontAllowDownloadSnackbar() {
        Snackbar
            .make(
                binding.videoDetailsCoordinator,
                R.string.download_failed_only_wifi_allowed,
                Snackbar.LENGTH_SHORT
            )
            .setAction(R.string.download_failed_only_wifi_allowed_change_action) {
                val action = VideoDetailsFragmentDirections.openSettings()
                    .setGoForDownloadOnlyWifi(true)
                findNavController().navigate(action)
            }
            .show()
    }

    /**
     * Shown by showDownloadInfo only on a switch into error; its View action opens the downloads
     * screen.
     */
    private fun showDownloadErrorSnackbar() {
        Snackbar
            .make(
                binding.videoDetailsCoordinator,
                R.string.DownloadStatusErrorDownloading,
                Snackbar.LENGTH_SHORT
            )
            .setAction(R.string.view) {
                val action = VideoDetailsFragmentDirections.openDownloadsAction()
                findNavController().navigate(action)
            }
            .show()
    }
}
