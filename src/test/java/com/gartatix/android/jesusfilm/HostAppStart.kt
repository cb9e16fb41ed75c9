package com.gartatix.android.jesusfilm

import android.app.Application
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager
import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.io.File
import java.sql.DriverManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The host's part of each start of the app's process: the app's URL settings point at the
 * stand-in servers before JesusFilmApplication.onCreate runs, as on a device set up for them
 * before the app starts, since the app reads some of them once per process (the accounts API
 * address, in couchbase/Login). Then, as on a device, Couchbase opens its database (the app's
 * onCreate skips that under Robolectric, where its native storage is not; HostCouchbaseStorage
 * stands in). Robolectric puts this shadow on the application (robolectric.properties), as
 * Robolectric's own application shadow; the app's own onCreate runs unchanged.
 *
 * With the property `old.install` naming an SQL file (src/test/resources/old-install.sql), the
 * first start finds an old install's jfm.db made from it, as the old app left it.
 */
@Implements(className = "com.gartatix.android.jesusfilm.JesusFilmApplication", isInAndroidSdk = false)
class HostAppStart : ShadowApplication() {
    @RealObject
    private lateinit var app: Application

    @Implementation
    fun onCreate() {
        System.getProperty("old.install")?.let { script ->
            val db = app.getDatabasePath("jfm.db").takeUnless { it.exists() } ?: return@let
            db.parentFile.mkdirs()
            DriverManager.getConnection("jdbc:sqlite:$db").use { connection ->
                File(script).readText().split(";").filter { it.isNotBlank() }.forEach { connection.createStatement().execute(it) }
            }
        }
        SystemPreferences.init(app)
        StandinServers.startAll()
        reflector(AppOnCreate::class.java, app).onCreate()
        CouchbaseManager.getInstance(app)
    }

    @ForType(className = "com.gartatix.android.jesusfilm.JesusFilmApplication")
    private interface AppOnCreate {
        @Direct
        fun onCreate()
    }
}
