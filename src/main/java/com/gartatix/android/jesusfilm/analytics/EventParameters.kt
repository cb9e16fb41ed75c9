package com.gartatix.android.jesusfilm.analytics

import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId
import com.gartatix.android.jesusfilm.model.MediaDataJava
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguageLegacy

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Collects analytics event parameters as string key/value pairs.
 *
 * Each method here decides upon the appropriate object to send for that particular parameter
 * to Adobe Analytics
 */
class EventParameters {

    /**
     * Every value is stored as a String; helpers below convert booleans and nulls before storing.
     */
    private val map: HashMap<String, String> = hashMapOf()

    /**
     * Copies an existing Map filled with data into this [EventParameters]
     */
    @Suppress("MemberVisibilityCanBePrivate")
    constructor(map: MutableMap<String, String>) {
        this.map.putAll(map)
    }

    constructor(eventParameters: EventParameters) {
        // Copies the other instance's current entries, so later puts on either instance don't
        // affect the other.
        map.putAll(eventParameters.toMap())
    }

    /**
     * Returns the underlying [map]
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun toMap() = map

    /**
     * Returns the underlying [map] entry set
     * This is needed to loop through the [map]
     */
    fun entrySet(): MutableSet<MutableMap.MutableEntry<String, String>> = map.entries

    /**
     * Default function to insert data into this class instance
     */
    fun put(key: String, value: String?) {
        // A null value is stored as the literal text "null", so the key is always present.
        if (value != null) {
            map[key] = value
        } else {
            map[key] = "null"
        }
    }

    /**
     * Add the parameters related to the app being sideloaded instead of downloaded from an App Store
     */
    fun addParametersForSideloading(appStorePackageName: String, appSideloaded: Boolean) {
        map["App Store Package Name"] = appStorePackageName
        // Sent as "1"/"0", while the language flag below is sent as "true"/"false".
        map["Sideloaded"] = if (appSideloaded) "1" else "0"
    }

    /**
     * Add the parameters related the users Logged In Status
     */
    fun addParametersForLoggedInStatus(loggedInStatus: String) {
        map["loggedinstatus"] = loggedInStatus
    }

    /**
     * Add parameters related to the App Language selected by the user
     */
    fun addParametersForAppLanguage(appLanguage: String, systemLanguage: String, isDefaultSystemLanguage: Boolean) {
        map["Language App"] = appLanguage
        map["Language System"] = systemLanguage
        map["Lang App Using Default Sys Lang"] = "$isDefaultSystemLanguage"
    }

    /**
     * Add the parameters related to the app URL, such as a deepLinkUrl
     */
    fun addParametersForUrl(url: String) {
        map["Url"] = url
    }

    /**
     * Add parameters related to the [MediaLanguageLegacy]
     */
    fun addParametersForLanguage(mediaLanguage: MediaLanguageLegacy) {
        map["Language"] = mediaLanguage.name
        map["LanguageID"] = mediaLanguage.mediaLanguageId.asStringForWeb
    }

    /**
     * Add parameters related to the [MediaLanguage]
     */
    fun addParametersForLanguage(mediaLanguage: MediaLanguage) {
        map["Language"] = mediaLanguage.name
        map["LanguageID"] = mediaLanguage.mediaLanguageId
    }

    /**
     * Add parameters related to the language that the user selects for subtitles on the videoPlayer
     */
    fun addParametersForSubtitleLanguage(subtitleLanguage: MediaLanguage?, subtitleUsedValue: String) {
        // The subtitle keys are only written when a language is given, but "Subtitle Used" is
        // always written.
        subtitleLanguage?.let {
            map["subtitlelanguageid"] = it.mediaLanguageId
            map["Subtitle Language"] = it.name
        }
        map["Subtitle Used"] = subtitleUsedValue
    }

    /**
     * Add parameters related to the [MediaDataJava] and a particular [MediaLanguageLegacy]
     */
    fun addParametersForMedia(mediaData: MediaDataJava?, mediaLanguage: MediaLanguageLegacy?) {
        // A null argument leaves any existing keys from earlier calls in place.
        mediaData?.let {
            map["videotitle"] = it.titleName
            map["MediaComponentId"] = it.mediaComponentId.asStringForWeb
        }
        mediaLanguage?.let {
            map["Language"] = it.name
            map["LanguageID"] = it.mediaLanguageId.asStringForWeb
        }
    }

