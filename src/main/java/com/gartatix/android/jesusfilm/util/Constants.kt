package com.gartatix.android.jesusfilm.util

import com.gartatix.android.jesusfilm.BuildConfig
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId
import com.gartatix.android.jesusfilm.model.MediaLanguage

/**
 * App-wide constants: build type switches, fixed service addresses, well-known catalogue ids and
 * the Wi-Fi media box endpoints.
 */
object Constants {

    /**
     * Debug builds log at TRACE and show the debug section of the settings by default.
     */
    @JvmStatic
    fun isDebug(): Boolean = BuildConfig.DEBUG

    /**
     * Release builds use the production keys of outside services (the survey, for one).
     */
    @JvmStatic
    val isApiTypeReleaseCandidate: Boolean
        get() = !BuildConfig.DEBUG

    /**
     * Builds that let the tester switch between server environments also log the sync.
     */
    @JvmStatic
    fun isApiTypeEnvironmentSwitcher(): Boolean = BuildConfig.DEBUG

    /**
     * The list of server environments that the environments screen offers.
     */
    const val ENVIRONMENT_CONFIGURATION_FILE_URL = "https://config.media-service.example/environments.json"

    /**
     * Base of the links that share a video: share URL/component id/language id.
     */
    @JvmStatic
    fun getDratevanShareUrl(): String = BuildConfig.DRATEVAN_SHARE_URL

    /**
     * Base of the links that share a playlist; the last path segment is the playlist id.
     */
    const val DRATEVAN_PLAYLIST_SHARE_URL = "https://playlists.media-service.example/p/"

    /**
     * The language used when nothing else is known: English.
     */
    @JvmField
    val EMERGENCY_FALLBACK_DEFAULT_MEDIA_LANGUAGE = MediaLanguage("529", "English", "English", "eng", "en", 0, null, "")

    /**
     * Subtitle sentinels for analytics: the media has subtitle tracks but none is on, or it has none.
     */
    @JvmField
    val SUBTITLE_NONE_SELECTED_MEDIA_LANGUAGE_ID: MediaLanguageId = MediaLanguageId.createFromStringFromWeb(-1)

    @JvmField
    val SUBTITLE_NOT_AVAILABLE_MEDIA_LANGUAGE_ID: MediaLanguageId = MediaLanguageId.createFromStringFromWeb(-2)

    /**
     * Containers of the catalogue that the app looks up by id.
     */
    object WellKnownMediaComponent {
        @JvmField
        val INITIAL_CONTAINER_ID: MediaComponentId =
            MediaComponentId.createFromStringFromWeb(MediaComponentRepository.INITIAL_CONTAINER_ID)

        @JvmField
        val INTERESTS_CONTAINER_ID: MediaComponentId =
            MediaComponentId.createFromStringFromWeb(MediaComponentRepository.INTERESTS_CONTAINER_ID)

        @JvmField
        val FEATURED_CONTAINER_ID: MediaComponentId =
            MediaComponentId.createFromStringFromWeb(MediaComponentRepository.FEATURED_CONTAINER_ID)

        @JvmField
        val CLASSICS_CONTAINER_ID: MediaComponentId =
            MediaComponentId.createFromStringFromWeb(MediaComponentRepository.CLASSICS_CONTAINER_ID)
    }

    /**
     * Wi-Fi media boxes, one row each: host name (and port, where it is not 80), the address it must
     * resolve to, then the content listing paths to try in order. A row kept in the settings
     * (SystemPreferences.getWifiBoxEndpoint) stands in place of these.
     */
    @JvmStatic
    val WIFIBOX_ENDPOINTS: Array<Array<String>>
        get() = SystemPreferences.getInstance()?.wifiBoxEndpoint?.let { arrayOf(it) } ?: arrayOf(
            arrayOf("wifibox.local", "192.168.88.1", "content/media.json", "media.json")
        )

    /**
     * URL prefixes that mark a download as coming from a Wi-Fi media box.
     */
    @JvmStatic
    val WIFIBOX_BASE_URLS: List<String>
        get() = WIFIBOX_ENDPOINTS.map { "http://" + it[0] + "/" }
}
