package com.gartatix.android.jesusfilm.database.media

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table media_data: one row per media component, read and written as model.MediaData through
 * MediaDao. The enum columns hold the converters' numbers and the list and image columns their
 * JSON text.
 */
@Entity(tableName = "media_data")
data class MediaBasic(
    @PrimaryKey val id: String,
    val componentType: Int?,
    val primaryMediaLanguageId: String,
    val primaryMediaLanguageName: String?,
    val subType: String?,
    val contentType: Int?,
    val lengthInMilliseconds: Long,
    val isDownloadable: Boolean,
    val languageCount: Int,
    val containsCount: Int,
    val approximateDownloadLowFileSizeInBytes: Long,
    val approximateDownloadHighFileSizeInBytes: Long,
    val bibleCitations: String,
    val mediaComponentLinks: String?,
    val imageUrls: String?
)
