/*
 * Room row recording a watched media item, keyed by the component-language pair, which can also
 * pass between Android components as a Parcelable. writeToParcel and CREATOR must stay in step:
 * both handle the component id, the language id and then the date, in that order.
 */
package com.gartatix.android.jesusfilm.database.history

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.NonNull
import androidx.room.Entity
import com.gartatix.android.jesusfilm.model.MediaItem
import java.util.Date

@Entity(tableName = "history", primaryKeys = ["mediaComponentId", "mediaLanguageId"])
class History(
    @NonNull override val mediaComponentId: String,
    @NonNull override val mediaLanguageId: String,
    val dateAdded: Date
) : MediaItem(mediaComponentId, mediaLanguageId), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mediaComponentId)
        out.writeString(mediaLanguageId)
        out.writeSerializable(dateAdded)
    }

    companion object CREATOR : Parcelable.Creator<History> {
        /**
         * The !! and the cast throw if the parcel was not written by writeToParcel above, for
         * instance if the fields are read in another order.
         */
        override fun createFromParcel(parcel: Parcel): History = History(parcel.readString()!!, parcel.readString()!!, parcel.readSerializable() as Date)
        override fun newArray(size: Int) = arrayOfNulls<History?>(size)
    }
}
