/*
 * Room data access for media: queries join mediaComponents with mediaComponentDescriptions on
 * mediaComponentId and keep only description rows whose languageTag matches the requested metadata
 * language. Several queries also join mediaLinks, going from a container's parentMediaComponentId
 * to its children's childMediaComponentId. Writes go to mediaData and mediaComponentDescriptions.
 * insertOrUpdate and insertOrUpdateMetadata first try an ignoring insert and fall back to an
 * update when Room reports that the row already exists. Suspend functions run once, while queries
 * returning LiveData emit again whenever the tables they read change.
 */
package com.gartatix.android.jesusfilm.database.media

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.google.gson.Gson
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaData
import com.gartatix.android.jesusfilm.model.MediaLanguageLink
import com.gartatix.android.jesusfilm.model.MediaMetadata
import com.gartatix.android.jesusfilm.model.TermTranslation

@Dao
interface MediaDao {
    /**
     * Looks the component up by its own id rather than through mediaLinks, so it also finds a
     * component that has no parent link; the result is null when the component has no description
     * row in metadataLanguage.
     */
    @Query(
        "SELECT * FROM mediaComponents " +
            "INNER JOIN mediaComponentDescriptions ON mediaComponents.mediaComponentId = mediaComponentDescriptions.mediaComponentId " +
            "WHERE mediaComponents.mediaComponentId = :mediaComponentId AND languageTag = :metadataLanguage ORDER BY componentId ASC"
    )
    suspend fun getMediaComponent(mediaComponentId: String, metadataLanguage: String): MediaComponent?

    @Query(
        "SELECT * FROM mediaComponents " +
            "INNER JOIN mediaLinks ON mediaComponents.mediaComponentId = mediaLinks.childMediaComponentId " +
            "INNER JOIN mediaComponentDescriptions ON mediaComponents.mediaComponentId = mediaComponentDescriptions.mediaComponentId " +
            "WHERE parentMediaComponentId = :mediaComponentId AND languageTag = :metadataLanguage ORDER BY componentId ASC"
    )
    /**
     * Filters on parentMediaComponentId, so the id passed here is a container and each emitted
     * value is one of its children; because the return type is a single object, Room emits the
     * first row of the componentId-ordered result, or null when there is none.
     */
    fun getMediaComponentLiveData(
        mediaComponentId: String,
        metadataLanguage: String
    ): LiveData<MediaComponent>

    /**
     * Returns the children of every container in mediaComponentIds as one list; a child linked
     * under two of those containers comes back twice, since each mediaLinks row yields its own
     * joined row.
     */
    @Query(
        "SELECT * FROM mediaComponents " +
            "INNER JOIN mediaLinks ON mediaComponents.mediaComponentId = mediaLinks.childMediaComponentId " +
            "INNER JOIN mediaComponentDescriptions ON mediaComponents.mediaComponentId = mediaComponentDescriptions.mediaComponentId " +
            "WHERE parentMediaComponentId IN (:mediaComponentIds) AND languageTag = :metadataLanguage ORDER BY componentId ASC"
    )
    suspend fun getMediaComponents(
        mediaComponentIds: List<String>,
        metadataLanguage: String
    ): List<MediaComponent>

    /**
     * Unlike the other component queries it neither joins mediaLinks nor orders its rows, and
     * since it is not a suspend function it blocks the calling thread.
     */
    @Query(
        "SELECT * FROM mediaComponents " +
            "INNER JOIN mediaComponentDescriptions ON mediaComponents.mediaComponentId = mediaComponentDescriptions.mediaComponentId " +
            "WHERE languageTag = :metadataLanguage"
    )
    fun getAllComponents(metadataLanguage: String): List<MediaComponent>

    /**
     * Returns every mediaData row, with no language filter.
     */
    @Query("SELECT * FROM mediaData")
    fun getAllContainers(): List<MediaData>

    /**
     * Returns those of the given components that are children of a container with a languageLinks
     * row for mediaLanguageId, with descriptions in metadataLanguage.
     */
    @Query(
        "SELECT * FROM mediaComponents " +
            "INNER JOIN mediaLinks ON mediaComponents.mediaComponentId = mediaLinks.childMediaComponentId " +
            "INNER JOIN mediaComponentDescriptions ON mediaComponents.mediaComponentId = mediaComponentDescriptions.mediaComponentId " +
            "WHERE parentMediaComponentId IN ( SELECT mediaComponentId from languageLinks " +
            "WHERE languageTag = :mediaLanguageId) AND mediaComponents.mediaComponentId IN (:mediaComponentIds) " +
            "AND languageTag = :metadataLanguage ORDER BY componentId ASC"
    )
    suspend fun getMediaComponentsForLanguage(
        mediaComponentIds: List<String>,
        mediaLanguageId: String,
        metadataLanguage: String
    ): List<MediaComponent>

