/*
 * Room queries over three tables: media_languages, media_language_translations holding each
 * language's name per metadata language tag, and media_language_links tying a video to the
 * languages it is offered in. Most reads join a language to its translation for one
 * metadataLanguageTag and return LocalizedMediaLanguage. The LiveData queries re-emit whenever
 * their tables change, while the suspend ones return once. The three inserts are plain functions,
 * so Room by default refuses them on the main thread.
 */
package com.gartatix.android.jesusfilm.database.languages

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguageLink
import com.gartatix.android.jesusfilm.model.MediaLanguageTranslation

@Dao
interface MediaLanguageDao {

    /**
     * The inner join drops languages with no translation for the tag, and rows are sorted by the
     * base name column, not the translated one.
     */
    @Query("SELECT * FROM media_languages AS ml " +
            "INNER JOIN media_language_translations AS mlt ON ml.id = mlt.mediaLanguageId " +
            "WHERE mlt.metadataLanguageTag = :metadataLanguageTag " +
            "ORDER BY ml.name ASC")
    fun getLocalizedLanguages(metadataLanguageTag: String): LiveData<List<LocalizedMediaLanguage>>

    /**
     * The filter is concatenated into the pattern, so it matches as a substring of the translated
     * name. For example, "ara" matches any name containing it, and SQLite LIKE ignores case for
     * ASCII letters. A % or _ inside filter acts as a wildcard.
     */
    @Query("SELECT * FROM media_languages " +
            "INNER JOIN media_language_translations ON media_languages.id = media_language_translations.mediaLanguageId " +
            "WHERE media_language_translations.name LIKE '%'||:filter||'%' " +
            "AND metadataLanguageTag = :metadataLanguageTag " +
            "ORDER BY media_languages.name ASC")
    fun getLocalizedLanguagesWithFilter(filter: String, metadataLanguageTag: String): LiveData<List<LocalizedMediaLanguage>>

    /**
     * If the join yields several rows, Room maps only the first.
     */
    @Query("SELECT * FROM media_languages AS ml " +
            "INNER JOIN media_language_translations AS mlt ON ml.id = mlt.mediaLanguageId" +
            " WHERE ml.id = :mediaLanguageId AND mlt.metadataLanguageTag = :metadataLanguageTag")
    suspend fun getLocalizedLanguageForId(mediaLanguageId: String, metadataLanguageTag: String): LocalizedMediaLanguage

    @Query("SELECT * FROM media_languages AS ml " +
            "INNER JOIN media_language_translations AS mlt ON ml.id = mlt.mediaLanguageId" +
            " WHERE ml.id = :mediaLanguageId AND mlt.metadataLanguageTag = :metadataLanguageTag")
    fun getLocalizedLanguageForIdLiveData(mediaLanguageId: String, metadataLanguageTag: String): LiveData<LocalizedMediaLanguage>

    /**
     * Reads the base rows only, with no join, so languages lacking translations are included.
     */
    @Query("SELECT * FROM media_languages ORDER BY name ASC")
    suspend fun getLanguages(): List<MediaLanguage>

    /**
     * Room expands idList into one bound parameter per element. Ids missing from the table or
     * lacking a translation for the tag are left out, so the result can be shorter than idList.
     */
    @Query("SELECT * FROM media_languages " +
                "INNER JOIN media_language_translations ON media_languages.id = media_language_translations.mediaLanguageId " +
                "WHERE media_languages.id IN (:idList) " +
                "AND media_language_translations.metadataLanguageTag = :metadataLanguageTag ORDER BY media_languages.name ASC")
    suspend fun getLocalizedLanguagesForIds(idList: List<String>, metadataLanguageTag: String): List<LocalizedMediaLanguage>

    /**
     * Same selection as getLanguagesForIds below, but observed as LiveData.
     */
    @Query("SELECT * FROM media_languages " +
            "WHERE id IN (:idList) ORDER BY name ASC")
    fun getLanguagesForIdsLiveData(idList: List<String>): LiveData<List<MediaLanguage>>

    @Query("SELECT * FROM media_languages " +
            "WHERE id IN (:idList) ORDER BY name ASC")
    suspend fun getLanguagesForIds(idList: List<String>): List<MediaLanguage>

    @Query("SELECT * FROM media_languages WHERE id = :id")
    suspend fun getLanguageForId(id: String): MediaLanguage

    /**
     * Starts from a video: each link whose videoIdFrom equals mediaComponentId contributes the
     * language named by its languageIdTo, localized for the tag. Unlike the queries above, it
     * sorts by the translated name.
     */
    @Query("SELECT * FROM media_languages " +
            "INNER JOIN media_language_links ON media_languages.id = media_language_links.languageIdTo " +
            "INNER JOIN media_language_translations ON media_languages.id = media_language_translations.mediaLanguageId " +
            "WHERE media_language_links.videoIdFrom = :mediaComponentId " +
            "AND media_language_translations.metadataLanguageTag = :metadataLanguageTag " +
            "ORDER BY media_language_translations.name ASC")
    fun getLanguagesForComponent(mediaComponentId: String, metadataLanguageTag: String): LiveData<List<LocalizedMediaLanguage>>

    /**
     * Same as getLanguagesForComponent, narrowed to translated names containing filter, with the
     * same wildcard behaviour.
     */
    @Query("SELECT * FROM media_languages " +
            "INNER JOIN media_language_links ON media_languages.id = media_language_links.languageIdTo " +
            "INNER JOIN media_language_translations ON media_languages.id = media_language_translations.mediaLanguageId " +
            "WHERE media_language_links.videoIdFrom = :mediaComponentId " +
            "AND media_language_translations.metadataLanguageTag = :metadataLanguageTag " +
            "AND media_language_translations.name LIKE '%'||:filter||'%' " +
            "ORDER BY media_language_translations.name ASC")
    fun getLanguagesForComponentWithFilter(mediaComponentId: String, filter: String, metadataLanguageTag: String): LiveData<List<LocalizedMediaLanguage>>

    /**
     * Returns raw link rows whose source video is any of mediaComponentIds and whose source
     * language is languageId, with no join and no ordering.
     */
    @Query("SELECT * FROM media_language_links WHERE videoIdFrom IN (:mediaComponentIds) AND languageIdFrom = :languageId")
    suspend fun getLinksForComponentAndLanguage(mediaComponentIds: List<String>, languageId: String): List<MediaLanguageLink>

    /**
     * REPLACE overwrites rows whose keys already exist, so importing the same languages again
     * refreshes them instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(mediaLanguages: List<MediaLanguage>)

    /**
     * Translations likewise replace existing rows with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMediaLanguageTranslations(mediaLanguageTranslations: List<MediaLanguageTranslation>)

    /**
     * Links likewise replace existing rows with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMediaLanguageLinks(mediaLanguageLinks: List<MediaLanguageLink>)

}
