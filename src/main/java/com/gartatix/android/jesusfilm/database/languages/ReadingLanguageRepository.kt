package com.gartatix.android.jesusfilm.database.languages

import com.gartatix.android.jesusfilm.model.ReadingLanguage

/**
 * A repository giving access to [ReadingLanguage]s stored in the internal database.
 */
class ReadingLanguageRepository(private val readingLanguageDao: ReadingLanguageDao) {
    suspend fun getLanguages() = readingLanguageDao.getLanguages()

    suspend fun getLanguagesForSearch(query: String) = readingLanguageDao.getLanguages()
}
