package com.gartatix.android.jesusfilm

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox

/**
 * Runs each test as a fresh start of the app's process. Robolectric keeps one class loader for
 * many tests, so the singletons that the app and its stand-ins keep in static fields are dropped
 * (and their static maps emptied) before each test's application is created, as a new process
 * would have them.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // The last process's threads end with it: its Couchbase replications stop with their
        // database, or a late answer to them would write into this test's settings.
        val couchbase = sandbox.robolectricClassLoader.loadClass("com.gartatix.android.jesusfilm.couchbase.CouchbaseManager")
        val companion = couchbase.getField("Companion").get(null)
        companion.javaClass.getMethod("getDatabase").invoke(companion)?.let { database ->
            database.javaClass.getMethod("getManager").invoke(database).let { it.javaClass.getMethod("close").invoke(it) }
        }
        for (name in SINGLETONS) {
            val singleton = sandbox.robolectricClassLoader.loadClass(name)
            for (field in singleton.declaredFields) {
                if (Modifier.isStatic(field.modifiers) && !Modifier.isFinal(field.modifiers) && !field.type.isPrimitive) {
                    field.isAccessible = true
                    field.set(null, null)
                } else if (Modifier.isStatic(field.modifiers) && MutableMap::class.java.isAssignableFrom(field.type)) {
                    field.isAccessible = true
                    (field.get(null) as MutableMap<*, *>).clear()
                }
            }
        }
        // FileProvider keeps each authority's paths (under the first test's app folders) in a
        // static cache, which a new process starts empty.
        (sandbox.robolectricClassLoader.loadClass("androidx.core.content.FileProvider").getDeclaredField("sCache")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    companion object {
        private val SINGLETONS = listOf(
            "com.gartatix.android.jesusfilm.util.SystemPreferences",
            "com.gartatix.android.jesusfilm.util.LanguagePreferences",
            "com.gartatix.android.jesusfilm.util.JFLocationService",
            "com.gartatix.android.jesusfilm.database.DratevanCacheDb",
            "com.gartatix.android.jesusfilm.database.user.UserDatabase",
            "com.gartatix.android.jesusfilm.network.DratevanClient",
            "com.gartatix.android.jesusfilm.network.download.DownloadManager",
            "com.gartatix.android.jesusfilm.network.download.DownloadService",
            "com.gartatix.android.jesusfilm.ui.wifibox.WifiBox",
            "com.gartatix.android.jesusfilm.couchbase.CouchbaseManager",
            "de.greenrobot.event.EventBus",
            "com.gartatix.android.jesusfilm.analytics.AnalyticsTracker",
            "com.gartatix.android.jesusfilm.analytics.AppAnalytics",
            "org.dratevan.eventtracker.EventTracker",
            "com.pixplicity.easyprefs.library.Prefs",
            "com.google.firebase.remoteconfig.FirebaseRemoteConfig",
            "com.google.firebase.analytics.FirebaseAnalytics",
            "com.google.firebase.messaging.FirebaseMessaging",
            "androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory",
            "androidx.work.impl.WorkManagerImpl",
            // Keeps the job scheduler of the first app it enqueued work for.
            "androidx.core.app.JobIntentService"
        )
    }
}
