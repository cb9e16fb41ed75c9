/*
 * Downloads catalog data from the web service and writes it into the Room cache so the app can
 * work offline. startSync builds a DratevanSync, reports state changes to a listener and runs sync
 * on an IO coroutine. sync runs each step in a fixed order, then stores the finish time and calls
 * onCompleted. Per-language steps use either every reading language held in the database or only
 * the user's reading language, which is read once at construction. A failure in the media
 * component or metadata step ends the run as FAILED; failures in the other steps are logged and
 * the run goes on.
 */
package com.gartatix.android.jesusfilm.database

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.gartatix.android.jesusfilm.database.countries.CountryDao
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageDao
import com.gartatix.android.jesusfilm.database.languages.ReadingLanguageDao
import com.gartatix.android.jesusfilm.database.media.MediaDao
import com.gartatix.android.jesusfilm.network.DratevanClient
import com.gartatix.android.jesusfilm.network.Resource
import com.gartatix.android.jesusfilm.network.Webservice
import com.gartatix.android.jesusfilm.util.LanguagePreferences

import java.net.HttpURLConnection

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val KEY_LAST_SYNC_TIME = "KEY_LAST_SYNC_TIME"

// Etag keys

private const val KEY_ETAG_MEDIA_COMPONENTS = "ETAG_MEDIA_COMPONENTS"

private const val KEY_ETAG_MEDIALINKS = "ETAG_MEDIALINKS"

private const val KEY_ETAG_MEDIA_METADATA = "ETAG_MEDIA_METADATA"

private const val KEY_ETAG_TAXONOMIES = "ETAG_TAXONOMIES"

private const val KEY_ETAG_SUBTYPES = "ETAG_SUBTYPES"

private const val KEY_ETAG_COUNTRY = "ETAG_COUNTRY"

private const val KEY_ETAG_LANGUAGE = "ETAG_LANGUAGE"

private const val KEY_ETAG_BIBLECODES = "ETAG_BIBLECODES"

/**
 * Downloader for metadata and like that for the offline mode.
 * Goes through a list of languages on the system check for new languages and download them
 * Also syncs country metadata and others
 */
class DratevanSync(private val application: Application) {

  private val webservice: Webservice = DratevanClient.getWebservice(application)

  /**
   * Read once when the object is built, so a change to the reading language during a run is not
   * seen. This value also suffixes every ETag preference key.
   */
  private val readingLanguage =
      LanguagePreferences.getInstance(application).getReadingLanguage()

  /**
   * Holds the ETags and the last sync time. Writes go through apply(), so they reach disk
   * asynchronously.
   */
  private var prefs: SharedPreferences =
      application.getSharedPreferences("jfm_common_preferences", Context.MODE_PRIVATE)

  private var mediaDao: MediaDao

  private var readingLanguageDao: ReadingLanguageDao

  private var mediaLanguageDao: MediaLanguageDao

  private var countryDao: CountryDao

  /**
   * Every getDatabase call after the first returns the same database, so the four DAOs share one
   * instance.
   */
  init {
    // One scope shared by all database lookups
    val scope = CoroutineScope(Dispatchers.IO)
    mediaDao = DratevanCacheDb.getDatabase(application, scope).mediaDao()
    readingLanguageDao = DratevanCacheDb.getDatabase(application, scope).readingLanguageDao()
    mediaLanguageDao = DratevanCacheDb.getDatabase(application, scope).mediaLanguageDao()
    countryDao = DratevanCacheDb.getDatabase(application, scope).countryDao()
  }

  companion object {
    /**
     * @param onCompleted Synchronize completed
     */
    fun startSync(
      syncAllLanguages: Boolean,
      application: Application,
      syncStateChangeListener: SyncStateChangeListener,
      onCompleted: () -> Unit
    ) {
      // The constructor, with its preference reads and getDatabase calls, runs on the caller's
      // thread before any coroutine starts.
      val sync = DratevanSync(application)
      // INACTIVE is reported here on the caller's thread. ACTIVE, SUCCESS and FAILED come later
      // from an IO thread, so listeners must accept background calls.
      syncStateChangeListener.onSyncStateChanged(SyncState.INACTIVE)
      // Any throwable escaping the coroutine ends here, including those that sync rethrows, and
      // turns into FAILED; SUCCESS is then never sent.
      val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
          CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
          syncStateChangeListener.onSyncStateChanged(SyncState.FAILED)
        }
      }

