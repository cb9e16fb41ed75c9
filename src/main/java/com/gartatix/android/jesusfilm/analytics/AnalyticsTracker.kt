/*
 * Sends analytics events to Firebase Analytics through one tracker shared across the process. Each
 * public method builds a Bundle of dimension keys from its arguments and passes it to sendEvent.
 * sendEvent copies that bundle and adds the user id and app name, then the app and system language
 * details. It writes the merged parameters to the debug log and then logs the event. Because each
 * later putAll replaces keys of the same name, this shared context overrides any value a caller
 * supplied under those keys. Instances come only from getInstance, which builds the tracker on the
 * first call and returns that same tracker afterwards.
 */
package com.gartatix.android.jesusfilm.analytics

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.util.LanguagePreferences

/**
 * The constructor is private, so the companion's getInstance is the only way to get a tracker; the
 * Application it receives is later read by languageInformation.
 */
class AnalyticsTracker private constructor(private val context: Application) {

    /**
     * The Firebase handle is fetched once, at construction, and is reused for every event this
     * tracker sends.
     */
    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * The merge order is caller bundle, then extraContext, then languageInformation. A key in a
     * later bundle replaces the same key from an earlier one. For example, videoPlayEvent puts
     * appName "JesusFilm", but the event is logged with "Jesus Film Project App". Likewise, any
     * appLanguageCode or systemLanguageCode a caller passes is replaced by the values read from
     * LanguagePreferences.
     */
    fun sendEvent(eventId: String, bundle: Bundle) {
        // Shared context is merged into a copy so the caller's bundle stays untouched
        val eventBundle = Bundle().apply {
            putAll(bundle)
            putAll(extraContext())
            putAll(languageInformation())
        }

        // Each key adds a line of the form "key: value", so a bundle with three keys gives three
        // lines after a leading newline.
        var params = ""
        for (key in eventBundle.keySet()) {
            params += "\n" + key + ": " + eventBundle.get(key)
        }

        Log.d("JFM_FIREBASE_EVENT_QA", "EVENT_ID: \uD83D\uDC41\uD83D\uDC41\uFE0F  $eventId \uD83D\uDC41\uD83D\uDC41\n\nEvent Params: $params")
        // Firebase receives the merged bundle, not the caller's original, so the logged event
        // always carries the shared context keys.
        firebaseAnalytics.logEvent(eventId, eventBundle)
    }

    /**
     * Because screenName defaults to "", the screenName key is present, with an empty value,
     * unless the caller passes null explicitly. Only a null omits it.
     */
    fun event(
        eventId: AnalyticEvent,
        screenName: String? = ""
    ) {
        Bundle().apply {
            screenName?.let {
                putString(AnalyticDimension.screenName.id, screenName)
            }
        }.run {
            sendEvent(eventId.id, this)
        }
    }

    /**
     * Null ids are stored as "" rather than left out, so the url, languageId and mediaComponentId
     * keys are present on every web link event.
     */
    fun webLinkEvent(
        eventId: String,
        webLink: String,
        mediaComponentId: String? = null,
        languageId: String? = null
    ) {
        Bundle().apply {
            putString(AnalyticDimension.url.id, webLink)
            putString(AnalyticDimension.languageId.id, languageId ?: "")
            putString(AnalyticDimension.mediaComponentId.id, mediaComponentId ?: "")
        }.run {
            sendEvent(eventId, this)
        }
    }

    fun screenEvent(eventId: String, screenName: String) {
        Bundle().apply {
            putString(AnalyticDimension.screenName.id, screenName)
        }.run {
            sendEvent(eventId, this)
        }
    }

    /**
     * Both the country name and the id are sent, so a report can be grouped by either one.
     */
    fun countryEvent(eventId: String, country: Country) {
        Bundle().apply {
            putString(AnalyticDimension.countryName.id, country.name)
            putString(AnalyticDimension.countryId.id, country.countryId)
        }.run {
            sendEvent(eventId, this)
        }
    }

