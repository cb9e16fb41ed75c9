/*
 * Hands each read straight to the given MigrateDatabase with no caching, so every call runs a new
 * full-table query for favorites, history or downloads.
 */
package com.gartatix.android.jesusfilm.legacy.migrate

import com.gartatix.android.jesusfilm.legacy.migrate.model.OldDownload
import com.gartatix.android.jesusfilm.legacy.migrate.model.OldFavorite
import com.gartatix.android.jesusfilm.legacy.migrate.model.OldHistory

class MigrateRepository(private val database: MigrateDatabase) {

    fun getOldFavorites(): List<OldFavorite> = database.getOldFavorites()

    fun getOldHistory(): List<OldHistory> = database.getOldHistory()

    fun getOldDownloads(): List<OldDownload> = database.getOldDownloads()
}
