package com.gartatix.android.jesusfilm.database.media

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Table media_metadata: title and descriptions of a component in one metadata language, read and
 * written as model.MediaMetadata through MediaDao.
 */
@Entity(
    tableName = "media_metadata",
    primaryKeys = ["mediaId", "metadataLanguageTag"],
    foreignKeys = [ForeignKey(entity = MediaBasic::class, parentColumns = ["id"], childColumns = ["mediaId"])],
    indices = [Index("mediaId")]
)
data class MediaMetadata(
    val mediaId: String,
    val title: String,
    val shortDescription: String,
    val longDescription: String,
    val studyQuestions: String?,
    val metadataLanguageTag: String
)
