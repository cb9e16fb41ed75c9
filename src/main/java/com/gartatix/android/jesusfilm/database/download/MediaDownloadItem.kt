/*
 * Bundles a Download with its MediaComponent and LocalizedMediaLanguage, hands all three to
 * MediaItemHolder, and exposes the download's MediaIdPair directly.
 */
package com.gartatix.android.jesusfilm.database.download

import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaItemHolder

class MediaDownloadItem(
    mediaComponent: MediaComponent,
    mediaLanguage: LocalizedMediaLanguage,
    val download: Download
): MediaItemHolder<Download>(mediaComponent, mediaLanguage, download){
    val mediaIdPair: MediaIdPair = download.mediaIdPair
}