    /**
     * The systemLanguageCode and appLanguageCode put here are replaced in sendEvent by the values
     * read from LanguagePreferences. The value logged for them is therefore the stored preference,
     * not these arguments. isDefaultSystemLanguage is taken as a ready-made string, but it is also
     * replaced by the preference's own "true" or "false".
     */
    fun languageEvent(
        eventId: String,
        mediaLanguage: MediaLanguage,
        systemLanguageCode: String,
        appLanguageCode: String,
        isDefaultSystemLanguage: String
    ) {

        Bundle().apply {
            putString(AnalyticDimension.languageName.id, mediaLanguage.name)
            putString(AnalyticDimension.languageId.id, mediaLanguage.mediaLanguageId)
            putString(AnalyticDimension.systemLanguageCode.id, systemLanguageCode)
            putString(AnalyticDimension.appLanguageCode.id, appLanguageCode)
            putString(AnalyticDimension.AppLanguageUsingDefaultSystemLanguage.id, isDefaultSystemLanguage)
        }.run {
            sendEvent(eventId, this)
        }
    }

    /**
     * The first eight parameters are always put into the bundle. Each nullable parameter adds its
     * key only when it is non-null, so a start event that passes only the required fields carries
     * none of the buffer, scrub or timing keys. Every value is passed in as a string, so callers
     * format numbers themselves, e.g. a view time of 42 seconds arrives as "42".
     */
    fun videoPlayEvent(
        eventId: String,
        languageName: String,
        languageId: String,
        mediaComponentId: String,
        videoTitle: String,
        screen: String,
        subtitleUsed: String,
        lastSubtitleLanguageName: String,
        lastSubtitleLanguageId: String,
        activityId: String? = null,
        activityType: String? = null,
        playlistId: String? = null,
        timestamp: String? = null,
        mediaLength: String? = null,
        viewTimeSeconds: String? = null,
        initialBufferTime: String? = null,
        totalBufferTime: String? = null,
        longestBufferTime: String? = null,
        bufferCount: String? = null,
        scrubCount: String? = null,
        totalActivityTime: String? = null,
        isStreaming: String? = null,
        exitCode: String? = null,
        errorMessage: String? = null,
        systemLanguageCode: String? = null,
        appLanguageCode: String? = null
    ) {

        Log.v(AnalyticsTracker::class.java.name, "videoPlayEvent - $eventId")

        Bundle().apply {
            putString(AnalyticDimension.languageName.id, languageName)
            putString(AnalyticDimension.languageId.id, languageId)
            putString(AnalyticDimension.mediaComponentId.id, mediaComponentId)
            putString(AnalyticDimension.videoTitle.id, videoTitle)
            putString(AnalyticDimension.screenName.id, screen)
            putString(AnalyticDimension.subtitleUsed.id, subtitleUsed)
            putString(AnalyticDimension.subtitleLanguageName.id, lastSubtitleLanguageName)
            putString(AnalyticDimension.subtitleLanguageId.id, lastSubtitleLanguageId)

            activityId?.let {
                putString(AnalyticDimension.activityId.id, activityId)
            }

            activityType?.let {
                putString(AnalyticDimension.activityName.id, activityType)
            }

            playlistId?.let {
                putString(AnalyticDimension.playlistId.id, playlistId)
            }

            timestamp?.let {
                putString(AnalyticDimension.timestamp.id, timestamp)
            }

            mediaLength?.let {
                putString(AnalyticDimension.mediaLength.id, mediaLength)
            }

            viewTimeSeconds?.let {
                putString(AnalyticDimension.mediaViewTimeInSeconds.id, viewTimeSeconds)
            }

            initialBufferTime?.let {
                putString(AnalyticDimension.initialBufferTime.id, initialBufferTime)
            }

            totalBufferTime?.let {
                putString(AnalyticDimension.totalBufferTime.id, totalBufferTime)
            }

            longestBufferTime?.let {
                putString(AnalyticDimension.longestBufferTime.id, longestBufferTime)
            }

            bufferCount?.let {
                putString(AnalyticDimension.bufferCount.id, bufferCount)
            }

            scrubCount?.let {
                putString(AnalyticDimension.scrubCount.id, scrubCount)
            }

            totalActivityTime?.let {
                putString(AnalyticDimension.totalActivityTime.id, totalActivityTime)
            }

            isStreaming?.let {
                putString(AnalyticDimension.isStreaming.id, isStreaming)
            }

            exitCode?.let {
                putString(AnalyticDimension.activityExitCode.id, exitCode)
            }

            errorMessage?.let {
                putString(AnalyticDimension.error.id, errorMessage)
            }

            // propertyType stays as "AndroidApp". appName, however, is replaced in sendEvent by
            // the value from extraContext.
            putString(AnalyticDimension.propertyType.id, "AndroidApp")
            putString(AnalyticDimension.appName.id, "JesusFilm")

            systemLanguageCode?.let {
                putString(AnalyticDimension.systemLanguageCode.id, systemLanguageCode)
            }

            appLanguageCode?.let {
                putString(AnalyticDimension.appLanguageCode.id, appLanguageCode)
            }
        }.run {
            sendEvent(eventId, this)
        }
    }

