package com.gartatix.android.jesusfilm.legacy.migrate

import android.content.ContentValues
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.DeviceHost
import com.gartatix.android.jesusfilm.DeviceHost.idleUntil
import com.gartatix.android.jesusfilm.StandinServers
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Job 31: an old install's jfm.db (favourites, history, a download and its subtitle file) moves
 * into the user database when the app starts; UpgradeApplication records the installed version.
 */
@RunWith(AppTestRunner::class)
class MigrationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val user get() = UserDatabase.getDatabase(app)

    /**
     * The old app's data: jfm.db (schema version 10) with one favourite, one watched film and one
     * download, and the download's subtitle file. Written once this start's own migration has run
     * (it found the database empty), as the old app left it before the next start.
     */
    private fun oldInstall() {
        idleUntil { ShadowLog.getLogsForTag("MIGRATE").any { it.msg.contains("OLD Downloads") } }
        val video = File(app.getExternalFilesDir("videos"), "FM-Lamp_529.mp4").apply { writeBytes(ByteArray(32)) }
        File(video.parentFile, "jfm_subtitle_FM-Lamp_21028.vtt").writeText("WEBVTT\n\n00:00.000 --> 00:01.000\nBonjour\n")
        MigrateDatabase(app).writableDatabase.use { db ->
            db.insert("Favorites", null, ContentValues().apply {
                put("mediaComponentId", "FM-Fishermen"); put("mediaLanguageId", "529"); put("timestamp", 1_000_000)
            })
            db.insert("History", null, ContentValues().apply {
                put("mediaComponentId", "FM-Well"); put("mediaLanguageId", "21028"); put("timestamp", 2_000_000)
            })
            db.insert("Downloads", null, ContentValues().apply {
                put("mediaComponentId", "FM-Lamp"); put("mediaLanguageId", 529); put("downloadUrl", "https://media.example/FM-Lamp")
                put("downloadStatus", 8); put("progressInPercent", 100); put("sizeInBytes", 32); put("filePath", video.path)
                put("sessionId", "old"); put("timestamp", 3_000_000); put("dratevanSubtitles", ByteArray(0))
            })
        }
    }

    private fun subtitles() = runBlocking { UserRepository(app).getSubtitlesFromDb("FM-Lamp", "529") }

    @Test
    fun anOldInstallEndsUpAsFavouritesHistoryAndDownloads() {
        StandinServers.startAll()
        DeviceHost.syncCatalogue()
        oldInstall()

        OldArchMigrator(app, app).migrateOldArch()
        idleUntil { subtitles().isNotEmpty() }

        val favorite = runBlocking { user.favoriteDao().getAllFavorites() }.single()
        assertEquals("FM-Fishermen" to "529", favorite.mediaComponentId to favorite.mediaLanguageId)
        assertEquals(1_000_000L, favorite.dateAdded.time)
        val watched = runBlocking { user.historyDao().getAllHistory() }.single()
        assertEquals("FM-Well" to "21028", watched.mediaComponentId to watched.mediaLanguageId)
        val download = runBlocking { user.downloadDao().getAllDownloads() }.single()
        assertEquals("FM-Lamp" to "529", download.mediaComponentId to download.mediaLanguageId)
        assertEquals(100, download.progressInPercent)
        assertEquals("21028", subtitles().single().subtitleLanguageId)
    }

    @Test
    fun migratingAgainAddsNothingAndADownloadFromBeforeSubtitlesMoves() {
        StandinServers.startAll()
        DeviceHost.syncCatalogue()
        oldInstall()
        // A download kept from the old app's version 4: versions 5 and 6 added its columns for
        // subtitles and the download URL, which stay empty in its row.
        MigrateDatabase(app).writableDatabase.use { db ->
            db.insert("Downloads", null, ContentValues().apply {
                put("mediaComponentId", "FM-Well"); put("mediaLanguageId", 529); put("progressInPercent", 100)
                put("filePath", "/old/FM-Well.mp4"); put("timestamp", 4_000_000); putNull("dratevanSubtitles")
            })
        }
        val migrator = OldArchMigrator(app, app)
        val languages = MediaLanguageRepository(DratevanCacheDb.getDatabase(app, GlobalScope).mediaLanguageDao())
        repeat(2) {
            // Off the main thread, as at the app's start.
            runBlocking(Dispatchers.IO) {
                migrator.migrateFavorites()
                migrator.migrateHistory()
                migrator.migrateDownloads(languages)
            }
        }
        assertEquals(1, runBlocking { user.favoriteDao().getAllFavorites() }.size)
        assertEquals(1, runBlocking { user.historyDao().getAllHistory() }.size)
        assertEquals(2, runBlocking { user.downloadDao().getAllDownloads() }.size)
        assertEquals(1, subtitles().size)
    }

    @Test
    fun theInstalledVersionIsRecordedAtOnceOnAFreshInstallAndAfterTheUpgradeOnAnUpdate() {
        assertEquals("a fresh install", 640, SystemPreferences.getInstance().lastInstalledVersionCode)

        SystemPreferences.getInstance().lastInstalledVersionCode = 179
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).lastUpdateTime = 1
        UpgradeApplication(app).performUpgrade()
        idleUntil { EventBus.getDefault().getStickyEvent(UpgradeApplication.UpgradeStatus::class.java)?.upgrading == false }
        assertEquals(640, SystemPreferences.getInstance().lastInstalledVersionCode)
    }
}
