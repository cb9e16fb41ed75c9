/*
 * Flattens a parsed taxonomies payload into TermTranslation records. asTermTranslations visits the
 * five optional categories of embedded.taxonomies and hands each category's terms object to
 * membersToTerms. membersToTerms reads every instance field through its getter by reflection and
 * emits one translation per field.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcelable
import android.util.Log
import com.google.gson.annotations.SerializedName
import com.gartatix.android.jesusfilm.model.TermTranslation
import kotlinx.parcelize.Parcelize
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

@Parcelize
data class TaxonomiesResponse(
    @SerializedName(value = "_embedded")
    val embedded: TaxonomiesObject
) : Parcelable{

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun asTermTranslations(): List<TermTranslation> {
        // Filled category by category, so entries come grouped as content types, genres, Bible
        // books, sub-types, then types.
        val translations = mutableListOf<TermTranslation>()
        Log.v("taxonomis", "getting term translations")

        // Content Types
        embedded.taxonomies.contentTypes?.terms.membersToTerms().let(translations::addAll)
        embedded.taxonomies.genres?.terms.membersToTerms().let(translations::addAll)
        embedded.taxonomies.osisBibleBooks?.terms.membersToTerms().let(translations::addAll)
        embedded.taxonomies.subTypes?.terms.membersToTerms().let(translations::addAll)
        embedded.taxonomies.types?.terms.membersToTerms().let(translations::addAll)

        return translations
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    private fun Any?.membersToTerms(): MutableList<TermTranslation> {
        val termTranslations = mutableListOf<TermTranslation>()
        // A null receiver, from a missing category or terms object, gives an empty list instead of
        // failing.
        this ?: return termTranslations

        // Loop through the given object's properties
        for (property in this.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }) {
            // Get the LabelObject of the term property
            val labelObject = this.javaClass
                        .getMethod("get${property.name.capitalize()}")
                        .invoke(this) as LabelObject

            // Map into a TermTranslation object
            val termId = property.name
                    .run { if (startsWith("_")) this.drop(1) else this }

            // Each field needs a public get-prefixed getter that returns a LabelObject, or
            // getMethod or the cast throws. A leading underscore is dropped, so a field named _x
            // gives term id x.
            termTranslations.add(
                TermTranslation(
                    labelObject.metadataLanguageTag,
                    termId,
                    labelObject.label
                )
            )
        }

        return termTranslations
    }
}
