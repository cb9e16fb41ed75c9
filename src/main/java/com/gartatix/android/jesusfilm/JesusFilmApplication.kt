/*
 * Sets up process-wide services once, when the app process starts: locale and preferences first,
 * then the database, the login status event, notification channels, Firebase, the image pipeline,
 * logging, analytics and crash reporting, and finally the background services. Steps depend on
 * earlier ones. Crash reporting reads the analytics instance that event-tracker setup creates, and
 * cache clearing reads SystemPreferences after it is initialized. Fresco hands its memory
 * trimmables to a shared list, and onLowMemory trims everything in that list. An activity
 * registered through setCurrentActivity is used for launch analytics when the process starts and
 * is dropped when it stops. WorkManager gets its worker factory through Configuration.Provider.
 */
package com.gartatix.android.jesusfilm

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.listener.RequestLoggingListener
import com.facebook.stetho.Stetho
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.jakewharton.threetenabp.AndroidThreeTen
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.legacy.migrate.OldArchMigrator
import com.gartatix.android.jesusfilm.network.download.DownloadService
import com.gartatix.android.jesusfilm.ui.ActivityBase
import com.gartatix.android.jesusfilm.ui.wifibox.WifiBox
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.JFLocationService
import com.gartatix.android.jesusfilm.util.JfmUtil
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.LocaleUtils
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.gartatix.android.jesusfilm.util.UpgradeApplication
import com.gartatix.android.jesusfilm.util.Util
import com.gartatix.android.jesusfilm.util.getLogger
import com.gartatix.android.jesusfilm.util.sharing.ConfigurationManager
import com.gartatix.android.jesusfilm.workers.DratevanWorkerFactory
import com.pixplicity.easyprefs.library.Prefs
import de.greenrobot.event.EventBus
import de.psdev.slf4j.android.logger.LogLevel
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLContext
import org.dratevan.eventtracker.EventTracker

class JesusFilmApplication : MultiDexApplication(), LifecycleObserver, Configuration.Provider {
    /**
     * Filled and emptied by the Fresco registry below and read by onLowMemory. Iteration works on
     * a snapshot, so register or unregister calls made during a trim do not throw
     * ConcurrentModificationException.
     */
    private val memoryTrimmables = CopyOnWriteArrayList<MemoryTrimmable>()

    override fun onCreate() {
        super.onCreate()
        Stetho.initializeWithDefaults(this)

        // Records the device locale as the system language at every process start, before the
        // app's locale configuration is applied to this context.
        val locale = Locale.getDefault()
        LanguagePreferences.getInstance(this).saveSystemLanguage(locale)
        Log.v("Language", "** Saving system language $locale in onCreate")
        LocaleUtils.updateLocaleConfiguration(this)
        AndroidThreeTen.init(this)

        initPrefs(this)
        SystemPreferences.init(this)

        // Robolectric unit tests skip creating the Couchbase instance, and they skip Firebase
        // setup too.
        if (!Util.isRobolectricUnitTest()) {
            CouchbaseManager.getInstance(this)
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Posted sticky, so subscribers that register after startup still receive the login state
        // current at launch.
        EventBus.getDefault()
            .postSticky(
                Login.LoginStatus(
                    Login.isLoggedIn(),
                    Login.getProfile()
                )
            )

        var isSideloaded = JfmUtil.isAppSideloaded(this)
        val appStorePackageName =
            JfmUtil.getAppStorePackageName(this)
        getLogger(this)
            .info(
                "App Store Package Name: '{}', App Sideloaded: {}",
                appStorePackageName,
                isSideloaded
            )


        initNotificationChannels()

        initFirebase()

        initFresco()

        initLogging()

        DebugInit().init(this)

        initEventTracker(
            appStorePackageName,
            isSideloaded
        )

        // Must run after initEventTracker, because that is where AppAnalytics.init is called, and
        // initCrashlytics reads AppAnalytics.getInstance().
        initCrashlytics(
            appStorePackageName,
            isSideloaded
        )

        JFLocationService.init(this, 105)
        UpgradeApplication(this).performUpgrade()
        ConfigurationManager.initialize(
            "YOUR_CONFIGURATION_KEY",
            "YOUR_CONFIGURATION_SECRET"
        )

        WifiBox.getInstance(applicationContext)

        // Runs after SystemPreferences.init, because it reads and writes the clear-on-restart flag
        // through SystemPreferences.getInstance().
        clearCache()


        // With this registration, the annotated onEnterForeground and onEnterBackground receive
        // process-wide ON_START and ON_STOP events, not per-activity ones.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        DownloadService.start(this)

        OldArchMigrator(this, this).migrateOldArch()
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)

        val instance = LanguagePreferences.getInstance(this)

        // The stored system language is refreshed only while the app follows the device locale. A
        // language the user picked is left untouched.
        if (instance.isDefaultLocale())
            instance.saveSystemLanguage(Locale.getDefault())
    }