    /**
     * Add parameters related to the [MediaDataJava] and a particular [MediaLanguage]
     */
    fun addParametersForMedia(mediaData: MediaDataJava?, mediaLanguage: MediaLanguage?) {
        mediaData?.let {
            map["videotitle"] = it.titleName
            map["MediaComponentId"] = it.mediaComponentId.asStringForWeb
        }
        mediaLanguage?.let {
            map["Language"] = it.name
            map["LanguageID"] = it.mediaLanguageId
        }
    }

    /**
     * Add parameters related to the [MediaDataJava] and a particular [MediaLanguageId]
     */
    fun addParametersForMedia(mediaData: MediaDataJava?, mediaLanguageId: MediaLanguageId?) {
        mediaData?.let {
            map["videotitle"] = it.titleName
            map["MediaComponentId"] = it.mediaComponentId.asStringForWeb
        }
        // Only the ID is known here, so no "Language" name is added.
        mediaLanguageId?.let {
            map["LanguageID"] = it.asStringForWeb
        }
    }

    /**
     * Add default parameters related to the media language id and the user's most recent Launch
     */
    fun addParametersForLaunch(mediaLanguageId: String?, mobileForegroundSessionId: String, screen: String) {
        mediaLanguageId?.let {
            map["mediaLanguageId"] = it
        }
        map["mobileforegroundsessionId"] = mobileForegroundSessionId
        map["Screen"] = screen
    }

    /**
     * Add a timestamp to this [EventParameters].
     */
    fun addTimestamp(date: Date) {
        // A new formatter per call avoids sharing a SimpleDateFormat across threads. Locale.US
        // keeps ASCII digits, and the time uses the device's default time zone in 24-hour form.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val currentDateTime = dateFormat.format(date)
        map["event.timestamp"] = currentDateTime
    }

    /**
     * Add the relevant IDs to Analytics related to the relay parameters, so the data can be used
     */
    fun addParametersForAdobe(gmpid: String?, keyGuid: String?, keyRelayId : String?, mcid: String?, ssoGuid: String?, jfid: String) {
        // Nulls become empty strings, so every ID key is always present.
        map["grMasterPersonId"] = gmpid ?: ""
        map["keyguid"] = keyGuid ?: ""
        map["keyrelayguid"] = keyRelayId ?: ""
        map["marketingCloudId"] = mcid ?: ""
        // The same mcid value is sent under both "marketingCloudId" and "ecid".
        map["ecid"] = mcid ?: ""
        map["ssoGuid"] = ssoGuid ?: ""
        map["App Name"] = "Example Media App"
        map["jfid"] = jfid
    }

    /**
     * Add an event type to Adobe Analytics
     */
    fun addParametersForEventType(screenType: AppAnalytics.ScreenType?) {
        // Only these three types add a flag; the display text itself becomes the key, e.g.
        // PostRoll gives "Post Roll" = "true".
        val eventType = when (screenType) {
            AppAnalytics.ScreenType.Successful -> "Successful"
            AppAnalytics.ScreenType.PostRoll -> "Post Roll"
            AppAnalytics.ScreenType.SideNavigation -> "Side Navigation"
            else -> null
        }
        screenType?.let {
            // The enum constant name, e.g. "PostRoll", overwrites any "Screen" value set by
            // addParametersForLaunch.
            map["Screen"] = it.name
        }
        eventType?.let {
            map[eventType] = true.toString()
        }
    }

    /**
     * Add parameters related to a [Playlist]
     */
    fun addParametersForPlaylist(playlistId: String, playlistName: String?) {
        // The "Playlist Name" key is only written when a name is given.
        playlistName?.let {
            map["Playlist Name"] = it
        }
        map["PlaylistId"] = playlistId
    }

    /**
     * Add parameters related to a [Playlist]
     */
    fun addParametersForPlaylist(playlist: Playlist) {
        map["PlaylistId"] = playlist.id
    }

    /**
     * Add parameters related to a [String] country
     */
    fun addParametersForCountry(countryName: String) {
        map["Country"] = countryName
    }

    /**
     * This section doesn't need to exist anymore, in theory we could simply
     * send the map
     */
    fun formatForAdobe(): Map<String?, Any?> {
        val sb = StringBuffer("")
        for (entry in map.entries) {
            sb.append(entry.key + " : " + entry.value + "\n")
        }
        // Returns the same backing map viewed as a wider type, not a copy.
        return map as Map<String?, Any?>
    }

}
