/*
 * Declares the contract for reading media content: suspend functions return components, assets,
 * counts and maps once, and the functions that are not suspend return LiveData, with search
 * results wrapped in Resource. The interface holds no properties. Collaborators such as a
 * MediaLanguageRepository, an Application or a Context are passed into each call that needs them
 * rather than kept by the implementation through this contract.
 */
package com.gartatix.android.jesusfilm.database.media

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.download.MediaDownloadItem
import com.gartatix.android.jesusfilm.database.favorite.Favorite
import com.gartatix.android.jesusfilm.database.history.History
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.legacy.dratevan.DratevanSubtitles
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.MediaAsset
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaFavoriteItem
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.MediaPlaylistItem
import com.gartatix.android.jesusfilm.model.PlaylistItem
import com.gartatix.android.jesusfilm.network.Resource
import com.gartatix.android.jesusfilm.network.response.SearchResults
import java.util.HashMap

interface MediaRepositoryInterface {

    /**
     * Pairs each component with a String result in one list, so callers keep the two together; the
     * singular form below takes only an id and returns the String alone.
     */
    suspend fun getSupportedLanguageIdsForMediaComponents(
        context: Application,
        mediaLanguageId: String,
        mediaComponents: List<MediaComponent>
    ): List<Pair<MediaComponent, String>>

    suspend fun getSupportedLanguageIdForMediaComponent(
        context: Application,
        mediaLanguageId: String,
        mediaComponentId: String
    ): String

    fun getCountrySearchResults(context: Context, query: String): LiveData<Resource<List<Country>>>

    /**
     * Returns a plain Int count for one language; the next function answers for a whole list in
     * one call.
     */
    suspend fun getMediaCountForLanguage(mediaLanguageId: String): Int

    /**
     * Results come back in a HashMap with String keys, one entry per answered key.
     */
    suspend fun getMediaCountsForLanguages(languages: List<MediaLanguage>):
        HashMap<String, Int>

    suspend fun getMediaComponentsForLanguage(
        mediaLanguageId: String,
        metadataLanguageTag: String
    ): List<MediaComponent>

    suspend fun getMediaComponentsForContainer(
        mediaComponentId: String,
        metadataLanguageTag: String
    ): List<MediaComponent>

    /**
     * Kotlin resolves calls that pass a third Boolean argument to this overload, and calls with
     * two arguments to the one above.
     */
    suspend fun getMediaComponentsForContainer(
        mediaComponentId: String,
        metadataLanguageTag: String,
        limit: Boolean
    ): List<MediaComponent>

    suspend fun getPreviewUrlsForPlaylist(playlist: Playlist): List<String>

    /**
     * The returned HashMap is keyed by MediaComponent objects, so lookups in it rely on
     * MediaComponent's equals and hashCode.
     */
    suspend fun getContainerMap(
        containerIds: List<String>,
        metadataLanguageTag: String
    ): HashMap<MediaComponent, List<MediaComponent>>

    fun getLanguageSearchResults(
        context: Context,
        query: String
    ): LiveData<Resource<List<MediaLanguage>>>

    fun getMediaComponentsLiveData(
        mediaComponentIds: List<String>,
        metadataLanguage: String
    ): LiveData<List<MediaComponent>>

    fun getMediaComponentLiveData(
        mediaComponentId: String,
        metadataLanguage: String
    ): LiveData<MediaComponent>

    /**
     * Null when the component has no metadata in that language, as with MediaDao.getMediaComponent.
     */
    suspend fun getMediaComponent(
        mediaComponentId: String,
        metadataLanguageTag: String
    ): MediaComponent?

    suspend fun getMediaComponents(
        mediaComponentIds: List<String>,
        metadataLanguageTag: String
    ): List<MediaComponent>

    /**
     * Like the favorites, downloads and playlist lookups below, this receives the language
     * repository per call and turns each input list into a list of its own result type.
     */
    suspend fun getMediaHistory(
        recents: List<History>,
        metadataLanguageTag: String,
        languageRepo: MediaLanguageRepository
    ): List<MediaAsset>

    /**
     * The default filterForLanguage = false declared here applies to every implementation, because
     * Kotlin forbids overriding functions from restating default values.
     */
    suspend fun getMediaWithLanguageInContainer(
        context: Application,
        mediaComponentId: String,
        mediaLanguageId: String,
        metadataLanguageTag: String,
        languageRepo: MediaLanguageRepository,
        filterForLanguage: Boolean = false
    ): List<MediaAsset>

    fun getResourceResults(
        context: Application,
        query: String,
        languageRepo: MediaLanguageRepository
    ): LiveData<Resource<SearchResults>>

    fun getSearchResults(context: Context, query: String): LiveData<Resource<List<MediaComponent>>>

    suspend fun getMediaFavorites(
        favorites: List<Favorite>,
        metadataLanguageTag: String,
        languageRepo: MediaLanguageRepository
    ): List<MediaFavoriteItem>

    suspend fun getMediaDownloads(
        downloads: List<Download>,
        metadataLanguageTag: String,
        languageRepo: MediaLanguageRepository
    ): List<MediaDownloadItem>

    suspend fun getMediaPlaylistItems(
        playlistItems: List<PlaylistItem>,
        metadataLanguageTag: String,
        languageRepo: MediaLanguageRepository
    ): List<MediaPlaylistItem>

    fun getSubtitlesFake(): DratevanSubtitles

    /**
     * Not a suspend function and returns nothing, so callers decide which thread it runs on.
     */
    fun deleteAll()
}