    /**
     * Updates the platform security provider through Google Play services, then builds a TLSv1.2
     * context to confirm that protocol is available. Play services and crypto errors are logged or
     * printed, never rethrown.
     */
    private fun updateAndroidSecurityProviderIfNeeded() {
        try {
            ProviderInstaller.installIfNeeded(applicationContext)
            val sslContext = SSLContext.getInstance("TLSv1.2")
            // Null arguments make the context use the default key managers, trust managers and
            // random source.
            sslContext.init(null, null, null)
            sslContext.createSSLEngine()
        } catch (e: GooglePlayServicesRepairableException) {
            getLogger(this)
                .error(
                    "Google Play Services not available.",
                    e
                )
        } catch (e: GooglePlayServicesNotAvailableException) {
            getLogger(this)
                .error(
                    "Google Play Services not available.",
                    e
                )
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }
    }

    private fun initFresco() {
        // Encoded images go to cacheDir/image with a size cap of 25 * 1024 * 1024 = 26,214,400
        // bytes, which is 25 MiB.
        val diskCacheConfig = DiskCacheConfig.newBuilder(applicationContext)
            .setBaseDirectoryPath(cacheDir)
            .setBaseDirectoryName("image")
            .setMaxCacheSize((25 * 1024 * 1024).toLong())
            .build()
        val requestListeners: MutableSet<RequestListener> = HashSet()
        requestListeners.add(RequestLoggingListener())
        Fresco.initialize(
            this,
            ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setMemoryTrimmableRegistry(object : MemoryTrimmableRegistry {
                    override fun registerMemoryTrimmable(memoryTrimmable: MemoryTrimmable) {
                        this@JesusFilmApplication.memoryTrimmables.addIfAbsent(memoryTrimmable)
                    }

                    override fun unregisterMemoryTrimmable(memoryTrimmable: MemoryTrimmable) {
                        this@JesusFilmApplication.memoryTrimmables.remove(memoryTrimmable)
                    }
                })
                // Encoded images are held in Java buffers, which need no native memory library.
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setRequestListeners(requestListeners)
                .build()
        )
    }

