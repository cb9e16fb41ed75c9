/*
 * Checks that the app moves an old install's favourites, history and downloads into the user
 * database, and that it records the installed version. The companion points the old.install
 * property at the SQL script for this class only. Three tests first wait for the migration the app
 * starts by itself, by polling either the user database or the MIGRATE log tag. One of them then
 * adds an old download and runs OldArchMigrator's steps twice by hand. The helpers read with
 * runBlocking, so every assertion sees a finished query.
 */
package com.gartatix.android.jesusfilm.legacy.migrate

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.syncCatalogue
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.user.UserDatabase
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.gartatix.android.jesusfilm.util.UpgradeApplication
import de.greenrobot.event.EventBus
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Job 31: an old install's jfm.db (src/test/resources/old-install.sql, at the old app's schema
 * version 4) moves into the user database when the app first starts; downloads bring their
 * subtitle files; UpgradeApplication records the installed version.
 */
@RunWith(AppTestRunner::class)
class MigrationTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read calls UserDatabase.getDatabase(app) again instead of keeping one
     * reference.
     */
    private val user get() = UserDatabase.getDatabase(app)

    private fun favorites() = runBlocking { user.favoriteDao().getAllFavorites() }
    private fun history() = runBlocking { user.historyDao().getAllHistory() }
    private fun downloads() = runBlocking { user.downloadDao().getAllDownloads() }
    private fun subtitles() = runBlocking { UserRepository(app).getSubtitlesFromDb("FM-Lamp", "529") }

    @Test
    fun anOldInstallEndsUpAsFavouritesHistoryAndDownloadsOnFirstStart() {
        // The migration runs in the background. A non-empty downloads table is taken as the sign
        // it has finished, polled with 20 as idleUntil's limit.
        idleUntil(20) { downloads().isNotEmpty() }

        val favorite = favorites().single()
        assertEquals("FM-Fishermen" to "529", favorite.mediaComponentId to favorite.mediaLanguageId)
        assertEquals("saved on 2019-01-01, in milliseconds", 1_546_300_800_000L, favorite.dateAdded.time)
        val watched = history().single()
        assertEquals("FM-Well" to "21028", watched.mediaComponentId to watched.mediaLanguageId)
        // Kept from before the old app stored download URLs: the column its upgrade added is empty.
        val download = downloads().single()
        assertEquals("FM-Well" to "529", download.mediaComponentId to download.mediaLanguageId)
        assertEquals(100, download.progressInPercent)
        assertNull(download.url)
    }

    @Test
    fun migratingAgainAddsNothingAndANewDownloadBringsItsSubtitleFile() {
        // Waiting for the app's own migration to log its downloads step keeps it from racing the
        // rows this test adds and migrates.
        idleUntil(20) { ShadowLog.getLogsForTag("MIGRATE").any { it.msg.contains("OLD Downloads") } }
        syncCatalogue()
        val video = File(app.getExternalFilesDir("videos"), "FM-Lamp_529.mp4").apply { writeBytes(ByteArray(32)) }
        // A subtitle file for language 21028 sits beside the video, and the final assertion
        // expects the migration to take its language from it.
        File(video.parentFile, "jfm_subtitle_FM-Lamp_21028.vtt").writeText("WEBVTT\n\n00:00.000 --> 00:01.000\nBonjour\n")
        // Adds a finished download straight to the old Downloads table; use closes the database
        // once the row is in.
        MigrateDatabase(app).writableDatabase.use { db ->
            db.insert("Downloads", null, ContentValues().apply {
                put("mediaComponentId", "FM-Lamp"); put("mediaLanguageId", 529); put("downloadUrl", "https://media.example/FM-Lamp")
                put("downloadStatus", 8); put("progressInPercent", 100); put("sizeInBytes", 32); put("filePath", video.path)
                // The old row's subtitle blob is empty, so the subtitle row asserted at the end
                // has to come from the file beside the video.
                put("sessionId", "old"); put("timestamp", 3_000_000); put("dratevanSubtitles", ByteArray(0))
            })
        }
        val migrator = OldArchMigrator(app, app)
        val languages = MediaLanguageRepository(DratevanCacheDb.getDatabase(app, GlobalScope).mediaLanguageDao())
        // Two full passes; the counts below show the second one adds nothing.
        repeat(2) {
            // Off the main thread, as at the app's start.
            runBlocking(Dispatchers.IO) {
                migrator.migrateFavorites()
                migrator.migrateHistory()
                migrator.migrateDownloads(languages)
            }
        }
        assertEquals(1, favorites().size)
        assertEquals(1, history().size)
        // The FM-Well download migrated at start plus the FM-Lamp row added above; a duplicate
        // from either pass would make three.
        assertEquals(2, downloads().size)
        assertEquals("21028", subtitles().single().subtitleLanguageId)
    }

    @Test
    fun anInstallOlderThanSchemaVersion4IsRebuiltEmpty() {
        idleUntil(20) { ShadowLog.getLogsForTag("MIGRATE").any { it.msg.contains("OLD Downloads") } }
        // Removes the database the app migrated from, then creates an empty file of that name at
        // schema version 3, below version 4.
        app.deleteDatabase(MIGRATE_DATABASE_NAME)
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(MIGRATE_DATABASE_NAME), null).use { it.version = 3 }
        assertEquals(0, MigrateDatabase(app).getOldDownloads().size)
    }

    @Test
    fun theInstalledVersionIsRecordedAtOnceOnAFreshInstallAndAfterTheUpgradeOnAnUpdate() {
        // On a fresh install the stored code is already 640 before any upgrade is run.
        assertEquals("a fresh install", 640, SystemPreferences.getInstance().lastInstalledVersionCode)

        // Setting the stored code back to 179 and changing the package's lastUpdateTime gives
        // performUpgrade an older version to move from.
        SystemPreferences.getInstance().lastInstalledVersionCode = 179
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).lastUpdateTime = 1
        UpgradeApplication(app).performUpgrade()
        // Polls the sticky UpgradeStatus event. While none is posted the safe call gives null,
        // which is not false, so polling goes on.
        idleUntil(20) { EventBus.getDefault().getStickyEvent(UpgradeApplication.UpgradeStatus::class.java)?.upgrading == false }
        assertEquals(640, SystemPreferences.getInstance().lastInstalledVersionCode)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun oldInstall() {
            // Set once for the whole class, and cleared in noOldInstall so other test classes do
            // not see it.
            System.setProperty("old.install", "src/test/resources/old-install.sql")
        }

        @AfterClass
        @JvmStatic
        fun noOldInstall() {
            System.clearProperty("old.install")
        }
    }
}
