/*
 * Tests the catalogue sync by running DratevanSync against a local catalogue server and checking
 * the Room cache and the ETag entries in shared preferences after each run. Each test gets its
 * server either from a private copy of stubs/data/catalogue, which it may edit to change the
 * answers, or through StandinServers.startAll. It then calls sync one or more times, asserting the
 * end state, and reads the cache through the DAOs. sync blocks the test thread until the sync
 * reports SUCCESS or FAILED, so every assertion sees a finished run.
 */
package com.gartatix.android.jesusfilm.database

import android.app.Application
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.network.DratevanClient
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.io.File
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import standin.CatalogueServer

/** The rules the catalogue sync rests on: ETags, the reading language, empty and failing answers. */
@RunWith(AppTestRunner::class)
class DratevanSyncTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The tests read two kinds of key from this file: ETag keys of the form ETAG_<kind>__<tag>,
     * and KEY_LAST_SYNC_TIME.
     */
    private val prefs = app.getSharedPreferences("jfm_common_preferences", 0)
    /**
     * Opened on first use, with a scope on the IO dispatcher.
     */
    private val db by lazy { DratevanCacheDb.getDatabase(app, CoroutineScope(Dispatchers.IO)) }

    /** Runs the sync as the Settings debug button does and returns the state it ends in. */
    private fun sync(): SyncState {
        // Only SUCCESS and FAILED are queued; poll then waits up to 30 seconds, and the !! fails
        // the test if neither state arrives.
        val ends = ArrayBlockingQueue<SyncState>(1)
        DratevanSync.startSync(false, app, object : DratevanSync.SyncStateChangeListener {
            override fun onSyncStateChanged(syncState: SyncState) {
                if (syncState == SyncState.SUCCESS || syncState == SyncState.FAILED) ends.add(syncState)
            }
        }) {}
        return ends.poll(30, TimeUnit.SECONDS)!!
    }

    /** A catalogue stand-in answering from its own copy of the data, with the app pointed at it. */
    private fun catalogue(edit: (File) -> Unit = {}): Pair<CatalogueServer, File> {
        val data = folder.newFolder()
        // The path is relative to the working directory. edit changes this copy before the server
        // starts, so the first answer already carries the edits.
        File("stubs/data/catalogue").copyRecursively(data)
        edit(data)
        // Port 0 lets the server pick a free port, so its URL is only known after start.
        // DratevanClient is reset once the new URL is stored.
        val server = CatalogueServer.start(data, 0)
        SystemPreferences.getInstance().setDratevanUrl(server.baseUrl())
        DratevanClient.reset()
        return server to data
    }

    private fun title(id: String, tag: String) =
        runBlocking(Dispatchers.IO) { db.mediaDao().getMediaComponent(id, tag)?.metadata?.title }

    @Test
    fun notModifiedKeepsTheCacheAndAChangedItemIsSyncedAgain() {
        val (server, data) = catalogue()
        assertEquals(SyncState.SUCCESS, sync())
        // The ETag that the first run stored for English media components; the later steps compare
        // against it.
        val etag = prefs.getString("ETAG_MEDIA_COMPONENTS__en", null)

        // Unchanged data: the app's client asks again with the ETag and the answer is 304.
        val again = runBlocking { DratevanClient.getWebservice(app).getMediaComponentsForMetadataLanguage("en") }
        // A 304 from the network response shows the server matched the stored ETag and sent no
        // body.
        assertEquals(304, again.raw().networkResponse?.code)
        assertEquals(SyncState.SUCCESS, sync())
        // A not-modified answer keeps both the ETag and the cached title unchanged.
        assertEquals(etag, prefs.getString("ETAG_MEDIA_COMPONENTS__en", null))
        assertEquals("The Fishermen", title("FM-Fishermen", "en"))

        val components = File(data, "media-components.json")
        // Renaming one title changes the file the server answers from. The next run must therefore
        // store a new ETag and the new title.
        components.writeText(components.readText().replace("\"The Fishermen\"", "\"The Fishers\""))
        assertEquals(SyncState.SUCCESS, sync())
        assertNotEquals(etag, prefs.getString("ETAG_MEDIA_COMPONENTS__en", null))
        assertEquals("The Fishers", title("FM-Fishermen", "en"))
        server.stop()
    }

    @Test
    fun aNewReadingLanguageIsSyncedBesideEnglish() {
        StandinServers.startAll()
        assertEquals(SyncState.SUCCESS, sync())
        // Before the language changes, no French rows are cached.
        assertNull(title("FM-Fishermen", "fr"))

        // With French as the app language, the next run adds French metadata, language names and
        // country names. English stays, and one metadata ETag exists per tag: en and fr.
        LanguagePreferences.setAppLanguageUI(app, Locale.FRENCH)
        assertEquals(SyncState.SUCCESS, sync())
        assertEquals("Les Pêcheurs", title("FM-Fishermen", "fr"))
        assertEquals("The Fishermen", title("FM-Fishermen", "en"))
        runBlocking(Dispatchers.IO) {
            assertEquals("Anglais", db.mediaLanguageDao().getLocalizedLanguageForId("529", "fr").name)
            assertEquals("Espagne", db.countryDao().getLocalizedCountry("ES", "fr")!!.localizedName)
        }
        assertEquals(setOf("ETAG_MEDIA_METADATA__en", "ETAG_MEDIA_METADATA__fr"),
            prefs.all.keys.filter { it.startsWith("ETAG_MEDIA_METADATA") }.toSet())
    }

    @Test
    fun emptyAnswersKeepTheCacheAndAnUnreachableServerFailsTheSync() {
        StandinServers.startAll()
        assertEquals(SyncState.SUCCESS, sync())

        val (server, _) = catalogue { data ->
            for (name in listOf("metadata-languages.json", "languages.json", "media-components.json")) File(data, name).writeText("[]")
            File(data, "countries.json").writeText("""{"continents": {}, "countries": []}""")
            File(data, "taxonomies.json").writeText("{}")
        }
        assertEquals(SyncState.SUCCESS, sync())
        assertEquals("The Fishermen", title("FM-Fishermen", "en"))
        // Empty answers replace nothing: the title from the first run and the 4 reading languages
        // are still cached.
        assertEquals(4, runBlocking(Dispatchers.IO) { db.readingLanguageDao().getLanguages().size })

        server.stop()
        // The key is removed first, so the assertFalse below shows that a failed run never writes
        // it.
        prefs.edit().remove("KEY_LAST_SYNC_TIME").commit()
        // With the server stopped, the run ends FAILED, and the cache from earlier runs stays
        // readable.
        assertEquals(SyncState.FAILED, sync())
        assertFalse(prefs.contains("KEY_LAST_SYNC_TIME"))
        assertEquals("The Fishermen", title("FM-Fishermen", "en"))
    }
}