    /**
     * Room returns the new rowId, or -1 when a conflicting row already exists and the insert is
     * skipped; insertOrUpdate depends on that -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnore(component: MediaData): Long

    /**
     * Overwrites only the listed columns, so other mediaData columns such as languageLinksJson
     * keep their stored values, whereas insert with REPLACE swaps out the whole row; with no row
     * for mediaComponentId it changes nothing.
     */
    @Query(
        "UPDATE mediaData SET primaryMediaLanguageId = :primaryMediaLanguageId, " +
            "primaryMediaLanguageName = :primaryMediaLanguageName, " +
            "lengthInMilliseconds = :lengthInMilliseconds, " +
            "isDownloadable = :isDownloadable, " +
            "languageCount = :languageCount, " +
            "containsCount = :containsCount, " +
            "approximateDownloadLowFileSizeInBytes = :approximateDownloadLowFileSizeInBytes, " +
            "approximateDownloadHighFileSizeInBytes = :approximateDownloadHighFileSizeInBytes, " +
            "imageUrlsJson = :imageUrlsJson " +
            "WHERE mediaComponentId = :mediaComponentId"
    )
    fun updateMediaData(
        mediaComponentId: String,
        primaryMediaLanguageId: String,
        primaryMediaLanguageName: String,
        lengthInMilliseconds: Long,
        isDownloadable: Boolean,
        languageCount: Int,
        containsCount: Int,
        approximateDownloadLowFileSizeInBytes: Long,
        approximateDownloadHighFileSizeInBytes: Long,
        imageUrlsJson: String
    )

    /**
     * Clears every mediaData row, with no condition.
     */
    @Query("DELETE FROM mediaData")
    fun deleteAllMediaData()

    /**
     * Removes the descriptions for all languages at once.
     */
    @Query("DELETE FROM mediaComponentDescriptions")
    fun deleteAllMetadata()

    /**
     * Returns -1 when a description row with the same key already exists, which
     * insertOrUpdateMetadata uses to choose the update path.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnoreMetadata(component: MediaMetadata): Long

    /**
     * Room matches the row by the entity's primary key and overwrites all of its mapped columns.
     */
    @Update
    fun updateMetadata(component: MediaMetadata)

    /**
     * On conflict the existing row is deleted and this one is inserted, so the stored row ends up
     * holding exactly this object's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(component: MediaData)

    /**
     * Emits null while no row with that id exists, and emits again whenever mediaData changes.
     */
    @Query("SELECT * FROM mediaData WHERE mediaComponentId = :mediaComponentId")
    fun getMediaItem(mediaComponentId: String): LiveData<MediaData>

    /**
     * Emits the mediaData record combined with its description in metadataLanguage; when there is
     * no description in that language, the inner join yields no row.
     */
    @Query(
        "SELECT * FROM mediaData " +
            "INNER JOIN mediaComponentDescriptions ON mediaData.mediaComponentId = mediaComponentDescriptions.mediaComponentId " +
            "WHERE mediaData.mediaComponentId = :mediaComponentId " +
            "AND mediaComponentDescriptions.languageTag = :metadataLanguage"
    )
    fun getMediaMetadata(
        mediaComponentId: String,
        metadataLanguage: String
    ): LiveData<MediaMetadata>

    @Query(
        "SELECT * FROM mediaData " +
            "INNER JOIN mediaComponentDescriptions ON mediaData.mediaComponentId = mediaComponentDescriptions.mediaComponentId " +
            "WHERE mediaData.mediaComponentId = :mediaComponentId"
    )
    /**
     * Without a language filter this returns one row for each description language of the
     * component.
     */
    fun getMediaMetadatas(mediaComponentId: String): List<MediaMetadata>

