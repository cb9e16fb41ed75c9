/*
 * Hosts the app's navigation graph behind a bottom bar and action bar, and routes incoming intents
 * to destinations: search queries, "action" extras naming a video or language, and playlist deep
 * links. onCreate inflates the layout, wires the NavController to both bars, and handles the
 * launch intent only on a fresh start. It then creates the cast handler and enqueues one
 * network-bound background job. The toolbar SearchView, built in onCreateOptionsMenu, passes typed
 * and submitted text to the suggestions screen while that screen is shown, and
 * onDestinationChanged collapses it on the four tabs while logging tab analytics. Playlist links
 * that need a login go through LoginActivity and come back through onActivityResult under
 * LOGIN_REQUEST.
 */
package com.gartatix.android.jesusfilm.ui

import android.Manifest
import android.app.SearchManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.SearchRecentSuggestions
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.cast.CastHandler
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.databinding.ActivityMainBinding
import com.gartatix.android.jesusfilm.ui.login.LoginActivity
import com.gartatix.android.jesusfilm.ui.search.SearchFragment
import com.gartatix.android.jesusfilm.ui.search.SearchSuggestionsFragment
import com.gartatix.android.jesusfilm.ui.wifibox.WifiBox
import com.gartatix.android.jesusfilm.ui.wifibox.WifiBoxActivity
import com.gartatix.android.jesusfilm.util.LocaleUtils
import com.gartatix.android.jesusfilm.util.Util
import com.gartatix.android.jesusfilm.util.getLogger
import com.gartatix.android.jesusfilm.workers.DratevanWorker

