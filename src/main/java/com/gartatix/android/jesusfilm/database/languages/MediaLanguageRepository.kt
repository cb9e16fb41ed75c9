/*
 * Wraps a language DAO so callers can read media languages, optionally localized into a metadata
 * language tag and filtered by text, and can pair media components with a language to play them
 * in. Most reads pass straight through to the DAO. Component matching combines one batch link
 * query with two single-language lookups. Subtitles come in two ways: through a
 * network-and-offline resource built over the user repository and the web service, or through a
 * one-shot suspend call that turns errors into an empty list.
 */
package com.gartatix.android.jesusfilm.database.languages

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.lifecycle.LiveData

import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguageLink
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.network.DratevanClient
import com.gartatix.android.jesusfilm.network.resource.NetworkAndOfflineResource
import com.gartatix.android.jesusfilm.network.response.ApiResponse
import com.gartatix.android.jesusfilm.network.response.SubtitlesResponse
import com.gartatix.android.jesusfilm.util.AppExecutors
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.Util
import com.gartatix.android.jesusfilm.util.getLogger

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * A repository giving access to [MediaLanguage]s stored in the internal database, and to subtitles.
 */
class MediaLanguageRepository(private val mediaLanguageDao: MediaLanguageDao) {
    suspend fun getLanguages() = mediaLanguageDao.getLanguages()

    fun getLocalizedLanguages(metadataLanguageTag: String) = mediaLanguageDao.getLocalizedLanguages(metadataLanguageTag)

    fun getLocalizedLanguagesWithFilter(filter: String, metadataLanguageTag: String) =
        mediaLanguageDao.getLocalizedLanguagesWithFilter(filter, metadataLanguageTag)

    fun getLanguagesForMediaComponent(mediaComponent: MediaComponent, metadataLanguageTag: String) =
        mediaLanguageDao.getLanguagesForComponent(mediaComponent.data.mediaComponentId, metadataLanguageTag)

    fun getLanguagesForMediaComponentWithFilter(mediaComponent: MediaComponent, filter: String, metadataLanguageTag: String) =
            mediaLanguageDao.getLanguagesForComponentWithFilter(mediaComponent.data.mediaComponentId, filter, metadataLanguageTag)

    /**
     * Given a list of [MediaComponent]s and a priority [MediaLanguage] id, this method finds languages
     * that are available for each component in the list. For each component, it tries to find a [MediaLanguage]
     * by the priority language id. If that language isn't available, it uses the user's fallback language instead.
     */
    suspend fun getMatchingLanguagesForComponents(context: Application, components: List<MediaComponent>, priorityLanguageId: String): List<Pair<MediaComponent, MediaLanguage>> {
        // The fallback id is read from the language preferences on every call, so a change to the
        // user's fallback takes effect on the next call.
        val fallbackLanguageId = LanguagePreferences.getInstance(context).fallbackLanguageId
        // Component ids are converted to strings here because the link rows are compared by their
        // string mediaComponentId in the loop below.
        val idList = components.map { it.data.mediaComponentId.toString() }
        val languagesWithLinks = mediaLanguageDao.getLinksForComponentAndLanguage(idList, priorityLanguageId)

        // Both languages are looked up once, before the loop. Either may be null, and then the
        // branch that would use it adds nothing.
        val priorityLanguage = mediaLanguageDao.getLanguageForId(priorityLanguageId)
        val fallbackLanguage = mediaLanguageDao.getLanguageForId(fallbackLanguageId)

        getLogger(this).info("components size: " + components.size)
        getLogger(this).info("languagesWithLinks size: " + languagesWithLinks.size)
        val matchingLanguages = ArrayList<Pair<MediaComponent, MediaLanguage>>()


        // Example: three components, links only for the first two, and both languages found. The
        // first two pair with the priority language and the third with the fallback. If the
        // fallback is null, the third is left out, so the result can be shorter than the input.
        for(i in components.indices) {
            var hasPriorityLanguage = false

            // Every link whose component id matches adds a pair, so the result holds one entry per
            // matching link for that component.
            for (link: MediaLanguageLink in languagesWithLinks) {
                if (link.mediaComponentId == components[i].data.mediaComponentId.toString()) {
                    if (priorityLanguage != null) {
                        matchingLanguages.add(Pair(components[i], priorityLanguage))
                        hasPriorityLanguage = true
                    }
                }
            }

            // A null priority language leaves hasPriorityLanguage false, so in that case every
            // component is paired with the fallback when one exists.
            if (!hasPriorityLanguage && fallbackLanguage != null) {
                matchingLanguages.add(Pair(components[i], fallbackLanguage))
            }
        }
        getLogger(this).info("concatenated size: " + matchingLanguages.size)

        return matchingLanguages
    }