    /**
     * Unlike videoPlayEvent, nearly every field here is required, so each update carries the full
     * set of activity keys.
     */
    fun videoPlayUpdateEvent(
        eventId: String,
        languageName: String,
        languageId: String,
        mediaComponentId: String,
        videoTitle: String,
        screen: String,
        activityId: String,
        activityType: String,
        playlistId: String,
        timestamp: String,
        mediaLength: String,
        isStreaming: String,
        initialBufferTime: String? = null,
    ) {

        Log.v(AnalyticsTracker::class.java.name, "videoPlayUpdateEvent - $eventId")

        Bundle().apply {
            putString(AnalyticDimension.languageName.id, languageName)
            putString(AnalyticDimension.languageId.id, languageId)
            putString(AnalyticDimension.mediaComponentId.id, mediaComponentId)
            putString(AnalyticDimension.videoTitle.id, videoTitle)
            putString(AnalyticDimension.screenName.id, screen)
            putString(AnalyticDimension.activityId.id, activityId)
            putString(AnalyticDimension.activityName.id, activityType)
            putString(AnalyticDimension.playlistId.id, playlistId)
            putString(AnalyticDimension.timestamp.id, timestamp)
            putString(AnalyticDimension.mediaLength.id, mediaLength)
            putString(AnalyticDimension.isStreaming.id, isStreaming)
            // A missing initial buffer time is sent as "" rather than omitted, so the key is
            // present on every update event.
            putString(AnalyticDimension.initialBufferTime.id, initialBufferTime ?: "")
        }.run {
            sendEvent(eventId, this)
        }
    }

    /**
     * The playlist id is always sent. The name and item count are added only when they are
     * non-null. For a playlist holding three items, amountOfItemsSelected is "3". A null item list
     * leaves the key out entirely rather than sending "0".
     */
    fun playlistEvent(eventId: String, playlist: Playlist) {
        Bundle().apply {
            putString(AnalyticDimension.playlistId.id, playlist.playlistId)
            playlist.playlistName?.let {
                putString(AnalyticDimension.playlistName.id, playlist.playlistName)
            }
            playlist.playlistItems?.let {
                putString(AnalyticDimension.amountOfItemsSelected.id, playlist.playlistItems?.size.toString())
            }
        }.run {
            sendEvent(eventId, this)
        }
    }

    /**
     * jfid is read from the AppAnalytics singleton each time an event is sent, so a change to it
     * there shows up on the next event.
     */
    fun extraContext(): Bundle {
        return Bundle().apply {
            putString(AnalyticDimension.jfid.id, AppAnalytics.getInstance().jfid)
            putString(AnalyticDimension.appName.id, "Jesus Film Project App")
        }
    }

