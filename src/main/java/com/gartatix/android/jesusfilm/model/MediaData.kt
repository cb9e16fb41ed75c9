/*
 * Holds one media component's metadata as a mutable Parcelable value and converts it into other
 * forms. equals compares every constructor property, while hashCode covers a subset of them.
 * asMediaItemJava maps the fields into MediaDataJava and turns the string ids into typed ids, and
 * getHlsUrl builds a stream address from the stream URL setting. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Each nullable enum and
 * nested object is preceded by a 0/1 int flag.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable

import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanCacheDatabase.MediaComponents
import com.gartatix.android.jesusfilm.network.response.BibleCitations
import com.gartatix.android.jesusfilm.util.SystemPreferences

import org.apache.commons.lang3.builder.HashCodeBuilder
import org.apache.commons.lang3.builder.ToStringBuilder
import org.slf4j.LoggerFactory

data class MediaData(var mediaComponentId: String,
                     var componentType: MediaComponents.ComponentType? = null,
                     var primaryMediaLanguageId: String = "",
                     var primaryMediaLanguageName: String? = null,
                     var subType: String? = null,
                     var contentType: MediaComponents.ContentType? = null,
                     var lengthInMilliseconds: Long = 0.toLong(),
                     var isDownloadable: Boolean = false,
                     var languageCount: Int = 0,
                     var containsCount: Int = 0,
                     var approximateDownloadLowFileSizeInBytes: Long = 0.toLong(),
                     var approximateDownloadHighFileSizeInBytes: Long = 0.toLong(),
                     var bibleCitations: List<BibleCitations> = emptyList(),
                     var mediaComponentLinks: List<String>? = null,
                     var imageUrls: ImageUrls? = null): Parcelable {

    // Evaluated once at construction; later changes to the type do not update it.
    val isContainer: Boolean = componentType == MediaComponents.ComponentType.Container

    /**
     * Like isContainer, this is fixed at construction, here from contentType.
     */
    val isVideo: Boolean = contentType == MediaComponents.ContentType.Video

    override fun hashCode(): Int {
        // HashCodeBuilder needs two odd seeds, and 781 and 437 are odd. The citation and link
        // lists are not appended even though equals compares them, so objects that differ only
        // there share a hash, which the equals contract allows. imageUrls is appended field by
        // field, so a null imageUrls contributes nulls in their place.
        val hash = HashCodeBuilder(781, 437)
                .append(mediaComponentId)
                .append(componentType)
                .append(primaryMediaLanguageId)
                .append(primaryMediaLanguageName)
                .append(subType)
                .append(contentType)
                .append(lengthInMilliseconds)
                .append(isDownloadable)
                .append(languageCount)
                .append(imageUrls?.hd)
                .append(imageUrls?.mobileCinematicLow)
                .append(imageUrls?.mobileCinematicHigh)
                .append(imageUrls?.mobileCinematicVeryLow)
                .append(imageUrls?.banner440x250)
                .append(imageUrls?.banner600x338)
                .append(imageUrls?.banner880x412)
                .append(imageUrls?.banner880x441)
                .append(containsCount)
                .append(approximateDownloadLowFileSizeInBytes)
                .append(approximateDownloadHighFileSizeInBytes)

        return hash.toHashCode()
    }

    override fun toString(): String {
        // Reflection lists every instance field, including the derived isContainer and isVideo.
        return ToStringBuilder.reflectionToString(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This requires the exact runtime class, so only another MediaData can match.
        if (javaClass != other?.javaClass) return false

        other as MediaData

        if (mediaComponentId != other.mediaComponentId) return false
        if (componentType != other.componentType) return false
        if (primaryMediaLanguageId != other.primaryMediaLanguageId) return false
        if (primaryMediaLanguageName != other.primaryMediaLanguageName) return false
        if (subType != other.subType) return false
        if (contentType != other.contentType) return false
        if (lengthInMilliseconds != other.lengthInMilliseconds) return false
        if (isDownloadable != other.isDownloadable) return false
        if (languageCount != other.languageCount) return false
        if (containsCount != other.containsCount) return false
        if (approximateDownloadLowFileSizeInBytes != other.approximateDownloadLowFileSizeInBytes) return false
        if (approximateDownloadHighFileSizeInBytes != other.approximateDownloadHighFileSizeInBytes) return false
        // List equality is element by element, so two lists with the same citations in a different
        // order are unequal.
        if (bibleCitations != other.bibleCitations) return false
        if (mediaComponentLinks != other.mediaComponentLinks) return false
        if (imageUrls != other.imageUrls) return false

        return true
    }

    fun asMediaItemJava(): MediaDataJava {
        // Passes empty strings as the title and description.
        return asMediaItemJava("", "")
    }

    fun asMediaItemJava(title: String, desc: String): MediaDataJava {
        // primaryMediaLanguageId must hold a decimal integer, because toInt throws
        // NumberFormatException otherwise, including for the default empty string.
        // lengthInMilliseconds is narrowed to Int, so lengths above Int.MAX_VALUE milliseconds
        // (about 24.8 days) wrap. bibleCitations and mediaComponentLinks are not passed on.
        return MediaDataJava(MediaComponentId.createFromStringFromWeb(mediaComponentId),
                componentType,
                MediaLanguageId.createFromStringFromWeb(primaryMediaLanguageId.toInt()),
                primaryMediaLanguageName,
                subType,
                contentType,
                title,
                desc,
                lengthInMilliseconds.toInt(),
                isDownloadable,
                languageCount,
                imageUrls?.hd,
                imageUrls?.mobileCinematicLow,
                imageUrls?.mobileCinematicHigh,
                imageUrls?.mobileCinematicVeryLow,
                imageUrls?.banner440x250,
                imageUrls?.banner600x338,
                imageUrls?.banner880x412,
                imageUrls?.banner880x441,
                containsCount,
                approximateDownloadLowFileSizeInBytes,
                approximateDownloadHighFileSizeInBytes)
    }

    /**
     * The ids and session are inserted without URL encoding, so they must already be URL-safe. The
     * stream host is the media stream URL setting.
     */
    fun getHlsUrl(languageId: String, sessionId: String): String {
        // The stream setting is joined directly to "hls/", so it needs a trailing slash. For
        // component 1_x, language 529 and session s, the appended part is
        // hls/1_x/529?apiSessionId=s.
        return "${SystemPreferences.getInstance().mediaStreamUrl}hls/$mediaComponentId/$languageId?apiSessionId=$sessionId"
    }

    companion object {
        private val logger = LoggerFactory.getLogger(MediaData::class.java)

        @JvmField val CREATOR = object : Parcelable.Creator<MediaData> {
            override fun createFromParcel(source: Parcel): MediaData {
                // Reads in exactly the order writeToParcel writes. The two !! strings match fields
                // that writeToParcel writes from non-null properties. Each flagged field first
                // consumes an int: 0 means null, and otherwise the enum name or ImageUrls follows.
                // valueOf throws IllegalArgumentException if the name matches no constant.
                return MediaData(source.readString()!!,
                    if (source.readInt() == 0) null else MediaComponents.ComponentType.valueOf(source.readString()!!),
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else MediaComponents.ContentType.valueOf(source.readString()!!),
                    source.readLong(),
                    source.readInt() != 0,
                    source.readInt(),
                    source.readInt(),
                    source.readLong(),
                    source.readLong(),
                    getCitations(source),
                    source.createStringArrayList(),
                    if (source.readInt() == 0) null else ImageUrls.CREATOR.createFromParcel(source)
                )
            }

            // Reads the count that writeToParcel puts before the citations, then that many
            // citations through BibleCitations.CREATOR. A count of 0 gives an empty list.
            private fun getCitations(source: Parcel): MutableList<BibleCitations> {
                val size = source.readInt()
                val citations = ArrayList<BibleCitations>(size)
                for (i in 0 until size) {
                    citations.add(BibleCitations.CREATOR.createFromParcel(source))
                }
                return citations
            }

            // Parcelable.Creator requires this to build typed arrays, and every entry starts as
            // null.
            override fun newArray(size: Int): Array<MediaData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The field order here is the wire format. Any change must be mirrored in
        // CREATOR.createFromParcel, or later fields are read from the wrong positions.
        dest.writeString(mediaComponentId)

        // Enums are stored by name behind a presence flag, so a renamed constant makes valueOf
        // throw when the parcel is read.
        if(componentType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(componentType!!.name)
        }

        dest.writeString(primaryMediaLanguageId)
        dest.writeString(primaryMediaLanguageName)
        dest.writeString(subType)

        if (contentType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(contentType!!.name)
        }

        dest.writeLong(lengthInMilliseconds)
        // Booleans are written as 1 or 0 and read back as true for any nonzero value.
        dest.writeInt(if (isDownloadable) 1 else 0)
        dest.writeInt(languageCount)
        dest.writeInt(containsCount)
        dest.writeLong(approximateDownloadLowFileSizeInBytes)
        dest.writeLong(approximateDownloadHighFileSizeInBytes)
        // This size prefix tells getCitations how many citations follow.
        dest.writeInt(bibleCitations.size)

        bibleCitations.forEach { citation ->
            citation.writeToParcel(dest, flags)
        }

        // A null list is written as a marker that createStringArrayList turns back into null.
        dest.writeStringList(mediaComponentLinks)

        // This uses the same presence flag as the enums, and the nested ImageUrls then writes its
        // own fields.
        if (imageUrls == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            imageUrls!!.writeToParcel(dest, flags)
        }
    }
}