    suspend fun getLanguageForId(id: String) = mediaLanguageDao.getLanguageForId(id)

    suspend fun getLanguagesForIds(idList: List<String>) = mediaLanguageDao.getLanguagesForIds(idList)

    fun getLanguagesForIdsLiveData(idList: List<String>) = mediaLanguageDao.getLanguagesForIdsLiveData(idList)

    suspend fun getLocalizedLanguagesForIds(idList: List<String>, metadataLanguageTag: String) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaLanguageDao.getLocalizedLanguagesForIds(idList, metadataLanguageTag)
        } else {
            mediaLanguageDao.getLanguagesForIds(idList).map { LocalizedMediaLanguage(it, it.name, "en") }
        }

    suspend fun getLocalizedLanguageForId(id: String, metadataLanguageTag: String) =
        mediaLanguageDao.getLocalizedLanguageForId(id, metadataLanguageTag)

    fun getLocalizedLanguageForIdLiveData(id: String, metadataLanguageTag: String) =
        mediaLanguageDao.getLocalizedLanguageForIdLiveData(id, metadataLanguageTag)

    fun getSubtitles(
        context: Context,
        coroutineScope: CoroutineScope,
        mediaComponentId: String,
        mediaLanguageId: String,
        userRepo: UserRepository
    ): LiveData<List<Subtitle>> {
        // Reuses the executors held by MediaComponentRepository's companion instead of creating
        // new ones.
        val appExecutors: AppExecutors = MediaComponentRepository.appExecutors
        return object : NetworkAndOfflineResource<List<Subtitle>, SubtitlesResponse>(
            appExecutors,
            coroutineScope,
            context
        ) {
            override suspend fun readFromDb(): List<Subtitle> {
                Log.v("database", "reading from db")
                return userRepo.getSubtitlesFromDb(mediaComponentId, mediaLanguageId)
            }

            /**
             * Asks for a network fetch only when Util reports that the device is online.
             */
            override fun shouldFetch() = Util.isNetworkOnline(context)

            override fun createCall(): LiveData<ApiResponse<SubtitlesResponse>> {
                Log.v("database", "fetching from network")
                return DratevanClient.getWebservice(context).getSubtitles(mediaComponentId, mediaLanguageId)
            }

            override fun processNetworkResponse(response: SubtitlesResponse?): List<Subtitle> {
                // A null response, or a null subtitle list inside it, becomes an empty list.
                return response?.getSubtitles() ?: listOf()
            }
        }.asLiveData()
    }

    companion object {
        /**
         * Any exception other than cancellation yields an empty list, so callers cannot tell a failed request from a pair
         * with no subtitles.
         */
        suspend fun getSubtitlesFromDratevan(context: Context, mediaComponentId: String, mediaLanguageId: String): List<Subtitle> {
            val webService = DratevanClient.getWebservice(context)

            return try {
                val response = webService.getSubtitlesSuspend(mediaComponentId, mediaLanguageId)
                response.getSubtitles()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("MediaLanguageRepository", "error getting subtitles: $e")
                listOf()
            }
        }
    }
}