    private fun initNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Notification channels exist only on API 26+
            val notificationManager =
                getSystemService(
                    NotificationManager::class.java
                ) as NotificationManager
            var name: CharSequence = getString(R.string.notification_channel_downloads_name)
            var description = getString(R.string.notification_channel_downloads_desc)
            var importance = NotificationManager.IMPORTANCE_LOW
            // Runs on every launch. Creating a channel with an existing ID updates its name and
            // description, so the strings follow the current locale without creating duplicate
            // channels.
            var channel = NotificationChannel(
                "NotificationDownload",
                name,
                importance
            )
            channel.description = description
            notificationManager.createNotificationChannel(channel)
            name = getString(R.string.notification_channel_push_name)
            description = getString(R.string.notification_channel_push_desc)
            importance = NotificationManager.IMPORTANCE_LOW
            channel =
                NotificationChannel("NotificationPush", name, importance)
            channel.description = description
            notificationManager.createNotificationChannel(channel)
            name = getString(R.string.notification_channel_login_name)
            description = getString(R.string.notification_channel_login_desc)
            importance = NotificationManager.IMPORTANCE_LOW
            channel =
                NotificationChannel("NotificationLogin", name, importance)
            channel.description = description
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun initFirebase() {
        if (!Util.isRobolectricUnitTest()) {
            // Initialize Firebase
            FirebaseApp.initializeApp(this)
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // A minimum fetch interval of 15 seconds lets Remote Config fetch again after only 15
            // seconds.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(
                    15L
                )
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            // The token is only requested and its success logged. It is not stored or sent
            // anywhere here.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(
                        "FCM",
                        "Fetching FCM registration token failed",
                        task.exception
                    )
                    return@addOnCompleteListener
                }

                // The token itself is not logged
                Log.d(
                    "FCM",
                    "Got FCM token"
                )
            }
        }
    }

    private fun initLogging() {
        var logLevel: LogLevel? = null
        // Release builds log at INFO and above, while debug builds log everything from TRACE up.
        if (!Constants.isDebug()) { // non-variant specific debug config
            logLevel = LogLevel.INFO
        } else {
            logLevel = LogLevel.TRACE
        }

        if (logLevel != null) {
            de.psdev.slf4j.android.logger.AndroidLoggerAdapter.setLogLevel(logLevel)
        }
        de.psdev.slf4j.android.logger.AndroidLoggerAdapter.setLogTag("GartaTix")
    }

    private fun initEventTracker(appStorePackageName: String, isAppSideloaded: Boolean) {
        AppAnalytics.init(
            this,
            appStorePackageName,
            isAppSideloaded
        )
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        EventTracker.getInstance()
            .initialize(
                this, "YOUR_EVENT_TRACKER_API_KEY",
                packageName,
                Util.getAppVersionName(this), false
            )
        EventTracker.getInstance()
            .setAppStorePackageName(appStorePackageName)
    }

    private fun initCrashlytics(appStorePackageName: String, isAppSideloaded: Boolean) {
        // Tags crash reports with the analytics JFID, so AppAnalytics must already be initialized.
        FirebaseCrashlytics.getInstance().setUserId(AppAnalytics.getInstance().getJfid())
    }

    private fun clearCache() {
        // The flag makes this a one-shot request. The onboarding reset and the cache wipe happen
        // on the next start after the flag is set, and then the flag is cleared.
        if (SystemPreferences.getInstance().getClearCacheOnRestart()) {

            // forces the onboarding to be seen again
            SystemPreferences.getInstance()
                .setOnboardingCompleted(false)

            clearCache(this)

            // only clear once per request
            SystemPreferences.getInstance().setClearCacheOnRestart(false)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        Fresco.shutDown()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Forwards the system signal to every registered trimmable as a foreground low-memory
        // trim.
        for (trimmable in memoryTrimmables) {
            trimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground)
        }
    }

    /**
     * Replaces each character outside letters, digits, '-' and '_' with an underscore. For
     * example, "Downloads & Push" becomes "Downloads___Push", because the two spaces and the '&'
     * each turn into '_'.
     */
    private fun formatForChannelName(channelName: String): String {
        return channelName.replace("[^A-Za-z0-9-_]".toRegex(), "_")
    }

    /**
     * Set from outside through setCurrentActivity and cleared on ON_STOP. A later ON_START
     * therefore sends launch analytics only if an activity was set again in between.
     */
    private var currentActivity: ActivityBase? = null

    /**
     * Sets the activity used for launch analytics when the app enters the foreground.
     */
    fun setCurrentActivity(currentActivity: ActivityBase?) {
        this.currentActivity = currentActivity
    }

    /**
     * Sends launch analytics for [currentActivity] when the app process enters the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onEnterForeground() {
        // Without a current activity no launch analytics are sent
        currentActivity?.let {
            val instance = AppAnalytics.getInstance()
            instance.sendLaunchAnalytics(it, it.screenInfo)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onEnterBackground() {
        currentActivity = null
    }

    companion object {

        const val LOG_TAG: String = "JFPApplication"

        const val AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"

        /**
         * Configures the EasyPrefs singleton with the application context, so no activity context
         * is retained. It is called at the start of onCreate, before SystemPreferences.init.
         */
        @JvmStatic
        fun initPrefs(context: Context) {
            Prefs.Builder()
                .setContext(context.applicationContext)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName("jfm_common_preferences")
                .setUseDefaultSharedPreference(
                    true
                )
                .build()
        }

        /**
         * Deletes the direct children of the internal and external cache directories.
         * externalCacheDir can be null when external storage is unavailable, and such a directory
         * is skipped.
         */
        fun clearCache(context: Context) {
            val filesDirectories =
                arrayOf(context.cacheDir, context.externalCacheDir)
            for (filesDirectory in filesDirectories) {
                if (filesDirectory != null && filesDirectory.isDirectory) {
                    // listFiles returns null on an I/O error, and that directory is then skipped.
                    val files = filesDirectory.listFiles() ?: continue
                    for (file in files) {
                        // File.delete returns false for a directory that still has contents, so
                        // such a directory stays in place. The result is not checked.
                        file.delete()
                    }
                }
            }
        }
    }


    /**
     * WorkManager reads this when it initializes from the Application. It logs only errors and
     * creates workers through DratevanWorkerFactory, which is given this application.
     */
    override val workManagerConfiguration: Configuration
        /**
         * Supplies the WorkManager configuration, using the custom [DratevanWorkerFactory].
         */
        get() = Configuration.Builder()
            .setMinimumLoggingLevel(Log.ERROR)
            .setWorkerFactory(DratevanWorkerFactory(this))
            .build()
}
