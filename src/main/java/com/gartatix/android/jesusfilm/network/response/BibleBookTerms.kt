/*
 * Holds one LabelObject per Bible book abbreviation, filled by Gson from a JSON response, and lets
 * the whole set be passed between Android components as a Parcelable. Gson sets each of the 66
 * properties from the JSON key named in its SerializedName annotation. To flatten the object,
 * writeToParcel hands each property to its own LabelObject writer in a fixed sequence. CREATOR
 * then reads the same number of LabelObjects back in that sequence and passes them by position to
 * the constructor. Nothing is shared between the steps except the parcel's read/write position, so
 * the write order, the read order and the constructor's parameter order must stay identical.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

//Labels for each Bible book, keyed in JSON by the book's abbreviation
data class BibleBookTerms(
        @SerializedName("1Chr")
        val _1Chr: LabelObject,
        @SerializedName("1Cor")
        val _1Cor: LabelObject,
        @SerializedName("1John")
        val _1John: LabelObject,
        @SerializedName("1Kgs")
        val _1Kgs: LabelObject,
        @SerializedName("1Pet")
        val _1Pet: LabelObject,
        @SerializedName("1Sam")
        val _1Sam: LabelObject,
        @SerializedName("1Thess")
        val _1Thess: LabelObject,
        @SerializedName("1Tim")
        val _1Tim: LabelObject,
        @SerializedName("2Chr")
        val _2Chr: LabelObject,
        @SerializedName("2Cor")
        val _2Cor: LabelObject,
        @SerializedName("2John")
        val _2John: LabelObject,
        @SerializedName("2Kgs")
        val _2Kgs: LabelObject,
        @SerializedName("2Pet")
        val _2Pet: LabelObject,
        @SerializedName("2Sam")
        val _2Sam: LabelObject,
        @SerializedName("2Thess")
        val _2Thess: LabelObject,
        @SerializedName("2Tim")
        val _2Tim: LabelObject,
        @SerializedName("3John")
        val _3John: LabelObject,
        @SerializedName("Acts")
        val _Acts: LabelObject,
        @SerializedName("Amos")
        val _Amos: LabelObject,
        @SerializedName("Col")
        val _Col: LabelObject,
        @SerializedName("Dan")
        val _Dan: LabelObject,
        @SerializedName("Deut")
        val _Deut: LabelObject,
        @SerializedName("Eccl")
        val _Eccl: LabelObject,
        @SerializedName("Eph")
        val _Eph: LabelObject,
        @SerializedName("Esth")
        val _Esth: LabelObject,
        @SerializedName("Exod")
        val _Exod: LabelObject,
        @SerializedName("Ezek")
        val _Ezek: LabelObject,
        @SerializedName("Ezra")
        val _Ezra: LabelObject,
        @SerializedName("Gal")
        val _Gal: LabelObject,
        @SerializedName("Gen")
        val _Gen: LabelObject,
        @SerializedName("Hab")
        val _Hab: LabelObject,
        @SerializedName("Hag")
        val _Hag: LabelObject,
        @SerializedName("Heb")
        val _Heb: LabelObject,
        @SerializedName("Hos")
        val _Hos: LabelObject,
        @SerializedName("Isa")
        val _Isa: LabelObject,
        @SerializedName("Jas")
        val _Jas: LabelObject,
        @SerializedName("Jer")
        val _Jer: LabelObject,
        @SerializedName("Job")
        val _Job: LabelObject,
        @SerializedName("Joel")
        val _Joel: LabelObject,
        @SerializedName("John")
        val _John: LabelObject,
        @SerializedName("Jonah")
        val _Jonah: LabelObject,
        @SerializedName("Josh")
        val _Josh: LabelObject,
        @SerializedName("Jude")
        val _Jude: LabelObject,
        @SerializedName("Judg")
        val _Judg: LabelObject,
        @SerializedName("Lam")
        val _Lam: LabelObject,
        @SerializedName("Lev")
        val _Lev: LabelObject,
        @SerializedName("Luke")
        val _Luke: LabelObject,
        @SerializedName("Mal")
        val _Mal: LabelObject,
        @SerializedName("Mark")
        val _Mark: LabelObject,
        @SerializedName("Matt")
        val _Matt: LabelObject,
        @SerializedName("Mic")
        val _Mic: LabelObject,
        @SerializedName("Nah")
        val _Nah: LabelObject,
        @SerializedName("Neh")
        val _Neh: LabelObject,
        @SerializedName("Num")
        val _Num: LabelObject,
        @SerializedName("Obad")
        val _Obad: LabelObject,
        @SerializedName("Phil")
        val _Phil: LabelObject,
        @SerializedName("Phlm")
        val _Phlm: LabelObject,
        @SerializedName("Prov")
        val _Prov: LabelObject,
        @SerializedName("Ps")
        val _Ps: LabelObject,
        @SerializedName("Rev")
        val _Rev: LabelObject,
        @SerializedName("Rom")
        val _Rom: LabelObject,
        @SerializedName("Ruth")
        val _Ruth: LabelObject,
        @SerializedName("Song")
        val _Song: LabelObject,
        @SerializedName("Titus")
        val _Titus: LabelObject,
        @SerializedName("Zech")
        val _Zech: LabelObject,
        @SerializedName("Zeph")
        val _Zeph: LabelObject
) : Parcelable {

    // Returning 0 leaves the CONTENTS_FILE_DESCRIPTOR bit unset, declaring that the flattened form
    // carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Adds no header, count, version or null marker of its own, so the parcel holds only the 66
    // label payloads back to back, and flags are passed through unchanged to every LabelObject
    // writer.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The sequence follows the constructor parameters, which are sorted by JSON key with
        // digit-led keys first, so "1Chr" precedes "2Chr", which precedes "Acts". The parcel
        // stores no keys, so each label can be recovered only by its position; adding, removing or
        // reordering a property means editing this list, the constructor and the read list in
        // createFromParcel together.
        _1Chr.writeToParcel(dest, flags)
        _1Cor.writeToParcel(dest, flags)
        _1John.writeToParcel(dest, flags)
        _1Kgs.writeToParcel(dest, flags)
        _1Pet.writeToParcel(dest, flags)
        _1Sam.writeToParcel(dest, flags)
        _1Thess.writeToParcel(dest, flags)
        _1Tim.writeToParcel(dest, flags)
        _2Chr.writeToParcel(dest, flags)
        _2Cor.writeToParcel(dest, flags)
        _2John.writeToParcel(dest, flags)
        _2Kgs.writeToParcel(dest, flags)
        _2Pet.writeToParcel(dest, flags)
        _2Sam.writeToParcel(dest, flags)
        _2Thess.writeToParcel(dest, flags)
        _2Tim.writeToParcel(dest, flags)
        _3John.writeToParcel(dest, flags)
        // Last of the digit-prefixed keys; from here on the order is plain alphabetical by key,
        // for example "Job" before "Joel" before "John" before "Jonah".
        _Acts.writeToParcel(dest, flags)
        _Amos.writeToParcel(dest, flags)
        _Col.writeToParcel(dest, flags)
        _Dan.writeToParcel(dest, flags)
        _Deut.writeToParcel(dest, flags)
        _Eccl.writeToParcel(dest, flags)
        _Eph.writeToParcel(dest, flags)
        _Esth.writeToParcel(dest, flags)
        _Exod.writeToParcel(dest, flags)
        _Ezek.writeToParcel(dest, flags)
        _Ezra.writeToParcel(dest, flags)
        _Gal.writeToParcel(dest, flags)
        _Gen.writeToParcel(dest, flags)
        _Hab.writeToParcel(dest, flags)
        _Hag.writeToParcel(dest, flags)
        _Heb.writeToParcel(dest, flags)
        _Hos.writeToParcel(dest, flags)
        _Isa.writeToParcel(dest, flags)
        _Jas.writeToParcel(dest, flags)
        _Jer.writeToParcel(dest, flags)
        _Job.writeToParcel(dest, flags)
        _Joel.writeToParcel(dest, flags)
        // "John" sits between "Joel" and "Jonah" because the keys are compared character by
        // character: "Joe" sorts before "Joh", and "Joh" before "Jon". A new key inserted here
        // must follow the same comparison, or every later label would be read into the wrong
        // field.
        _John.writeToParcel(dest, flags)
        _Jonah.writeToParcel(dest, flags)
        _Josh.writeToParcel(dest, flags)
        _Jude.writeToParcel(dest, flags)
        _Judg.writeToParcel(dest, flags)
        _Lam.writeToParcel(dest, flags)
        _Lev.writeToParcel(dest, flags)
        _Luke.writeToParcel(dest, flags)
        _Mal.writeToParcel(dest, flags)
        _Mark.writeToParcel(dest, flags)
        _Matt.writeToParcel(dest, flags)
        _Mic.writeToParcel(dest, flags)
        _Nah.writeToParcel(dest, flags)
        _Neh.writeToParcel(dest, flags)
        _Num.writeToParcel(dest, flags)
        _Obad.writeToParcel(dest, flags)
        _Phil.writeToParcel(dest, flags)
        _Phlm.writeToParcel(dest, flags)
        _Prov.writeToParcel(dest, flags)
        _Ps.writeToParcel(dest, flags)
        _Rev.writeToParcel(dest, flags)
        _Rom.writeToParcel(dest, flags)
        _Ruth.writeToParcel(dest, flags)
        _Song.writeToParcel(dest, flags)
        _Titus.writeToParcel(dest, flags)
        _Zech.writeToParcel(dest, flags)
        // Final write, so the reader must consume exactly 66 labels to end at the same parcel
        // position. If a write in the middle were dropped, every later label would shift by one
        // field. With _Acts omitted, for example, the Amos data would land in the Acts parameter,
        // and the last read would consume whatever a caller wrote after this object.
        _Zeph.writeToParcel(dest, flags)
    }

    // The companion holds the factory that Android's Parcel machinery uses to rebuild instances.
    // It is the only way to read back what writeToParcel produced, because the data class
    // constructor needs all 66 labels at once.
    companion object {
        /**
         * Exposes CREATOR as a public static field on the JVM class rather than behind a companion
         * getter, which is the form Android looks up by name when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BibleBookTerms> = object : Parcelable.Creator<BibleBookTerms> {
            // Reads the labels in the order writeToParcel wrote them and never rewinds the parcel,
            // so it must be called with the parcel positioned at the start of this object's data.
            override fun createFromParcel(parcel: Parcel): BibleBookTerms {
                // Makes 66 reads, one per constructor parameter. Kotlin evaluates arguments left
                // to right, so the first call consumes the bytes written for _1Chr and the last
                // those for _Zeph. Turning this into named arguments or reordering the calls would
                // change which bytes feed which field.
                return BibleBookTerms(LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel))
            }

            // Used by Android when it needs an array of this type to unparcel a typed array. Every
            // slot starts as null, and the elements are filled in afterwards by createFromParcel.
            // A size of 0 gives an empty array.
            override fun newArray(size: Int): Array<BibleBookTerms?> {
                return arrayOfNulls(size)
            }
        }
    }
}