    /**
     * Takes no search text: it yields every component that appears as a child in mediaLinks and
     * has a description in metadataLanguage, unordered, with one row per link.
     */
    @Query(
        "SELECT * FROM mediaComponents " +
            "INNER JOIN mediaLinks ON mediaComponents.mediaComponentId = mediaLinks.childMediaComponentId " +
            "INNER JOIN mediaComponentDescriptions ON mediaComponents.mediaComponentId = mediaComponentDescriptions.mediaComponentId " +
            "WHERE languageTag = :metadataLanguage"
    )
    fun searchComponents(metadataLanguage: String): LiveData<List<MediaComponent>>

    /**
     * Despite its name this is an UPDATE: it stores the links string on an existing mediaData row
     * and writes nothing when no row matches id.
     */
    @Query("UPDATE mediaData SET languageLinksJson = :links WHERE mediaComponentId = :id")
    fun insertLinksForComponent(links: String, id: String)

    // Inserts the row, or updates the existing one when the insert was ignored
    fun insertOrUpdate(component: MediaData) {
        // A return of -1 means the ignoring insert hit an existing row, so the fields below are
        // copied onto it; a fresh insert needs no further step.
        if (insertIgnore(component) == -1L) {
            // Image URLs are stored as a JSON string, and a null list is stored as an empty string
            // rather than as JSON null.
            val imageUrlsJson = if (component.imageUrls != null) {
                Gson().toJson(component.imageUrls)
                    .also { Log.v("sync", "imageUrlsJson == $it") }
            } else ""

            val filmType = component.componentType?.value

            // A null primaryMediaLanguageName is written as an empty string, and componentType is
            // not among the updated columns.
            updateMediaData(
                mediaComponentId = component.mediaComponentId,
                primaryMediaLanguageId = component.primaryMediaLanguageId,
                primaryMediaLanguageName = component.primaryMediaLanguageName ?: "",
                lengthInMilliseconds = component.lengthInMilliseconds,
                isDownloadable = component.isDownloadable,
                languageCount = component.languageCount,
                containsCount = component.containsCount,
                approximateDownloadLowFileSizeInBytes = component.approximateDownloadLowFileSizeInBytes,
                approximateDownloadHighFileSizeInBytes = component.approximateDownloadHighFileSizeInBytes,
                imageUrlsJson = imageUrlsJson
            )
        }
    }

    fun insertOrUpdateMetadata(component: MediaMetadata) {
        if (insertIgnoreMetadata(component) == -1L) {
            updateMetadata(component)
        }
    }

    /**
     * Reads the languageId of the link flagged primary for this component; when several links
     * carry the flag, Room returns the first row it finds.
     */
    @Query("SELECT languageId FROM mediaLinks WHERE childMediaComponentId = :mediaComponentId AND primary = 1")
    suspend fun getPrimaryLanguageForMedia(mediaComponentId: String): String

    /**
     * Returns one link row for each language the component is linked with.
     */
    @Query("SELECT * FROM mediaLinks WHERE childMediaComponentId = :mediaComponentId")
    suspend fun getSupportedLanguagesForMedia(mediaComponentId: String): List<MediaLanguageLink>

    /**
     * Works like getSupportedLanguagesForMedia but keeps only the links whose languageId is in
     * ids.
     */
    @Query(
        """
        SELECT *
        FROM mediaLinks
        WHERE childMediaComponentId = :mediaComponentId
        AND languageId IN (:ids)
        """
    )
    suspend fun getSupportedLanguagesForMediaWithFilter(
        mediaComponentId: String,
        ids: List<String>
    ): List<MediaLanguageLink>

    /**
     * Unlike getMediaComponents, this filters on the components' own ids rather than their
     * parents, yet the mediaLinks join still drops components that have no link and repeats those
     * that have several.
     */
    @Query(
        "SELECT * FROM mediaComponents " +
            "INNER JOIN mediaLinks ON mediaComponents.mediaComponentId = mediaLinks.childMediaComponentId " +
            "INNER JOIN mediaComponentDescriptions ON mediaComponents.mediaComponentId = mediaComponentDescriptions.mediaComponentId " +
            "WHERE mediaComponents.mediaComponentId IN (:mediaComponentIds) AND languageTag = :metadataLanguage ORDER BY componentId ASC"
    )
    fun getMediaComponentsLiveData(mediaComponentIds: List<String>, metadataLanguage: String): LiveData<List<MediaComponent>>

    /**
     * Replaces stored term rows that share a key with the given ones, using the same entity and
     * conflict strategy as TermsDao.insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTermTranslations(termTranslations: List<TermTranslation>)
}
