package com.gartatix.android.jesusfilm.legacy.migrate.model

/**
 * The generated equals and hashCode compare dratevanSubtitleData by array identity, not by
 * content.
 */
data class OldDownload (
    val mediaComponentId: String,
    val mediaLanguageId: String,
    var progressInPercent:Int = 100,
    val sizeInBytes: Long = 0,
    var downloadPathAndFilename: String = "",
    val externalFilesDirsIndexOfFile: Int = 0,
    val timestamp: Long,
    val url: String?,
    val sessionId: String?,
    val dratevanSubtitleData: ByteArray?,
)