    /**
     * Each of the three values is read again from LanguagePreferences on every event, so a change
     * in language settings takes effect at once. isDefaultLocale is turned into "true" or "false".
     */
    fun languageInformation(): Bundle {
        return Bundle().apply {
            val appLanguageCode = LanguagePreferences.getInstance(context).readingLanguage
            val appLanguageUseSystemLanguage = LanguagePreferences.getInstance(context).isDefaultLocale.toString()
            val systemLanguageCode = LanguagePreferences.getInstance(context).getSystemLanguage()

            putString(AnalyticDimension.appLanguageCode.id, appLanguageCode)
            putString(AnalyticDimension.systemLanguageCode.id, systemLanguageCode)
            putString(AnalyticDimension.AppLanguageUsingDefaultSystemLanguage.id, appLanguageUseSystemLanguage)
        }
    }

    /**
     * Only mediaComponentId is required, and every other key is added just when its argument is
     * non-null. When a playlist is given, its name is put even if that name is null, unlike
     * playlistEvent, which checks the name first.
     */
    fun mediaItemEvent(
        eventId: String,
        mediaComponentId: String,
        videoTitle: String? = null,
        languageId: String? = null,
        languageName: String? = null,
        playlist: Playlist? = null,
        screen: String? = null
    ) {
        Bundle().apply {
            putString(AnalyticDimension.mediaComponentId.id, mediaComponentId)

            videoTitle?.let {
                putString(AnalyticDimension.videoTitle.id, videoTitle)
            }

            languageId?.let {
                putString(AnalyticDimension.languageId.id, languageId)
            }

            languageName?.let {
                putString(AnalyticDimension.languageName.id, languageName)
            }

            playlist?.let {
                putString(AnalyticDimension.playlistId.id, playlist.playlistId)
                putString(AnalyticDimension.playlistName.id, playlist.playlistName)
            }

            screen?.let {
                putString(AnalyticDimension.screenName.id, screen)
            }
        }.run {
            sendEvent(eventId, this)
        }
    }

    /**
     * The count is sent as text, e.g. 5 becomes "5", matching how the other counts in this tracker
     * are stored.
     */
    fun amountOfItemsEvent(eventId: String, amountOfItems: Int) {
        Bundle().apply {
            putString(AnalyticDimension.amountOfItemsSelected.id, amountOfItems.toString())
        }.run {
            sendEvent(eventId, this)
        }
    }

    /**
     * The three result counts are always sent as strings, e.g. 0 countries gives "0". moreTapped
     * and resultTapped store the SearchType's id, not its name. The tapped media component's name
     * goes under the videoTitle key, so it shares a column with the video titles from the playback
     * events.
     */
    fun searchEvent(
        event: AnalyticEvent,
        searchTerm: String,
        countryCount: Int,
        languageCount: Int,
        mediaComponentCount: Int,
        moreTapped: SearchType? = null,
        resultTapped: SearchType? = null,
        mediaComponentId: String? = null,
        mediaComponentName: String? = null,
        languageId: String? = null,
        countryId: String? = null,
        countryName: String? = null
    ) {
        Bundle().apply {
            putString(AnalyticDimension.searchTerm.id, searchTerm)
            putString(AnalyticDimension.searchResultCountryCount.id, countryCount.toString())
            putString(AnalyticDimension.searchResultLanguageCount.id, languageCount.toString())
            putString(AnalyticDimension.searchResultMediaComponentCount.id, mediaComponentCount.toString())

            moreTapped?.let {
                putString(AnalyticDimension.moreTapped.id, moreTapped.id)
            }

            resultTapped?.let {
                putString(AnalyticDimension.resultTapped.id, resultTapped.id)
            }

            mediaComponentId?.let {
                putString(AnalyticDimension.mediaComponentId.id, mediaComponentId)
            }

            mediaComponentName?.let {
                putString(AnalyticDimension.videoTitle.id, mediaComponentName)
            }

            languageId?.let {
                putString(AnalyticDimension.languageId.id, languageId)
            }

            countryId?.let {
                putString(AnalyticDimension.countryId.id, countryId)
            }

            countryName?.let {
                putString(AnalyticDimension.countryName.id, countryName)
            }
        }.run {
            sendEvent(event.id, this)
        }
    }

