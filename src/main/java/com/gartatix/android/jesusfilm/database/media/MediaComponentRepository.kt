/*
 * Reads media components, containers and their localized variants from MediaDao and runs network
 * searches for resources, media, languages and countries. A container is a stored component whose
 * data lists the IDs of child components. Child IDs are resolved in the requested metadata
 * language, falling back to English. User lists (history, favorites, playlist items and downloads)
 * go through matchMediaData, which joins each entry to its component and localized language in two
 * batch queries. Language choice for a component walks a priority list: the passed language first,
 * then the user's stored media languages, then the component's primary language.
 */
package com.gartatix.android.jesusfilm.database.media

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.download.MediaDownloadItem
import com.gartatix.android.jesusfilm.database.favorite.Favorite
import com.gartatix.android.jesusfilm.database.history.History
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.legacy.dratevan.DratevanSubtitles
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaAsset
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaData
import com.gartatix.android.jesusfilm.model.MediaFavoriteItem
import com.gartatix.android.jesusfilm.model.MediaItem
import com.gartatix.android.jesusfilm.model.MediaItemHolder
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.MediaPlaylistItem
import com.gartatix.android.jesusfilm.model.PlaylistItem
import com.gartatix.android.jesusfilm.network.DratevanClient
import com.gartatix.android.jesusfilm.network.Resource
import com.gartatix.android.jesusfilm.network.resource.NetworkAndDbResource
import com.gartatix.android.jesusfilm.network.resource.NetworkOnlyResource
import com.gartatix.android.jesusfilm.network.response.ApiResponse
import com.gartatix.android.jesusfilm.network.response.MediaComponentResponse
import com.gartatix.android.jesusfilm.network.response.MediaCountryResponse
import com.gartatix.android.jesusfilm.network.response.MediaLanguageResponse
import com.gartatix.android.jesusfilm.network.response.ResourceResponse
import com.gartatix.android.jesusfilm.network.response.SearchResults
import com.gartatix.android.jesusfilm.util.AppExecutors
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.getLogger

/**
 * Each search method builds a fresh resource object whose asLiveData drives the fetch. Every other
 * method reads or writes only through mediaDao, or through the MediaLanguageRepository passed in.
 */
class MediaComponentRepository(private val mediaDao: MediaDao) : MediaRepositoryInterface {

    /**
     * Component IDs of containers whose link lists are read through getLinksForContainer.
     * LANGUAGE_STACKS_CONTAINER_ID holds the candidate set for the per-language queries below.
     */
    companion object {
        val INITIAL_CONTAINER_ID = "JFM1"
        val LANGUAGE_STACKS_CONTAINER_ID = "JF-Language-Stack"
        val INTERESTS_CONTAINER_ID = "JFP-Interests"
        val CLASSICS_CONTAINER_ID = "JFP-Classic"
        val FEATURED_CONTAINER_ID = "JFP-Featured"
        /**
         * One executor holder is shared by every NetworkAndDbResource and NetworkOnlyResource
         * built here.
         */
        val appExecutors = AppExecutors
    }

    private val TAG = "repository"

    /**
     * Returns null when the container has no row in this metadata language or its data is null.
     * Unlike child lookups, there is no English fallback here, so a missing localized container
     * yields no children.
     */
    private suspend fun getLinksForContainer(mediaComponentId: String, metadataLanguage: String): List<String>? {
        mediaDao.getMediaComponent(mediaComponentId, metadataLanguage).also {
            Log.v(TAG, "id: $mediaComponentId container: ${it}, links: ${it?.data?.mediaComponentLinks}")
            // The return inside also leaves the whole function, so the logged value and the
            // returned links come from the same lookup.
            return it?.data?.mediaComponentLinks
        }
    }

    /**
     * Convenience overload that never truncates the result.
     */
    override suspend fun getMediaComponentsForContainer(mediaComponentId: String, metadataLanguageTag: String): List<MediaComponent> = getMediaComponentsForContainer(mediaComponentId, metadataLanguageTag, false)

