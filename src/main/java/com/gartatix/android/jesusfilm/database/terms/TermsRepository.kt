/*
 * Translates the book names of Bible citations by loading one language's terms once, indexing them
 * by label, and swapping each citation's osisBibleBook for the matching term.
 */
package com.gartatix.android.jesusfilm.database.terms

import com.gartatix.android.jesusfilm.model.TermTranslation
import com.gartatix.android.jesusfilm.network.response.BibleCitations

class TermsRepository(private val termsDao: TermsDao) {

    suspend fun getTranslatedCitations(
        citations: List<BibleCitations>,
        metadataLanguageTag: String
    ): List<BibleCitations> {

        // When labels repeat, associateBy keeps the last translation.
        val terms = getTermsForLanguage(metadataLanguageTag).associateBy { it.label }
        val bibleCitationList = mutableListOf<BibleCitations>()

        citations.forEach { bibleCitation ->
            val term = terms[bibleCitation.osisBibleBook]?.term ?: bibleCitation.osisBibleBook
            // Assigns onto the caller's objects, so the input citations change too; a book with no
            // matching label keeps its name.
            bibleCitation.osisBibleBook = term
            bibleCitationList.add(bibleCitation)
        }

        return bibleCitationList.toList()
    }

    suspend fun getTermsForLanguage(metadataLanguageTag: String): List<TermTranslation> {
        return termsDao.getTermsForLanguage(metadataLanguageTag)
    }
}
