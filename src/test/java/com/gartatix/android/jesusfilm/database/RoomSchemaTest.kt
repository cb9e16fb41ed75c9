/*
 * Checks the Room schemas and DAO queries of the app's two databases, the catalogue cache and the
 * user database, by writing rows the way the app does and reading them back. Blocking DAO calls
 * run through io on the IO dispatcher. LiveData queries are read through await, which idles the
 * main looper until the first value arrives. Each test writes every row first, then asserts
 * through both plain and LiveData queries. Several inserts overwrite earlier rows on purpose, so
 * the assertions also cover replace-on-conflict behaviour.
 */
package com.gartatix.android.jesusfilm.database

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.favorite.Favorite
import com.gartatix.android.jesusfilm.database.history.History
import com.gartatix.android.jesusfilm.database.terms.TermsRepository
import com.gartatix.android.jesusfilm.database.user.UserDatabase
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanCacheDatabase.MediaComponents.ComponentType
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanCacheDatabase.MediaComponents.ContentType
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.CountryTranslation
import com.gartatix.android.jesusfilm.model.ImageUrls
import com.gartatix.android.jesusfilm.model.MediaData
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguageLink
import com.gartatix.android.jesusfilm.model.MediaLanguageTranslation
import com.gartatix.android.jesusfilm.model.MediaMetadata
import com.gartatix.android.jesusfilm.model.ReadingLanguage
import com.gartatix.android.jesusfilm.model.SpokenLanguage
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.model.SuggestedLanguage
import com.gartatix.android.jesusfilm.model.TermTranslation
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import com.gartatix.android.jesusfilm.network.response.BibleCitations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import com.gartatix.android.jesusfilm.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Opens both Room databases through the app's builders, writes rows through the DAOs the way the
 * sync and the screens do, and reads them back through each kind of query they use.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class RoomSchemaTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Room refuses blocking calls on the main thread, which is the test's thread. */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Registers an observer forever and idles the main looper in 5 ms steps until the first
     * emission or a 5 second deadline. It then removes the observer and returns the first value.
     */
    private fun <T> LiveData<T>.await(): T? {
        var result: T? = null
        var emitted = false
        // A separate emitted flag is needed because a LiveData may legitimately emit null, which
        // result alone could not tell apart from no emission.
        val observer = androidx.lifecycle.Observer<T> { result = it; emitted = true }
        observeForever(observer)
        val deadline = System.currentTimeMillis() + 5000
        while (!emitted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        removeObserver(observer)
        // Fails the test when nothing was emitted before the deadline; a null that was emitted
        // passes.
        check(emitted) { "no value emitted" }
        return result
    }

    @Test
    fun cacheDatabase() {
        // Opens the cache database through the app's builder, with an IO-dispatcher scope.
        val db = DratevanCacheDb.getDatabase(app, CoroutineScope(Dispatchers.IO))
        val media = db.mediaDao()
        val languages = db.mediaLanguageDao()
        val countries = db.countryDao()
        val film = MediaData("1_jf-0-0", ComponentType.Content, "529", "English", "featureFilm", ContentType.Video,
            7_000L, true, 2, 0, 10L, 20L, listOf(BibleCitations("Matt", 1, 1, 2, 3)), null, ImageUrls(hd = "hd.jpg"))
        io {
            db.readingLanguageDao().insertAll(listOf(ReadingLanguage("en", "English", null), ReadingLanguage("fr", "French", "Français")))
            media.insertOrUpdate(film)
            // A container built with default values for everything but its id, type, content type
            // and count.
            media.insertOrUpdate(MediaData("JFP-Featured", ComponentType.Container, contentType = ContentType.None, containsCount = 1))
            // Same id as film, so insertOrUpdate replaces the row; the later read expects 8000,
            // not 7000.
            media.insertOrUpdate(film.copy(lengthInMilliseconds = 8_000L))
            // The child ids are passed as a JSON array string; getAllContainers later returns them
            // as a list.
            media.insertLinksForComponent("[\"1_jf-0-0\"]", "JFP-Featured")
            listOf("en", "fr").forEach { media.insertOrUpdateMetadata(MediaMetadata("1_jf-0-0", "JESUS $it", "s", "l", listOf("q"), it)) }
            // Replaces the fr row written just above, because it has the same component and tag.
            // After this, getMediaMetadatas finds 2 rows (en and fr), not 3.
            media.insertOrUpdateMetadata(MediaMetadata("1_jf-0-0", "JÉSUS", "s", "l", null, "fr"))
            media.insertOrUpdateMetadata(MediaMetadata("JFP-Featured", "Featured", "", "", null, "en"))
            media.insertTermTranslations(listOf(TermTranslation("fr", "Matt", "Matthieu")))
            languages.insertAll(listOf(MediaLanguage("529", "English", "English", "eng", "en", 5, null, "US"),
                MediaLanguage("496", "French", "Français", "fra", "fr", 3, null, "FR")))
            // 496 has only an English translation. Yet the French queries below still list it as
            // French, so languages without a translation in the asked tag must still come back.
            languages.insertMediaLanguageTranslations(listOf(MediaLanguageTranslation("529", "English", "en"),
                MediaLanguageTranslation("529", "Anglais", "fr"), MediaLanguageTranslation("496", "French", "en")))
            // Links the film to both languages; getSupportedLanguagesForMedia relies on these
            // links.
            languages.insertMediaLanguageLinks(listOf(MediaLanguageLink("1_jf-0-0", "529"), MediaLanguageLink("1_jf-0-0", "496")))
            countries.insertAll(listOf(Country("US", "United States", "North America", 2, 300L, 1.0, 2.0)))
            countries.insertCountryNames(listOf(CountryTranslation("US", "États-Unis", "fr")))
            countries.insertSuggestedLanguages(listOf(SuggestedLanguage("US", "529", 1)))
            countries.insertSpokenLanguages(listOf(SpokenLanguage("US", "529", 1000)))
        }
        io {
            // Reading languages come back in id order: en, then fr.
            assertEquals(listOf("en", "fr"), db.readingLanguageDao().getLanguages().map { it.id })
            val component = media.getMediaComponent("1_jf-0-0", "fr")!!
            assertEquals("JÉSUS", component.metadata.title)
            assertEquals(8_000L, component.data.lengthInMilliseconds)
            assertEquals("Matt", component.data.bibleCitations[0].osisBibleBook)
            assertEquals(listOf("1_jf-0-0"), media.getMediaComponents(listOf("1_jf-0-0"), "en").map { it.mediaComponentId })
            assertEquals(2, media.getMediaComponentsForLanguage(listOf("1_jf-0-0"), "496", "en").single().data.languageCount)
            assertEquals(listOf("1_jf-0-0"), media.getAllContainers().single().mediaComponentLinks)
            // Both the film and the container have English metadata, so 2 components come back.
            assertEquals(2, media.getAllComponents("en").size)
            assertEquals(2, media.getMediaMetadatas("1_jf-0-0").size)
            assertEquals("529", media.getPrimaryLanguageForMedia("1_jf-0-0"))
            assertEquals(2, media.getSupportedLanguagesForMedia("1_jf-0-0").size)
            // The filter list keeps only language 496 of the film's two linked languages.
            assertEquals("496", media.getSupportedLanguagesForMediaWithFilter("1_jf-0-0", listOf("496")).single().languageId)
            assertEquals("Anglais", languages.getLocalizedLanguageForId("529", "fr").name)
            assertEquals(listOf("Anglais", "French"), languages.getLocalizedLanguagesForIds(listOf("529", "496"), "fr").map { it.name })
            assertEquals(2, languages.getLanguagesForIds(listOf("529", "496")).size)
            assertEquals("fra", languages.getLanguageForId("496").iso3)
            assertEquals(listOf("English", "French"), languages.getLanguages().map { it.name })
            // Only one of the two links is for language 529.
            assertEquals(1, languages.getLinksForComponentAndLanguage(listOf("1_jf-0-0"), "529").size)
            assertEquals("529", countries.getSuggestedLanguagesForCountry("US").single().mediaLanguageId)
            assertEquals("529", countries.getSpokenLanguagesForCountry("US").single().mediaLanguageId)
            assertEquals("North America", countries.getCountryForId("US").continentName)
            assertEquals("États-Unis", countries.getLocalizedCountry("US", "fr")!!.localizedName)
            // The fr term translation turns the book Matt into Matthieu.
            assertEquals("Matthieu", TermsRepository(db.termsDao())
                .getTranslatedCitations(listOf(BibleCitations("Matt", 1, 1, 1, 2)), "fr").single().osisBibleBook)
        }
        // The LiveData queries run on the test thread; await drives the main looper until Room
        // posts each result.
        assertEquals("JÉSUS", media.getMediaComponentLiveData("1_jf-0-0", "fr").await()!!.metadata.title)
        assertEquals(1, media.getMediaComponentsLiveData(listOf("1_jf-0-0"), "en").await()!!.size)
        assertEquals(2, media.searchComponents("en").await()!!.size)
        assertEquals("featureFilm", media.getMediaItem("1_jf-0-0").await()!!.subType)
        assertEquals("JESUS en", media.getMediaMetadata("1_jf-0-0", "en").await()!!.title)
        assertEquals(listOf("Anglais", "French"), languages.getLocalizedLanguages("fr").await()!!.map { it.name })
        // The filter "angl" finds "Anglais", which shows the match ignores case.
        assertEquals(listOf("529"), languages.getLocalizedLanguagesWithFilter("angl", "fr").await()!!.map { it.mediaLanguageId })
        assertEquals("fr", languages.getLocalizedLanguageForIdLiveData("529", "fr").await()!!.metadataLanguageTag)
        assertEquals(2, languages.getLanguagesForIdsLiveData(listOf("529", "496")).await()!!.size)
        assertEquals(listOf("Anglais", "French"), languages.getLanguagesForComponent("1_jf-0-0", "fr").await()!!.map { it.name })
        // The filter "fre" matches only French among the film's two languages.
        assertEquals(1, languages.getLanguagesForComponentWithFilter("1_jf-0-0", "fre", "fr").await()!!.size)
        assertEquals(1, countries.getCountries().await()!!.size)
        assertEquals(1, countries.getCountriesWithFilter("united").await()!!.size)
        assertEquals(1, countries.getSuggestedLanguagesForCountryLiveData("US").await()!!.size)
        assertEquals("United States", countries.getCountryForIdLiveData("US").await()!!.name)
        assertEquals(1, countries.getCountriesForIdsLiveData(listOf("US")).await()!!.size)
    }

    @Test
    fun userDatabase() {
        // Opens the user database through the app's builder.
        val db = UserDatabase.getDatabase(app)
        val downloads = db.downloadDao()
        val download = Download("1_jf-0-0", "529", Download.DownloadType.HIGH, DownloadStatus.STATUS_QUEUED, sizeInBytes = 100L, url = "u")
        io {
            downloads.insert(download)
            // Same media with another language id gives a second row rather than replacing the
            // first.
            downloads.insert(download.copy(mediaLanguageId = "496", downloadStatus = DownloadStatus.STATUS_DOWNLOADING))
            // Only the 529 row is queued; the 496 row is downloading.
            assertEquals(listOf("529"), downloads.getQueued()!!.map { it.mediaLanguageId })
            assertEquals(listOf("496"), downloads.getCurrentDownloads()!!.map { it.mediaLanguageId })
            downloads.updateProgress("1_jf-0-0", "529", 40, DownloadStatus.STATUS_DOWNLOADING)
            // Reads the row after the progress update, so the full-row update keeps the new 40
            // percent.
            downloads.update(downloads.getDownload("1_jf-0-0", "529")!!.copy(downloadPathAndFilename = "/v.mp4"))
            val stored = downloads.getDownload("1_jf-0-0", "529")!!
            assertEquals(40, stored.progressInPercent)
            assertEquals(Download.DownloadType.HIGH, stored.downloadType)
            assertEquals("/v.mp4", stored.downloadPathAndFilename)
            // Pauses every row; the 496 row, which is still downloading, is checked.
            downloads.markAllPaused()
            assertEquals(true, downloads.getDownload("1_jf-0-0", "496")!!.isPaused)
            downloads.setStatus("1_jf-0-0", "496", DownloadStatus.STATUS_FULLY_DOWNLOADED)
            downloads.setHidden("1_jf-0-0", "529", true)
            // Only the 529 row is hidden.
            assertEquals(listOf("529"), downloads.getHidden().map { it.mediaLanguageId })
            // getAllDownloads leaves out hidden rows, so only 496 is listed.
            assertEquals(listOf("496"), downloads.getAllDownloads().map { it.mediaLanguageId })
            downloads.delete(stored)
            assertNull(downloads.getDownload("1_jf-0-0", "529"))
            db.favoriteDao().insert(Favorite("1_jf-0-0", "529"))
            // The Date is stored and comes back with its millisecond value 5 intact.
            db.historyDao().insert(History("1_jf-0-0", "529", java.util.Date(5L)))
            assertEquals(5L, db.historyDao().getAllHistory().single().dateAdded.time)
            // The subtitle's byte array round-trips unchanged.
            db.subtitleDao().insert(Subtitle("1_jf-0-0", "529", "496", "French", "fr", "s.vtt", byteArrayOf(1, 2)))
            assertEquals(listOf<Byte>(1, 2), db.subtitleDao().getSubtitles("1_jf-0-0", "529").single().data!!.toList())
        }
        // The status set through setStatus shows through the LiveData query.
        assertEquals(DownloadStatus.STATUS_FULLY_DOWNLOADED, downloads.getDownloadLiveData("1_jf-0-0", "496").await()!!.downloadStatus)
        assertEquals(1, downloads.getAllDownloadsLiveData().await()!!.size)
        assertEquals("529", db.favoriteDao().getFavorite("1_jf-0-0", "529").await()!!.mediaLanguageId)
        assertEquals(1, db.favoriteDao().getAllFavoritesLiveData().await()!!.size)
        io {
            db.favoriteDao().remove(Favorite("1_jf-0-0", "529"))
            db.historyDao().clearAll()
            // Removing the favourite and clearing the history leaves both tables empty, so the sum
            // is 0.
            assertEquals(0, db.favoriteDao().getAllFavorites().size + db.historyDao().getAllHistory().size)
        }
    }
}