    /**
     * Children come back in the order of the container's link list. A child missing in both the
     * requested language and English is skipped.
     */
    override suspend fun getMediaComponentsForContainer(mediaComponentId: String, metadataLanguageTag: String, limit: Boolean): List<MediaComponent> {
        val mediaComponents = ArrayList<MediaComponent>()

        Log.v(TAG,"repository - getMediaComponentsForContainer")
        val links = getLinksForContainer(mediaComponentId, metadataLanguageTag)
        // A null or empty link list falls through to return an empty list.
        if (links.isNullOrEmpty()) {
            Log.w(TAG,"repository - no links for container $mediaComponentId")
        }
        else {
            links.forEach {
                // Example: links [A, B] with language "fr". A exists in fr and B only in en, so
                // the result is [A(fr), B(en)]. If B is also missing in en, the result is [A(fr)].
                mediaDao.getMediaComponent(it, metadataLanguageTag)?.also { localizedComponent ->
                    mediaComponents.add(localizedComponent)
                } ?: run {
                    // fall back to the English metadata when the requested language is missing
                    mediaDao.getMediaComponent(it, "en")?.also { defaultComponent ->
                        mediaComponents.add(defaultComponent)
                    }

                    // This warning is logged whether or not the English lookup found the
                    // component.
                    Log.w(TAG, "repository - media component not found for id $it language $metadataLanguageTag. Using English")
                }
            }
        }
        Log.w(TAG,"repository - end")
        // With limit set and 10 children, the first 8 are returned as a subList view of the list.
        // With 8 or fewer children, the full list is returned.
        return if (limit && mediaComponents.size > 8) mediaComponents.subList(0,8)
        else mediaComponents
    }

    /**
     * The language stack container's links are the candidate IDs. The DAO narrows them to
     * components available in mediaLanguageId. With no container row, the result is empty.
     */
    override suspend fun getMediaComponentsForLanguage(mediaLanguageId: String, metadataLanguageTag: String): List<MediaComponent> {
        getLinksForContainer(LANGUAGE_STACKS_CONTAINER_ID, metadataLanguageTag)?.also { links->
            return mediaDao.getMediaComponentsForLanguage(links, mediaLanguageId, metadataLanguageTag)
        }
        return emptyList()
    }

    /**
     * Counts use English metadata, so they depend on the language stack container existing in
     * "en".
     */
    override suspend fun getMediaCountForLanguage(mediaLanguageId: String): Int = getMediaComponentsForLanguage(mediaLanguageId, "en").size

    /**
     * Languages are counted one after another, each with its own container and DAO queries. A
     * repeated mediaLanguageId writes the same key again.
     */
    override suspend fun getMediaCountsForLanguages(languages: List<MediaLanguage>): HashMap<String, Int> = HashMap<String, Int>().apply {
        languages.forEach {
            put(it.mediaLanguageId, (getMediaCountForLanguage(it.mediaLanguageId)))
        }
    }

    override suspend fun getMediaComponent(mediaComponentId: String, metadataLanguageTag: String): MediaComponent? = mediaDao.getMediaComponent(mediaComponentId, metadataLanguageTag)

    override suspend fun getMediaComponents(mediaComponentIds: List<String>, metadataLanguageTag: String): List<MediaComponent> = mediaDao.getMediaComponents(mediaComponentIds, metadataLanguageTag)

    override fun getMediaComponentLiveData(mediaComponentId: String, metadataLanguage: String): LiveData<MediaComponent> = mediaDao.getMediaComponentLiveData(mediaComponentId, metadataLanguage)

    override fun getMediaComponentsLiveData(mediaComponentIds: List<String>, metadataLanguage: String): LiveData<List<MediaComponent>> = mediaDao.getMediaComponentsLiveData(mediaComponentIds, metadataLanguage)