    /**
     * The chosen subtitle language's name and id are stored under the same keys that
     * videoPlayEvent uses for the last subtitle language.
     */
    fun subtitleChangedEvent(
        event: AnalyticEvent,
        language: MediaLanguage
    ) {
        Bundle().apply {
            putString(AnalyticDimension.subtitleLanguageName.id, language.name)
            putString(AnalyticDimension.subtitleLanguageId.id, language.mediaLanguageId)
        }.run {
            sendEvent(event.id, this)
        }
    }

    /**
     * A single key carries the name of the home list, and the event id comes from the
     * AnalyticEvent passed in.
     */
    fun homeScreenEvent(
        event: AnalyticEvent,
        homeListName: String
    ) {
        Bundle().apply {
            putString(AnalyticDimension.homeList.id, homeListName)
        }.run {
            sendEvent(event.id, this)
        }
    }

    /**
     * The message is stored under the same error key that videoPlayEvent uses for errorMessage.
     */
    fun errorEvent(
        event: AnalyticEvent,
        errorMesssage: String
    ) {
        Bundle().apply {
            putString(AnalyticDimension.error.id, errorMesssage)
        }.run {
            sendEvent(event.id, this)
        }
    }

    /**
     * The sort choice is passed as a plain string and stored under sortedBy.
     */
    fun sortEvent(
        event: AnalyticEvent,
        sortType: String
    ) {
        Bundle().apply {
            putString(AnalyticDimension.sortedBy.id, sortType)
        }.run {
            sendEvent(event.id, this)
        }
    }

    /**
     * The role type is always present. Media details are added only when the component or language
     * is known. The language goes under mediaLanguageId, not the languageId key used by the other
     * methods. The peer's jfid is separate from the device jfid that extraContext adds in
     * sendEvent.
     */
    fun p2pEvent(
        event: AnalyticEvent,
        p2pRoleType: String,
        mediaComponent: MediaComponent?,
        mediaLanguage: MediaLanguage?,
        peerJfid: String? = null
    ) {
        val bundle = bundleOf(
            AnalyticDimension.p2pRoleType.id to p2pRoleType
        )

        mediaComponent?.let {
            bundle.putString(AnalyticDimension.mediaComponentId.id, mediaComponent.mediaComponentId)
            bundle.putString(AnalyticDimension.videoTitle.id, mediaComponent.metadata.title)
        }

        mediaLanguage?.let {
            bundle.putString(AnalyticDimension.mediaLanguageId.id, it.mediaLanguageId)
        }

        peerJfid?.let {
            bundle.putString(AnalyticDimension.p2pPeerJfid.id, it)
        }

        sendEvent(event.id, bundle)
    }

    companion object {

        @Volatile
        private var INSTANCE: AnalyticsTracker? = null

        /**
         * This uses double-checked locking. The first check skips the lock once a tracker exists,
         * and the second check inside the lock stops two racing threads from each building one.
         * Only the context from the first call is used; any later context argument is ignored.
         */
        fun getInstance(context: Application): AnalyticsTracker {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: initAnalyticsTracker(context).also { tracker ->
                    INSTANCE = tracker
                }
            }
        }

        /**
         * This is the only place that calls the private constructor, and it is reached only from
         * inside the synchronized block in getInstance.
         */
        private fun initAnalyticsTracker(context: Application): AnalyticsTracker {
            return AnalyticsTracker(context)
        }
    }
}
