/*
 * Holds one media component as Gson reads it from JSON, with the "mediaComponentId" key mapped to
 * id, and turns it into the app's model types. asMediaItem and asMediaMetadata split the fields
 * into an item half and a metadata half, asMediaComponent pairs the two, and asMediaLanguageLinks
 * makes one link per language id. The class is also Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in exactly the same order, and int flags mark
 * the nullable values, so a new field must go in at the same position in both.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanCacheDatabase
import com.gartatix.android.jesusfilm.model.ImageUrls
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaData
import com.gartatix.android.jesusfilm.model.MediaLanguageLink
import com.gartatix.android.jesusfilm.model.MediaMetadata

data class MediaObject(
    @SerializedName("mediaComponentId") var id: String = "-1",
    var componentType: String? = null,
    var subType: String? = null,
    var contentType: String = "video",
    var imageUrls: ImageUrls? = null,
    var lengthInMilliseconds: Long = -1,
    var containsCount: Int = 0,
    var isDownloadable: Boolean = false,
    var downloadSizes: DownloadSizes,
    var bibleCitations: List<BibleCitations>,
    var primaryLanguageId: Int? = null,
    var languageIds: List<Int>? = ArrayList(),
    var title: String = "",
    var shortDescription: String = "",
    var longDescription: String = "",
    var studyQuestions: List<String>? = null,
    var metadataLanguageTag: String = "en"
) : Parcelable {

    fun asMediaItem(): MediaData {
        // languageCount is the size of languageIds, or 0 when the list is null; for example, ids
        // [5, 7, 9] give 3.
        val size = languageIds?.size ?: 0
        // The id, component type and primary language go in by position and the rest by name; a
        // null primaryLanguageId becomes the text "null" through Kotlin's nullable toString.
        return MediaData(
            id,
            DratevanCacheDatabase.MediaComponents.ComponentType.from(componentType),
            primaryLanguageId.toString(),
            subType = subType,
            contentType = DratevanCacheDatabase.MediaComponents.ContentType.from(contentType),
            imageUrls = imageUrls,
            lengthInMilliseconds = lengthInMilliseconds,
            isDownloadable = isDownloadable,
            languageCount = size,
            containsCount = containsCount,
            approximateDownloadLowFileSizeInBytes = downloadSizes.approximateSmallDownloadSizeInBytes,
            approximateDownloadHighFileSizeInBytes = downloadSizes.approximateLargeDownloadSizeInBytes,
            bibleCitations = bibleCitations
        )
    }

    /**
     * The languageTag argument is used only when it is non-null; asMediaComponent passes nothing,
     * so it falls back to metadataLanguageTag.
     */
    fun asMediaMetadata(languageTag: String? = null): MediaMetadata = MediaMetadata(
        id,
        title,
        shortDescription,
        longDescription,
        studyQuestions,
        languageTag ?: metadataLanguageTag
    )

    /**
     * Both halves are built from the same current field values, so they share the same id.
     */
    fun asMediaComponent(): MediaComponent = MediaComponent(asMediaItem(), asMediaMetadata())

    /**
     * Returns null, not an empty list, when languageIds is null; ids [5, 7] give two links, (id,
     * "5") and (id, "7").
     */
    fun asMediaLanguageLinks(): List<MediaLanguageLink>? = languageIds?.map {
        MediaLanguageLink(id, it.toString())
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(componentType)
        parcel.writeString(subType)
        parcel.writeString(contentType)
        // A 0/1 int flag comes before the nullable imageUrls so the reader knows whether ImageUrls
        // data follows.
        if (imageUrls == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            imageUrls!!.writeToParcel(parcel, flags)
        }
        parcel.writeLong(lengthInMilliseconds)
        parcel.writeInt(containsCount)
        // The Boolean is stored as an int 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isDownloadable) 1 else 0)
        // downloadSizes is non-null and written without a flag, so createFromParcel always reads
        // it.
        downloadSizes.writeToParcel(parcel, flags)
        val bibleCitationsList = bibleCitations
        // The count is written before the elements so the reader knows how many to read; an empty
        // list writes just 0.
        parcel.writeInt(bibleCitationsList.size)
        for (bibleCitation in bibleCitationsList) {
            bibleCitation.writeToParcel(parcel, flags)
        }

        if (primaryLanguageId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(primaryLanguageId!!)
        }

        // Null and empty stay distinct: null writes a single 0, while an empty list writes 1 and
        // then a count of 0.
        if (languageIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val languageIds = languageIds!!
            parcel.writeInt(languageIds.size)
            for (languageId in languageIds) {
                parcel.writeInt(languageId)
            }
        }
        parcel.writeString(title)
        parcel.writeString(shortDescription)
        parcel.writeString(longDescription)
        // writeStringList handles a null list itself and is matched by createStringArrayList on
        // the read side.
        parcel.writeStringList(studyQuestions)
        parcel.writeString(metadataLanguageTag)
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * read.
     */
    class Creator : Parcelable.Creator<MediaObject> {
        override fun createFromParcel(parcelIn: Parcel): MediaObject {
            // The !! asserts hold because these strings were written from non-null properties.
            val id = parcelIn.readString()!!
            val componentType = parcelIn.readString()
            val subType = parcelIn.readString()
            val contentType = parcelIn.readString()!!
            // The flag is read first; only when it is nonzero does the ImageUrls data follow.
            val imageUrls = if (parcelIn.readInt() == 0) null else ImageUrls.CREATOR.createFromParcel(parcelIn)
            val lengthInMilliseconds = parcelIn.readLong()
            val containsCount = parcelIn.readInt()
            val isDownloadable = parcelIn.readInt() != 0
            val downloadSizes = DownloadSizes.CREATOR.createFromParcel(parcelIn)
            val bibleCitationsCount = parcelIn.readInt()
            val bibleCitations = ArrayList<BibleCitations>(bibleCitationsCount)
            for (index in 0 until bibleCitationsCount) {
                bibleCitations.add(BibleCitations.CREATOR.createFromParcel(parcelIn))
            }
            // Reads the flag, then the value only if the flag is nonzero, which mirrors the two
            // writes.
            val primaryLanguageId = if (parcelIn.readInt() == 0) null else parcelIn.readInt()
            val languageIds: ArrayList<Int>?
            if (parcelIn.readInt() == 0) {
                languageIds = null
            } else {
                val languageIdsCount = parcelIn.readInt()
                languageIds = ArrayList(languageIdsCount)
                for (index in 0 until languageIdsCount) {
                    languageIds.add(parcelIn.readInt())
                }
            }
            val title = parcelIn.readString()!!
            val shortDescription = parcelIn.readString()!!
            val longDescription = parcelIn.readString()!!
            // A study-question list that was null when written comes back as null.
            val studyQuestions = parcelIn.createStringArrayList()
            val metadataLanguageTag = parcelIn.readString()!!
            return MediaObject(
                id,
                componentType,
                subType,
                contentType,
                imageUrls,
                lengthInMilliseconds,
                containsCount,
                isDownloadable,
                downloadSizes,
                bibleCitations,
                primaryLanguageId,
                languageIds,
                title,
                shortDescription,
                longDescription,
                studyQuestions,
                metadataLanguageTag
            )
        }

        override fun newArray(size: Int): Array<MediaObject?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<MediaObject> = Creator()
    }
}