      // Each call launches in its own new scope, which nothing here keeps or cancels.
      CoroutineScope(Dispatchers.IO).launch(handler) {
        syncStateChangeListener.onSyncStateChanged(SyncState.ACTIVE)
        sync.sync(syncAllLanguages, onCompleted)
        // Reached only when sync returns normally, which is after onCompleted has already run.
        syncStateChangeListener.onSyncStateChanged(SyncState.SUCCESS)
      }
    }
  }

  /**
   * Receives INACTIVE, then ACTIVE, then either SUCCESS or FAILED from startSync.
   */
  interface SyncStateChangeListener {
    fun onSyncStateChanged(syncState: SyncState)
  }

  /**
   * Order matters: syncReadingLanguages fills the reading-language table before the metadata,
   * media-language, country and term steps read it. syncMediaComponents and
   * syncMediaMetadataForLanguage throw a plain Throwable, which is not an Exception. That
   * throwable skips this catch and its log line, but it still ends the run. The last sync time and
   * onCompleted happen only when every step returns.
   */
  internal suspend fun sync(syncAllLanguages: Boolean, onCompleted: () -> Unit) {
    Log.v("sync", "Sync Started")
    try {
      syncMediaComponents()
      syncReadingLanguages()
      syncMediaMetadata(syncAllLanguages)
      syncMediaLinks()
      syncMediaLanguages(syncAllLanguages)
      syncCountries(syncAllLanguages)
      syncCountryLanguageLinks()
      syncTermTranslations(syncAllLanguages)
      testQuery()
      // Stored only after all steps return, so a failed run keeps the previous time. The value is
      // epoch milliseconds.
      prefs.edit().putLong("KEY_LAST_SYNC_TIME", System.currentTimeMillis()).apply()
      onCompleted()
      Log.v("sync", "Sync Completed")
    } catch (e: Exception) {
     Log.e("sync","error syncing: " + e.message)
     throw e
    }
  }

  /**
   * Always fetches English metadata. On 200 with a body, it saves the ETag, inserts or updates
   * each media item, and then writes the media-language links taken from the same body. A null
   * body, a 304 or any other code writes nothing. Any failure, a DAO error included, is wrapped in
   * a Throwable that aborts the sync.
   */
  private suspend fun syncMediaComponents() {
    Log.v("sync", "syncMediaComponents")
    try {
      var response =
          webservice.getMediaComponentsForMetadataLanguage("en")
      val headers = response.headers()
      if (response.code() == HttpURLConnection.HTTP_OK) {
        response.body()?.let { mediaComponents ->
          setEtag("ETAG_MEDIA_COMPONENTS", headers.get("ETag") ?: "")
          mediaComponents.asMediaItems().forEach { mediaItem ->
            mediaDao.insertOrUpdate(mediaItem)
          }
          mediaLanguageDao.insertMediaLanguageLinks(mediaComponents.asMediaLanguageLinks())
        }
      } else if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
        Log.e("sync", "ETAG WORKING 304 FOUND for webservice.getMediaComponentsForMetadataLanguage ")
      } else {
        Log.e("sync","response error: " + headers)
      }
    } catch (e: Throwable) {
      Log.e("sync","Unable to sync mediaComponents: " + e.message)
      throw Throwable("Unable to sync mediaComponents " + e.message, e)
    }
  }

  /**
   * With syncAllLanguages false, only the user's reading language is fetched, for example fr.
   * Otherwise every tag in the reading-language table is fetched in the DAO's order. A language
   * that throws stops all the languages after it.
   */
  private suspend fun syncMediaMetadata(syncAllLanguages: Boolean) {
    val metadataLanguages =
        readingLanguageDao.getLanguages().map { it.id }

    val allLanguagesToSync = if (syncAllLanguages) metadataLanguages else listOf(readingLanguage)

    allLanguagesToSync.forEach { languageTag ->
      Log.e("sync", "syncMediaMetadataForLanguage ${languageTag}")
      syncMediaMetadataForLanguage(languageTag)
    }
  }

  private suspend fun syncMediaMetadataForLanguage(languageTag: String) {

    try {
      // Requests the language with English as the second tag, for example "fr,en" for fr.
      val response = webservice.getMediaComponentsForMetadataLanguage("$languageTag,en")
      var headers = response.headers()
      val headers1 = response.headers()
      if (response.code() == HttpURLConnection.HTTP_OK) {
        val result =
            response.body()?.asMetadataList(languageTag)
        if (result != null) {
          val msheaders = headers1
          // Every language writes this same key, which is suffixed by the user's reading language.
          // After the loop it therefore holds the ETag of the last language fetched.
          setEtag("ETAG_MEDIA_METADATA", msheaders.get("ETag") ?: "")

          result.forEach { mediaMetadata ->
            mediaDao.insertOrUpdateMetadata(mediaMetadata)
          }
        } else {
          Log.e("sync", "metadata null for " + languageTag)
        }
      } else if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
        // A 304 writes nothing. Any other non-200 code is neither logged nor thrown.
        Log.w("sync", "ETAG WORKING 304 FOUND for webservice.syncMediaMetadataForLanguage ")
      }
    } catch (e: Throwable) {
        throw Throwable("Unable to sync mediaComponents " + e.message, e)
    }
  }

  /**
   * Does not depend on language. Each component's links are stored as one string keyed by its id.
   * Errors are logged and the run continues.
   */
  private suspend fun syncMediaLinks() {
    try {
      val links = webservice.getMediaComponentLinks().getMediaLinks()
      links.forEach {
        mediaDao.insertLinksForComponent(it.getLinksAsString(), it.id)
      }
    } catch (e: Exception) {
      Log.e("api","error getting media links " + e.message)
      Resource.error(e.message ?: "", true)
    }

  }

  /**
   * Runs before every step that lists the reading languages. On error it only logs, so those steps
   * use whatever the table already held.
   */
  private suspend fun syncReadingLanguages() {
    try {
      val readingLanguages =
          webservice.getReadingLanguages().embeddedObject.metadataLanguageTags
      Log.v("api","got ${readingLanguages.size} reading languages")
      readingLanguageDao.insertAll(readingLanguages)
    } catch (e: Exception) {
      Log.e("api","error syncing reading languages: " + e.message)
    }

  }

  /**
   * First stores the media languages from the English listing, then stores translated titles for
   * each reading language. An error in the first part skips all the translations. Each translation
   * call catches its own errors, so one failing language does not stop the others.
   */
  private suspend fun syncMediaLanguages(syncAllLanguages: Boolean) {
    try {
      val mediaLanguagesAndLinks =
          webservice.getMediaLanguages("en").asMediaLanguages()
      Log.v("api","got ${mediaLanguagesAndLinks.size} media languages")
      mediaLanguageDao.insertAll(mediaLanguagesAndLinks)

      val readingLanguages = if (syncAllLanguages) {
        readingLanguageDao.getLanguages().map { it.id }
      } else {
        listOf(readingLanguage)
      }

      readingLanguages.forEach { languageTag ->
        syncMediaLanguageTranslations(languageTag)
      }
    } catch (e: Exception) {
      Log.e("api","error syncing reading languages: " + e.message)
    }

  }

  /**
   * Uses the same "<tag>,en" request form as syncMediaMetadataForLanguage.
   */
  private suspend fun syncMediaLanguageTranslations(languageTag: String) {
    try {
      val mediaLanguageTranslations =
          webservice.getMediaLanguages("$languageTag,en")
              .asMediaLanguageTranslations()
      Log.v("api","got ${mediaLanguageTranslations.size} media language translations")
      mediaLanguageDao.insertMediaLanguageTranslations(mediaLanguageTranslations)
    } catch (e: Exception) {
      Log.e("api","error syncing reading languages: " + e.message)
    }

  }


  /**
   * Same two-phase shape as syncMediaLanguages: the English country list first, then names for
   * each reading language, with each language failing on its own.
   */
  private suspend fun syncCountries(syncAllLanguages: Boolean) {
    try {
      val countries =
          webservice.getMediaCountries("en").asCountries()
      Log.v("api","got ${countries.size} media countries")
      countryDao.insertAll(countries)
      val readingLanguages = if (syncAllLanguages) {
        readingLanguageDao.getLanguages().map { it.id }
      } else {
        listOf(readingLanguage)
      }

      readingLanguages.forEach { languageTag ->
        syncCountryTranslations(languageTag)
      }
    } catch (e: Exception) {
      Log.e("api","error syncing reading languages: " + e.message)
    }
  }

  private suspend fun syncCountryTranslations(languageTag: String) {
    try {
      val countryTranslations =
          webservice.getMediaCountries("$languageTag,en").asCountryNames()
      Log.v("api","got ${countryTranslations.size} media countries for language $languageTag")
      countryDao.insertCountryNames(countryTranslations)
    } catch (e: Exception) {
      Log.e("api","error syncing reading languages: " + e.message)
    }
  }

  /**
   * One request yields both kinds of link. Suggested links are inserted before spoken ones, so an
   * error in the first insert skips the second.
   */
  private suspend fun syncCountryLanguageLinks() {
    try {
      val countryLanguageLinks =
          webservice.getCountryLanguageLinks()
      val suggestedLanguageLinks = countryLanguageLinks.asSuggestedLanguageLinks()
      val spokenLanguageLinks = countryLanguageLinks.asSpokenLanguageLinks()
      Log.v("api","got media country links, ${suggestedLanguageLinks.size} suggested languages and ${spokenLanguageLinks.size} spoken languages")

      countryDao.insertSuggestedLanguages(suggestedLanguageLinks)
      countryDao.insertSpokenLanguages(spokenLanguageLinks)
    } catch (e: Exception) {
      Log.e("api","error syncing reading languages: " + e.message)
    }
  }


  /**
   * Unlike the country and media-language steps, all languages share one try block, so a failing
   * language skips every language after it.
   */
  private suspend fun syncTermTranslations(syncAllLanguages: Boolean) {
    try {
      val readingLanguages = if (syncAllLanguages) {
        readingLanguageDao.getLanguages().map { it.id }
      } else {
        listOf(readingLanguage)
      }

      readingLanguages.forEach { languageTag ->
        val terms =
            webservice.getTaxonomies(languageTag).asTermTranslations()
        Log.v("api","got ${terms.size} terms")
        mediaDao.insertTermTranslations(terms)
      }
    } catch (e: Exception) {
      Log.e("api","error syncing reading languages: " + e.message)
    }
  }

  /**
   * Logging only: it reads one fixed media id in three ways and logs each result, catching its own
   * errors. The first lookup logs the .value that getMediaItem's result holds at that moment.
   */
  private suspend fun testQuery() {
    Log.v("repository", "Finished syncing")
    try {
      Log.v(
          "repository", "media item is ${mediaDao.getMediaItem("1_0-TrainV_1Install").value}"
      )
      Log.v(
          "repository",
          "metadata for 1_0-TrainV_1Install is ${mediaDao.getMediaMetadatas("1_0-TrainV_1Install")}"
      )
      Log.v(
          "repository", "metadata for 1_0-TrainV_1Install in fr is ${mediaDao.getMediaMetadata(
          "1_0-TrainV_1Install", "fr"
      )}"
      )
    } catch (e: Exception) {
      Log.e("repository","error in test query: " + e.message)
    }
  }


  /**
   * The key is the given name, two underscores and the reading language; for example,
   * ETAG_MEDIA_METADATA with fr gives ETAG_MEDIA_METADATA__fr.
   */
  private fun setEtag(key: String, etagVal: String) {
    val etagKey = key + "__" + readingLanguage

    prefs.edit().putString(etagKey, etagVal).apply()
  }

  /**
   * Builds the key the same way as setEtag. A missing entry gives an empty string.
   */
  private fun getEtag(key: String) : String {
    val etagKey = key + "__" + readingLanguage

    return prefs.getString(etagKey, "") ?: ""
  }

}
