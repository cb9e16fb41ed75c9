/*
 * Declares the Dratevan endpoints as Retrofit calls: the first group suspends for use from
 * coroutines, and the second returns LiveData for observers. Both groups share the base URL and
 * converters set up in DratevanClient. Fixed query parameters sit in each path, and Retrofit
 * appends the @Query values after them, so getMediaCountries("en") ends its request with
 * "&metadataLanguageTags=en".
 */
package com.gartatix.android.jesusfilm.network

import androidx.lifecycle.LiveData
import com.gartatix.android.jesusfilm.network.response.ApiResponse
import com.gartatix.android.jesusfilm.network.response.MediaComponentResponse
import com.gartatix.android.jesusfilm.network.response.MediaCountryLinksResponse
import com.gartatix.android.jesusfilm.network.response.MediaCountryResponse
import com.gartatix.android.jesusfilm.network.response.MediaLanguageResponse
import com.gartatix.android.jesusfilm.network.response.MediaLinksResponse
import com.gartatix.android.jesusfilm.network.response.ReadingLanguageResponse
import com.gartatix.android.jesusfilm.network.response.ResourceResponse
import com.gartatix.android.jesusfilm.network.response.SubtitlesResponse
import com.gartatix.android.jesusfilm.network.response.TaxonomiesResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths are relative and resolve under the DratevanClient base ending in "v2/". Suspend methods
 * return the parsed body and throw on a non-2xx reply. LiveData methods go through the
 * LiveDataCallAdapterFactory registered in DratevanClient.
 */
interface Webservice {
    //retrofit suspending functions
    @GET("metadata-language-tags?apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    suspend fun getReadingLanguages(): ReadingLanguageResponse

    /**
     * Unlike the rest of this group, it returns Response, so a non-2xx reply comes back as a value
     * with isSuccessful false instead of throwing. Callers must check that before reading body(),
     * which is null on failure.
     */
    @GET("media-components?expand=languageIds&apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    suspend fun getMediaComponentsForMetadataLanguage(@Query("metadataLanguageTags") languageTags: String): Response<MediaComponentResponse>

    /**
     * Only page 1 is requested, so each call asks for at most 800 countries; the languages and
     * country-links calls below ask for up to 2400.
     */
    @GET("media-countries?page=1&limit=800&apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    suspend fun getMediaCountries(@Query("metadataLanguageTags") metadataLanguageTag: String): MediaCountryResponse

    @GET("media-languages?page=1&limit=2400&apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    suspend fun getMediaLanguages(@Query("metadataLanguageTags") metadataLanguageTag: String): MediaLanguageResponse

    @GET("media-country-links?page=1&limit=2400&apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    suspend fun getCountryLanguageLinks(): MediaCountryLinksResponse

    @GET("media-component-links?rel=contains&apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    suspend fun getMediaComponentLinks(): MediaLinksResponse

    @GET("taxonomies?apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    suspend fun getTaxonomies(@Query("metadataLanguageTags") metadataLanguageTag: String): TaxonomiesResponse

    @GET("media-components/{mediaComponentId}/languages/{mediaLanguageId}?apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    suspend fun getSubtitlesSuspend(
        @Path("mediaComponentId") mediaComponentId: String,
        @Path("mediaLanguageId") mediaLanguageId: String
    ): SubtitlesResponse

    //retrofit data getter/errorhandling pattern functions

    @GET("media-countries?page=1&limit=1000&apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    fun searchCountries(
        @Query("term") term: String,
        @Query("metadataLanguageTags") metadataLanguageTag: String
    ): LiveData<ApiResponse<MediaCountryResponse>>

    /**
     * Like searchCountries above, each search call sends term and metadataLanguageTags as query
     * parameters and asks for page 1 with up to 1000 results. Retrofit encodes spaces and symbols
     * in term.
     */
    @GET("media-languages?page=1&limit=1000&apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    fun searchLanguages(
        @Query("term") term: String,
        @Query("metadataLanguageTags") metadataLanguageTag: String
    ): LiveData<ApiResponse<MediaLanguageResponse>>

    @GET("media-components?page=1&limit=1000&apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    fun searchMediaComponents(
        @Query("term") term: String,
        @Query("metadataLanguageTags") metadataLanguageTag: String
    ): LiveData<ApiResponse<MediaComponentResponse>>

    @GET("resources?&apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    fun searchResources(
        @Query("term") term: String,
        @Query("metadataLanguageTags") metadataLanguageTag: String
    ): LiveData<ApiResponse<ResourceResponse>>

    /**
     * LiveData counterpart of getSubtitlesSuspend: the request is the same, only the way the
     * result is delivered differs.
     */
    @GET("media-components/{mediaComponentId}/languages/{mediaLanguageId}?apiKey=DRATEVAN_API_KEY_PLACEHOLDER")
    fun getSubtitles(
        @Path("mediaComponentId") mediaComponentId: String,
        @Path("mediaLanguageId") mediaLanguageId: String
    ): LiveData<ApiResponse<SubtitlesResponse>>
}