    /**
     * Each container's own component becomes the key and its resolved children the value. Children
     * are fetched even when the key component is missing, but that entry is then discarded.
     * HashMap iteration does not keep the order of containerIds.
     */
    override suspend fun getContainerMap(containerIds: List<String>, metadataLanguageTag: String): HashMap<MediaComponent, List<MediaComponent>> {
        val map = HashMap<MediaComponent, List<MediaComponent>>()
        containerIds.forEach { id->
            val component = getMediaComponent(id, metadataLanguageTag)
            getMediaComponentsForContainer(id, metadataLanguageTag).also {
                if (component != null) {
                    // putIfAbsent needs API 24, so older devices do the same check by hand. When
                    // two IDs resolve to equal components, the first one keeps its children.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        map.putIfAbsent(component, it)
                    } else if (map[component]==null) {
                        map[component] = it
                    }
                }
            }
        }
        return map
    }

    /**
     * Fetches from the network, converts with processResponse, then enriches through loadFromDb,
     * all wired together by NetworkAndDbResource.
     */
    override fun getResourceResults(context: Application, query: String, languageRepo: MediaLanguageRepository): LiveData<Resource<SearchResults>> {
        val service = DratevanClient.getWebservice(context)
        return object: NetworkAndDbResource<SearchResults, ResourceResponse>(appExecutors, context) {
            override fun createCall(): LiveData<ApiResponse<ResourceResponse>> {
                // The reading language always has English appended. For example, "fr" becomes
                // "fr,en", and "en" becomes "en,en".
                val userLangIds = LanguagePreferences.getInstance(context).readingLanguage + ",en"
                return service.searchResources(query, userLangIds)
            }
            override fun processResponse(response: ResourceResponse): SearchResults {
                return response.asSearchResults()
            }
            // Only language hits are enriched. A null or empty languageResults returns the
            // response unchanged.
            override suspend fun loadFromDb(response: SearchResults): SearchResults {
                val languageResults = response.languageResults
                if (languageResults.isNullOrEmpty()) {
                    return response
                }
                val ids = ArrayList<String>()
                languageResults.forEach {
                    ids.add(it.mediaLanguageId)
                }
                // The list from languageRepo replaces the network's language results as-is, so its
                // order and size decide what the caller sees.
                val mediaLangResults = languageRepo.getLanguagesForIds(ids)
                response.languageResults = mediaLangResults
                return response
            }
        }.asLiveData()
    }

    /**
     * Searches are network-only and always request English metadata. A null body becomes an empty
     * list, not an error.
     */
    override fun getSearchResults(context: Context, query: String): LiveData<Resource<List<MediaComponent>>> {
        val service = DratevanClient.getWebservice(context)
        return object: NetworkOnlyResource<List<MediaComponent>, MediaComponentResponse>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<MediaComponentResponse>> {
                getLogger(this).info("createCall for getSearchResults with query $query")
                return service.searchMediaComponents(query, "en")
            }
            override fun processResponse(response: MediaComponentResponse?): List<MediaComponent> {
                return response?.asMediaComponents() ?: emptyList()
            }
        }.asLiveData()
    }

    /**
     * Same pattern as getSearchResults, but for languages. Responses are logged before conversion.
     */
    override fun getLanguageSearchResults(context: Context, query: String): LiveData<Resource<List<MediaLanguage>>> {
        val service = DratevanClient.getWebservice(context)
        return object: NetworkOnlyResource<List<MediaLanguage>, MediaLanguageResponse>(appExecutors) {
            override fun processResponse(response: MediaLanguageResponse?): List<MediaLanguage> {
                getLogger(this).info("response.total = ${response?.total}")
                getLogger(this).info("response.embedded = ${response?.embedded}")
                return response?.asMediaLanguages() ?: emptyList()
            }

            override fun createCall(): LiveData<ApiResponse<MediaLanguageResponse>> {
                getLogger(this).info("createCall for getLanguageSearchResults")
                return service.searchLanguages(query, "en")
            }

            // super runs first so the base class handles the failure before the error is logged.
            override fun onFetchFailed(error: String) {
                super.onFetchFailed(error)
                getLogger(this).error("fetch Failed for language search results: $error")
            }
        }.asLiveData()
    }

    /**
     * Country search with the same null-to-empty conversion and failure logging as the language
     * search.
     */
    override fun getCountrySearchResults(context: Context, query: String): LiveData<Resource<List<Country>>> {
        val service = DratevanClient.getWebservice(context)
        return object: NetworkOnlyResource<List<Country>, MediaCountryResponse>(appExecutors) {
            override fun processResponse(response: MediaCountryResponse?): List<Country> {
                return response?.asCountries() ?: emptyList()
            }
            override fun createCall(): LiveData<ApiResponse<MediaCountryResponse>> {
                Log.v(TAG, "createCall")
                return service.searchCountries(query, "en")
            }
            override fun onFetchFailed(error: String) {
                super.onFetchFailed(error)
                getLogger(this).error("fetch Failed for country search results: $error")
            }
        }.asLiveData()
    }

    /**
     * Collects at most 4 low-resolution cinematic image URLs in playlist order.
     */
    override suspend fun getPreviewUrlsForPlaylist(playlist: Playlist): List<String> {
        val previewUrls = ArrayList<String>()
        playlist.playlistItems.forEach {
            // return@forEach only skips the current item. Iteration continues over the whole
            // playlist but adds nothing once 4 URLs are held.
            if (previewUrls.size==4) return@forEach

            // Items whose English component or image URL is missing are skipped and do not count
            // toward the 4.
            getMediaComponent(it.mediaComponentId, "en")?.also { component->
                component.data?.imageUrls?.mobileCinematicLow?.also {
                    previewUrls.add(it)
                }
            }
        }
        return previewUrls
    }

    /**
     * Only the component and language of each history entry survive; the History record itself is
     * not carried into MediaAsset.
     */
    override suspend fun getMediaHistory(recents: List<History>, metadataLanguageTag: String, languageRepo: MediaLanguageRepository): List<MediaAsset> {
        val mediaAssets = ArrayList<MediaAsset>()
        val mediaHistory = ArrayList<MediaItemHolder<History>>().also {
            it.addAll(matchMediaData(recents, metadataLanguageTag, languageRepo))
        }
        mediaHistory.forEach {
            mediaAssets.add(MediaAsset(it.mediaComponent, it.mediaLanguage))
        }
        return mediaAssets
    }

    /**
     * Same join as getMediaHistory, but the Favorite is kept as the item's info.
     */
    override suspend fun getMediaFavorites(favorites: List<Favorite>, metadataLanguageTag: String, languageRepo: MediaLanguageRepository): List<MediaFavoriteItem> {
        val mediaFavorites = ArrayList<MediaFavoriteItem>()
        val mediaFavoriteHolder = ArrayList<MediaItemHolder<Favorite>>().also {
            it.addAll(matchMediaData(favorites, metadataLanguageTag, languageRepo))
        }
        mediaFavoriteHolder.forEach {
            mediaFavorites.add(MediaFavoriteItem(it.mediaComponent, it.mediaLanguage, it.info))
        }
        return mediaFavorites
    }

    /**
     * Same join, keeping each PlaylistItem as info.
     */
    override suspend fun getMediaPlaylistItems(playlistItems: List<PlaylistItem>, metadataLanguageTag: String, languageRepo: MediaLanguageRepository): List<MediaPlaylistItem> {
        val mediaPlaylistItems = ArrayList<MediaPlaylistItem>()
        val mediaPlaylistHolder = ArrayList<MediaItemHolder<PlaylistItem>>().also {
            it.addAll(matchMediaData(playlistItems, metadataLanguageTag, languageRepo))
        }
        mediaPlaylistHolder.forEach {
            mediaPlaylistItems.add(MediaPlaylistItem(it.mediaComponent, it.mediaLanguage, it.info))
        }
        return mediaPlaylistItems
    }

    /**
     * Same join, keeping each Download as info.
     */
    override suspend fun getMediaDownloads(downloads: List<Download>, metadataLanguageTag: String, languageRepo: MediaLanguageRepository): List<MediaDownloadItem> {
        val mediaDownloadItems = ArrayList<MediaDownloadItem>()
        val mediaDownloadHolder = ArrayList<MediaItemHolder<Download>>().also {
            it.addAll(matchMediaData(downloads, metadataLanguageTag, languageRepo))
        }
        mediaDownloadHolder.forEach {
            mediaDownloadItems.add(MediaDownloadItem(it.mediaComponent, it.mediaLanguage, it.info))
        }
        return mediaDownloadItems
    }

    /**
     * Uses one batch language query and one batch component query instead of a lookup per item,
     * then joins by ID. Output keeps the input order, and items with either side missing are
     * dropped. Example: (c1,l1) and (c2,l9) with l9 not localized gives only the c1 holder.
     */
    private suspend fun<T: MediaItem> matchMediaData(items: List<T>, metadataLanguageTag: String, languageRepo: MediaLanguageRepository): List<MediaItemHolder<T>> {
        Log.v(TAG, "matching media data")
        // Duplicate language IDs are passed through as-is; the map built below collapses them.
        val languageIds = ArrayList<String>().also {
            items.forEach { item ->
                it.add(item.mediaLanguageId)
            }
        }
        val languages = languageRepo.getLocalizedLanguagesForIds(languageIds, metadataLanguageTag)

        val componentIds = ArrayList<String>().also {
            items.forEach { item->
                it.add(item.mediaComponentId)
            }
        }
        val components = getMediaComponents(componentIds, metadataLanguageTag)
        // Keyed by component ID, so several items sharing a component all match the same record.
        // If the DAO returns duplicates, the last one wins.
        val componentMap = LinkedHashMap<String, MediaComponent>().apply{
            components.forEach{put(it.data.mediaComponentId, it)}
        }
        val languageMap = LinkedHashMap<String, LocalizedMediaLanguage>().apply{languages.forEach{put(it.mediaLanguageId, it) } }

        val matchedItems = ArrayList<MediaItemHolder<T>>()
        items.forEach {
            val component = componentMap[it.mediaComponentId]
            val language = languageMap[it.mediaLanguageId]
            if (component!=null && language!=null) matchedItems.add(MediaItemHolder(component, language, it))
            else Log.v(TAG, "didnt find matching item for component ${it.mediaComponentId}=$component or language ${it.mediaLanguageId}=${language}")
        }
        Log.v(TAG, "got ${matchedItems.size} datas")
        // Returns a read-only copy of the list.
        return matchedItems.toList()
    }

    /**
     * Resolves the container's children and chooses a playable language for each. When
     * filterForLanguage is set, it keeps only children whose chosen language is exactly
     * mediaLanguageId.
     */
    override suspend fun getMediaWithLanguageInContainer(context: Application, mediaComponentId: String, mediaLanguageId: String, metadataLanguageTag: String, languageRepo: MediaLanguageRepository, filterForLanguage: Boolean): List<MediaAsset> {
        val mediaAssets = ArrayList<MediaAsset>()

        val components = getMediaComponentsForContainer(mediaComponentId, metadataLanguageTag)
        val supportedLangs = getSupportedLanguageIdsForMediaComponents(context, mediaLanguageId, components)
        supportedLangs.forEach {
            val component = it.first
            val supportedLang = it.second
            // Example: the requested language is "x" and a child supports only "y". With the
            // filter the child is dropped. Without it, the child is included in "y".
            if (!filterForLanguage || supportedLang==mediaLanguageId) {
                // The localized lookup result is added without a check of its own.
                languageRepo.getLocalizedLanguageForId(supportedLang, metadataLanguageTag).also { localizedLang->
                    mediaAssets.add(MediaAsset(component, localizedLang))
                }
            }
        }
        return mediaAssets
    }

    /**
     * Returns a new default DratevanSubtitles without touching the network or database.
     */
    override fun getSubtitlesFake(): DratevanSubtitles {
        return DratevanSubtitles()
    }

    /**
     * Example: stored preferences [a, b] and requested c give [c, a, b]. If c is already stored,
     * it appears twice, which does not change the outcome because the first match wins.
     */
    override suspend fun getSupportedLanguageIdForMediaComponent(context: Application, mediaLanguageId: String, mediaComponentId: String): String {
        val languagePreferences = LanguagePreferences.getInstance(context)
        val list = languagePreferences.getMediaLanguageIdList()
        list.add(0, mediaLanguageId) // push passed language ID to front of list
        return getSupportedLanguageForComponentFromList(mediaComponentId, list)
    }

    /**
     * The priority list is built once and reused for every component, so each gets the same
     * ordering.
     */
    override suspend fun getSupportedLanguageIdsForMediaComponents(context:Application, mediaLanguageId: String, mediaComponents: List<MediaComponent>): List<Pair<MediaComponent, String>> {
        val languagePreferences = LanguagePreferences.getInstance(context)
        val mediaLanguages = languagePreferences.getMediaLanguageIdList()
        mediaLanguages.add(0, mediaLanguageId) // push passed language ID to front of list
        return mediaComponents.map {
            val mediaComponentId = it.mediaComponentId
            Pair(it, getSupportedLanguageForComponentFromList(mediaComponentId, mediaLanguages))
        }
    }

    /**
     * The DAO returns the supported links among languageIds in its own order. Priority comes from
     * walking languageIds, not the DAO result.
     */
    private suspend fun getSupportedLanguageForComponentFromList(mediaComponentId: String, languageIds: List<String>): String {
        val links = mediaDao.getSupportedLanguagesForMediaWithFilter(mediaComponentId, languageIds)
        val supported = ArrayList<String>().also {
            links.forEach { link->
                it.add(link.languageId)
            }
        }
        // Example: list [c, a, b] with supported {b, a} returns a. If none is supported, the
        // component's primary language is returned.
        languageIds.forEach {
            if (supported.contains(it)) return it
        }
        return mediaDao.getPrimaryLanguageForMedia(mediaComponentId)
    }

    /**
     * Media data is removed before metadata, each through its own DAO call.
     */
    override fun deleteAll() {
        mediaDao.deleteAllMediaData()
        mediaDao.deleteAllMetadata()
    }

    /**
     * Stores the received MediaData directly through the DAO without any network fetch.
     */
    fun insertMediaFromP2pTransfer(component: MediaData) {
        mediaDao.insert(component)
    }
}
