/*
 * Copies favorites, history and downloads from an older database into the current user repository
 * in a background coroutine. migrateOldArch opens the cache database to get a language repository,
 * then runs the three migrations in order. It closes the old database in a finally block, so it is
 * closed even when a step throws. Each migration reads every old row through MigrateRepository and
 * writes it through UserRepository, and downloads also bring in matching subtitle files from
 * external storage.
 */
package com.gartatix.android.jesusfilm.legacy.migrate

import android.app.Application
import android.content.Context
import android.util.Log
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Uses the context to read external files and the application to build UserRepository.
 */
class OldArchMigrator(
    private val context: Context,
    private val application: Application
) {
    private val userRepository by lazy { UserRepository(application) }
    /**
     * Created on first use through repository and closed at the end of migrateOldArch.
     */
    private val database by lazy {
        MigrateDatabase(context)
    }
    val repository by lazy {
        MigrateRepository(database)
    }

    fun migrateOldArch() {
        // GlobalScope ties the work to no lifecycle, so migrateOldArch returns at once while the
        // migration runs on.
        GlobalScope.launch {
            Log.v("MIGRATE","Starting old arch migration")

            val cacheDb = DratevanCacheDb.getDatabase(application, this)
            val mediaLanguageDao = cacheDb.mediaLanguageDao()
            val mediaLanguageRepository = MediaLanguageRepository(mediaLanguageDao)

            // A failure in one step skips the steps after it, but the finally block still closes
            // the old database.
            try {
                migrateFavorites()
                migrateHistory()
                migrateDownloads(mediaLanguageRepository)
            } finally {
                database.close()
            }
        }

    }

    suspend fun migrateFavorites() {
        val oldFavorites = repository.getOldFavorites()
        Log.v("MIGRATE","Found ${oldFavorites.size} OLD Favorites")
        oldFavorites.forEach {
            val videoId = it.mediaComponentId
            val videoLanguagueId = it.mediaLanguageId
            // The old timestamp is read as milliseconds since the epoch, as Date(long) expects.
            val date = Date(it.timestamp)
            userRepository.addFavorite(videoId, videoLanguagueId, date)
        }
    }

    suspend fun migrateHistory() {
        val oldHistory = repository.getOldHistory()
        Log.v("MIGRATE","Found ${oldHistory.size} OLD History")
        oldHistory.forEach {
            val videoId = it.mediaComponentId
            val videoLanguagueId = it.mediaLanguageId
            val date = Date(it.timestamp)
            // Old history rows become recent entries rather than favorites.
            userRepository.addRecent(videoId, videoLanguagueId, date)
        }
    }

    suspend fun migrateDownloads(languageRepo: MediaLanguageRepository) {
        val oldDownloads = repository.getOldDownloads()
        Log.v("MIGRATE","Found ${oldDownloads.size} OLD Downloads")
        oldDownloads.forEach {
            val date = Date(it.timestamp)
            val mediaComponentId = it.mediaComponentId
            val mediaLanguageId = it.mediaLanguageId
            val exists = userRepository.getDownload(mediaComponentId, mediaLanguageId)
            // Rows already present are skipped, so a second run neither duplicates downloads nor
            // scans their subtitles again.
            if (exists == null) {
                // Every migrated row is stored as a LOW download, fully downloaded at 100, keeping
                // the old size, path, session and url.
                val download = Download(
                    it.mediaComponentId,
                    it.mediaLanguageId,
                    Download.DownloadType.LOW,
                    DownloadStatus.STATUS_FULLY_DOWNLOADED,
                    100,
                    it.sizeInBytes,
                    it.downloadPathAndFilename,
                    it.externalFilesDirsIndexOfFile,
                    it.sessionId,
                    it.url,
                    date
                )
                userRepository.insertDownload(download)

                // Subtitles are only migrated for downloads that were newly inserted
                val dir = context.getExternalFilesDir("videos")
                // The walk goes into subfolders, and a null directory means no subtitle is looked
                // for.
                dir?.walk()?.forEach { file ->
                    if (file.name.endsWith("vtt") && file.name.contains(mediaComponentId)) {
                        Log.v("MIGRATE", "*** FOUND VTT FILE FOR $mediaComponentId \ufe0f $file.name ***")
                        // The subtitle language id is the last "_" part of the file name before the extension
                        val languageId = file.name.replace("jfm_subtitle_", "").split(".").first().split("_").last()
                        Log.v("MIGRATE", "subtitle language id == $languageId\ufe0f")
                        val language = languageRepo.getLanguageForId(languageId)
                        // Subtitle files whose language id is not in the cache database are
                        // skipped without a log line.
                        if (language != null) {
                            // The whole file is read into memory and stored with the subtitle.
                            val bytes = file.readBytes()
                            val subtitle = Subtitle(
                                mediaComponentId,
                                mediaLanguageId,
                                language.mediaLanguageId,
                                language.name,
                                language.bcp47,
                                it.url.orEmpty(),
                                bytes
                            )
                            Log.v("MIGRATE", "inserting new subtitle $subtitle")
                            userRepository.insertSubtitle(subtitle)
                        }
                    }
                }
            }
        }
    }
}