class MainActivity : AppCompatActivity(), NavController.OnDestinationChangedListener, SearchView.OnQueryTextListener {
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    /**
     * Set only in onCreateOptionsMenu, so clearSearchFocus and collapseSearch check isInitialized
     * before touching it or searchView.
     */
    private lateinit var searchItem: MenuItem
    private lateinit var searchView: SearchView
    private lateinit var castHandler: CastHandler
    private lateinit var workManager: WorkManager

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED, and askNotificationPermission launches it from onStart.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        }

    /**
     * Added in onStart and removed in onStop, so it fires only while the activity is visible; each
     * connect opens WifiBoxActivity, and an IllegalStateException from starting it is dropped.
     */
    private val wifiboxStateChangeListener = object: WifiBox.StateChangeListener {
        override fun onWifiBoxStateChange(isConnected: Boolean) {
            if (isConnected) {
                try {
                    startActivity(Intent(this@MainActivity, WifiBoxActivity::class.java))
                } catch (e: IllegalStateException) {
                }
            }
            if (isConnected) {
                Log.v("MainActivity", "WifiBox Status: Connected")
            } else {
                Log.v("MainActivity", "WifiBox Status: Disconnected")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so phones are locked to portrait before
        // the first layout; tablets keep the orientation they were given.
        if (!Util.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Applied before super.onCreate so that resources inflated afterwards use the chosen
        // locale.
        LocaleUtils.updateLocaleConfiguration(this)
        super.onCreate(savedInstanceState)
        getLogger(this).info("onCreate")
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The nav host is declared in the inflated layout, so this lookup must follow
        // setContentView; the !! throws if it is missing.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        navController = navHost!!.navController
        setupNavigation()

        // After recreation the NavController restores its own back stack, so handling the launch
        // intent again would navigate a second time.
        if (savedInstanceState == null) intent?.let {
            handleIntent(intent)

        }
        // Must exist before onResume, which calls castHandler without a check.
        castHandler = CastHandler(this)
        castHandler.setSnackBarView(binding.container)

        workManager = WorkManager.getInstance(this)
        setupWorkManager()
    }

    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Runs on every onStart; once the permission is granted the first branch makes it a
            // no-op.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // Permission already granted.
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // No rationale is shown; the permission is not requested here.
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * enqueue adds a separate unnamed request on each call, so every onCreate, including
     * recreation, schedules another run that waits for a connected network.
     */
    private fun setupWorkManager() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request =
            OneTimeWorkRequest.Builder(DratevanWorker::class.java)
                .setConstraints(constraints)
                .build()
        workManager.enqueue(request)
    }

    private fun setupNavigation() {
        // The four tab destinations count as top level, so they show no Up arrow; a false fallback
        // means navigateUp past the graph root does nothing further.
        val appConfiguration =
            AppBarConfiguration.Builder(setOf(R.id.home_dest, R.id.browse_dest, R.id.map_dest, R.id.settings_dest))
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()
        setupActionBarWithNavController(navController, appConfiguration)
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view)
        bottomNavigationView.setupWithNavController(navController)
        // Tapping the current tab again pops back to that tab's destination and keeps it
        // (inclusive false), e.g. home → video details → tap Home returns to home_dest.
        bottomNavigationView.setOnItemReselectedListener { item ->
            navController.popBackStack(item.itemId, false)
        }
        // Destination changes are delivered to onDestinationChanged of this activity.
        navController.addOnDestinationChangedListener(this)
    }

    override fun onStart() {
        getLogger(this).info("onStart")
        WifiBox.getInstance(application).addStateChangeListener(wifiboxStateChangeListener)
        askNotificationPermission()
        super.onStart()
    }

    override fun onStop() {
        getLogger(this).info("onStop")
        WifiBox.getInstance(application).removeStateChangeListener(wifiboxStateChangeListener)
        super.onStop()
    }

    override fun onResume() {
        getLogger(this).info("onResume")
        castHandler.onResume()
        super.onResume()
    }

    override fun onPause() {
        getLogger(this).info("onPause")
        castHandler.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        castHandler.onDestroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.v("fcm", "onNewIntent")
        // Intents that reach this existing instance, such as a notification tap, go through the
        // same routing as the launch intent.
        intent?.run { handleIntent(intent) }
    }

    /**
     * Checked in order: the search action, then the "action" extra, then the data Uri as a link;
     * only one branch runs. An "OpenVideoDetails" intent without mediaComponentId does nothing.
     */
    private fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            handleSearchIntent(intent)
        } else if (intent.getStringExtra("action") == "OpenVideoDetails") {
            val mediaComponentId = intent.getStringExtra("mediaComponentId")
            val mediaLanguageId = intent.getStringExtra("mediaLanguageId")
            Log.v("fcm", "got video details extras $mediaComponentId $mediaLanguageId")
            mediaComponentId?.let {
                navController.navigate(
                    MainNavDirections.videoDetailsAction(mediaComponentId).apply {
                        setMediaLanguageId(mediaLanguageId)
                    }
                )
            }
        } else if (intent.getStringExtra("action") == "OpenLanguageDetails") {
            val mediaLanguageId = intent.getStringExtra("mediaLanguageId")
            mediaLanguageId?.let {
                navController.navigate(MainNavDirections.openLanguageDetailsAction().apply {
                    setMediaLanguageId(mediaLanguageId)
                })
            }
        } else {
            intent.data?.let { handleLink(it) }
        }
    }

    private fun handleSearchIntent(intent: Intent) {
        getLogger(this@MainActivity).info("handling search intent")
        val query = intent.getStringExtra(SearchManager.QUERY)
        query?.let {
            // The authority and mode must match how the suggestion provider is set up, or the
            // saved query will not appear among suggestions.
            SearchRecentSuggestions(
                this,
                "com.gartatix.android.jesusfilm.SuggestionProvider",
                1
            ).apply {
                saveRecentQuery(
                    query,
                    null
                )
            }
            // If the search screen is already shown it gets the query directly rather than a
            // second search destination being pushed.
            val currentFragment = getCurrentFragment()
            if (currentFragment !is SearchFragment) {
                navController.navigate(MainNavDirections.openSearchAction(query))
            } else {
                currentFragment.submitQuery(query)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_menu, menu)
        searchItem = menu.findItem(R.id.search)
        searchView = searchItem.actionView as SearchView
        getLogger(this).info("onCreateOptionsMenu ")
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        searchView.setIconifiedByDefault(true)
        searchView.isIconified = true
        // Takes the hint and suggestion settings from the searchable configuration of this
        // activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // While the field has focus the suggestions screen shows and gets the typed text.
        searchView.setOnQueryTextListener(this)
        // The check keeps repeated focus changes from stacking duplicate suggestion screens.
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus && getCurrentFragment() !is SearchSuggestionsFragment) navController.navigate(R.id.search_suggestions_dest)
        }
        CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)
        return true
    }

    private fun handleLink(url: Uri) {
        // Matches by substring anywhere in the URL; the last path segment becomes the playlist id,
        // so a link ending in /abc opens playlist "abc".
        if (url.toString().contains(getString(R.string.playlist_deep_link_host))) {
            Log.v("playlist", "handling link")
            url.lastPathSegment?.let { playlistId ->
                if (Login.isLoggedIn()) {
                    openPlaylist(playlistId)
                } else {
                    Log.v("playlist", "prompt to login")
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("playlist_id", playlistId)
                    // The id travels through the login screen as an extra; onActivityResult reads
                    // "playlist_id" back from the returned data to open it.
                    startActivityForResult(intent, LOGIN_REQUEST)
                }
            }
        }
    }

    private fun openPlaylist(playlistId: String) {
        Log.v("playlist", "navigating to playlist")
        navController.navigate(
            MainNavDirections.openPlaylistAction(playlistId, false)
        )
    }

    /**
     * false only fills in the text without submitting it.
     */
    fun fillInSearchQuery(query: String?) {
        searchView.setQuery(query, false)
        clearSearchFocus()
    }

    fun clearSearchFocus() {
        if (this::searchView.isInitialized) {
            searchView.clearFocus()
        }
    }

    /**
     * Focus is cleared before collapsing so the keyboard and focus listener don't stay attached to
     * a hidden view.
     */
    fun collapseSearch() {
        if (this::searchItem.isInitialized && searchItem.isActionViewExpanded) {
            clearSearchFocus()
            searchItem.collapseActionView()
        }
    }

    /**
     * getBackStackEntry throws IllegalArgumentException when the destination is not on the back
     * stack, so the catch is the "not found" answer.
     */
    private fun hasSearchInBackStack(): Boolean {
        return try {
            navController.getBackStackEntry(R.id.search_dest)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /**
     * NavHostFragment makes the shown destination's fragment the primary navigation fragment of
     * its child manager; before any destination is shown this yields null.
     */
    private fun getCurrentFragment(): Fragment? {
        // get current active fragment from supportFragmentManager, enabling access to functions in fragment
        return when (val primaryNavigationFragment =
                (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment) {
                null -> {
                    null
                }
                else -> {
                    primaryNavigationFragment
                }
            }

    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Tabs collapse search and log a tab event; the two search destinations only log; any
        // other destination does nothing here.
        val analyticsTracker: AnalyticsTracker? = application?.run { AnalyticsTracker.getInstance(application) }
        when (destination.id) {
            R.id.browse_dest -> {
                collapseSearch()
                analyticsTracker?.event(AnalyticEvent.EVENT_ID_TAB_SWITCH_BROWSE)
            }
            R.id.home_dest -> {
                collapseSearch()
                analyticsTracker?.event(AnalyticEvent.EVENT_ID_TAB_SWITCH_HOME)
            }
            R.id.search_dest -> {
                getLogger(this).info("Search onDestination changed")
            }
            R.id.search_suggestions_dest -> {
                getLogger(this).info("Navigating to SearchSuggestions")
            }
            R.id.map_dest -> {
                collapseSearch()
                analyticsTracker?.event(AnalyticEvent.EVENT_ID_TAB_SWITCH_MAP)
            }
            R.id.settings_dest -> {
                collapseSearch()
                analyticsTracker?.event(AnalyticEvent.EVENT_ID_TAB_SWITCH_SETTINGS)
            }
        }
    }

    /**
     * Lists the activity-level fragment manager only, one line per entry such as "Entry #0: 3 -
     * name"; fragments inside the nav host are not there.
     */
    fun getBackStack() : String {
        val result = StringBuilder()
        for (i in 0 until supportFragmentManager.backStackEntryCount) {
            val backStackEntry = supportFragmentManager.getBackStackEntryAt(i)
            result.apply {
                append("Entry #")
                append(i)
                append(": ")
                append(backStackEntry.id)
                append(" - ")
                append(backStackEntry.name)
                append("\n")
            }
        }
        return result.toString()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Looks the controller up from the view rather than using the navController field.
        val navController = findNavController(R.id.nav_host_fragment)
        return navController.navigateUp()
    }

    /**
     * Always returns true, so SearchView takes no default action; the text is forwarded only while
     * the suggestions screen is shown and dropped otherwise.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        val currentFragment = getCurrentFragment()
        if (currentFragment is SearchSuggestionsFragment) {
            Log.v("search", "submitting query from main activity. Query: $query")
            currentFragment.onQueryTextSubmit(query)
        }
        return true
    }

    /**
     * Same rule as submit: changes reach the suggestions screen only while it is the current
     * fragment.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        val currentFragment = getCurrentFragment()
        if (currentFragment is SearchSuggestionsFragment) {
            Log.v("search", "search text change from main activity. newText: $newText")
            currentFragment.onQueryTextChange(newText)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for a request that the shown screen made through this activity, such as its survey.
        getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, including a cancelled login, is logged and the playlist is not
        // opened.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                LOGIN_REQUEST -> {
                    data?.extras?.getString("playlist_id")?.run {
                        openPlaylist(this)
                    }
                }
            }
        } else {
            Log.e(this.javaClass.name, "Activity returned error resultCode $resultCode")
        }
    }

    companion object {
        /**
         * Every result also passes to the current fragment, so fragment request codes must not
         * reuse this value.
         */
        const val LOGIN_REQUEST = 12
    }

}
