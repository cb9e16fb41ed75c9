package com.gartatix.android.jesusfilm.workers

import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Job 30: MainActivity enqueues DratevanWorker through WorkManager and the app's worker factory;
 * its sync fills the Room cache from the catalogue stand-in, where the screens read it.
 */
@RunWith(AppTestRunner::class)
class DratevanWorkerTest {
    @Test
    fun workerEnqueuedByMainActivityFillsRoomFromTheCatalogue() {
        val app = RuntimeEnvironment.getApplication()
        StandinServers.startAll()
        HostDevice.setUp()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        HostDevice.settleUntilSynced()

        val db = DratevanCacheDb.getDatabase(app, CoroutineScope(Dispatchers.IO))
        // runBlocking keeps the test from returning, and so from passing, until every read and
        // assertion below has run on the IO dispatcher.
        runBlocking(Dispatchers.IO) {
            val browse = MediaComponentRepository(db.mediaDao()).getMediaComponentsForContainer("JFM1", "en")
            assertEquals(
                listOf("The Fishermen", "Harvest Field", "The Sower's Year", "A Road to Emmaus", "The Lamp on the Hill",
                    "Water from the Well", "Village Stories", "Letters Home"),
                browse.map { it.metadata.title })
            // The ids are strings, so they are sorted as numbers: as text "20615" would come
            // before "496", but as a number it comes after "6464".
            assertEquals(listOf("496", "529", "584", "6464", "20615", "21028"),
                db.mediaDao().getSupportedLanguagesForMedia("FM-Fishermen").map { it.languageId }.sortedBy { it.toInt() })
            // The !! makes a missing row fail the test with a NullPointerException rather than an
            // assertion message.
            assertEquals("shortFilm", db.mediaDao().getMediaComponent("2_0-Brand_Video", "en")!!.data.subType)
            assertEquals("French", db.mediaLanguageDao().getLocalizedLanguageForId("496", "en").name)
            assertEquals("France", db.countryDao().getLocalizedCountry("FR", "en")!!.localizedName)
            // These are compared as sets, so the DAO's order and any repeated name don't matter,
            // unlike the ordered list checks around it.
            assertEquals(setOf("French", "English"), db.countryDao().getSuggestedLanguagesForCountry("FR").map { it.name }.toSet())
            assertEquals(listOf("en", "es", "fr", "pt"), db.readingLanguageDao().getLanguages().map { it.id })
            assertTrue(db.termsDao().getTermsForLanguage("en").any { it.label == "shortFilm" && it.term == "Short Film" })
        }
    }
}
