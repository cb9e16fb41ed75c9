/*
 * Describes the file being sent, which arrives as JSON before the file's raw bytes.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.model

import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.Subtitle

/**
 * subtitles is transient, so Gson leaves it out of the JSON, and the receiver sets it from a
 * separate subtitle message.
 */
class TransportDetail(
    val fileName: String,
    val fileSize: Long,
    val mediaLanguage: MediaLanguage,
    val downloadType: Download.DownloadType,
    val mediaComponent: MediaComponent,
    @Transient
    var subtitles: List<Subtitle>,
    var subtitlesByteSize: Int
)
