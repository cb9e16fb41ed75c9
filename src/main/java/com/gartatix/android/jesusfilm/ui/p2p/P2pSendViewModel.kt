/*
 * Holds what a peer-to-peer send needs, builds the sender and turns its callbacks into LiveData
 * the UI can watch. setMediaComponentAndLanguage stores the component and language, then fills
 * downloadInfo in a background coroutine. getTransportDetail reads those three values and returns
 * null until all of them are set. It must therefore run only after the download lookup has posted
 * its result. getP2pSender then makes a client or server sender on one fixed port, and send posts
 * the handshake peer and every progress, success or error event as a new SendViewState.
 */
package com.gartatix.android.jesusfilm.ui.p2p

import android.app.Application
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.countries.CountryRepository
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.p2p.mePeer
import com.gartatix.android.jesusfilm.p2p.transaport.events.SendEvents
import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.p2p.transaport.model.TransportDetail
import com.gartatix.android.jesusfilm.p2p.transaport.sender.P2pSender
import com.gartatix.android.jesusfilm.p2p.transaport.sender.P2pSenderBuilder
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.getLogger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class P2pSendViewModel(application: Application) : AndroidViewModel(application) {
    private val mediaComponentId: MutableLiveData<String> = MutableLiveData<String>()
    val mediaLanguage = MutableLiveData<MediaLanguage>()
    var mediaComponent: MutableLiveData<MediaComponent> = MutableLiveData()
    val receiverPeer = MutableLiveData<Peer>()

    val p2pActionWifiDirectEnabled = MutableLiveData<Boolean>()
    val p2pActionDiscoverStart = MutableLiveData<Pair<Boolean, Runnable>>()
    val p2pActionDevicesDiscover = MutableLiveData<WifiP2pDeviceList>()
    val p2pActionDeviceSelected = MutableLiveData<WifiP2pDevice>()
    val p2pActionThisDevice = MutableLiveData<WifiP2pDevice>()

    var downloadInfo: MutableLiveData<Download> = MutableLiveData()
    /**
     * Starts not in progress, with progress -1 and no result or error, so observers see a neutral
     * state before any send begins.
     */
    val sendViewState = MutableLiveData(SendViewState.initial())

    private val mediaRepo: MediaComponentRepository
    private val userRepo: UserRepository
    private val languageRepo: MediaLanguageRepository
    private val countryRepo: CountryRepository

    init {
        val mediaDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao()
        val mediaLanguageDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()
        val countryDao = DratevanCacheDb.getDatabase(application, viewModelScope).countryDao()

        mediaRepo = MediaComponentRepository(mediaDao)
        userRepo = UserRepository(application)
        languageRepo = MediaLanguageRepository(mediaLanguageDao)
        countryRepo = CountryRepository(countryDao)
    }

    fun getMediaId(): String? {
        return mediaComponentId.value
    }

    fun setMediaId(id: String) {
        mediaComponentId.value = id
    }

    fun currentMediaComponent(): MediaComponent? {
        return mediaComponent.value
    }

    /**
     * Nothing changes unless both arguments are non-null. The component and language are set at
     * once through value, so this must run on the main thread. downloadInfo arrives later through
     * postValue, and may still hold its old value or null right after this returns.
     */
    fun setMediaComponentAndLanguage(component: MediaComponent?, language: MediaLanguage?) {
        if (component != null && language != null) {
            mediaLanguage.value = language
            mediaComponent.value = component
            GlobalScope.launch {
                downloadInfo.postValue(userRepo.getDownload(
                    component.mediaComponentId,
                    language.mediaLanguageId
                ))
            }
        }
    }

    /**
     * Both branches end with mediaLanguage set. Only the preference lookup is asynchronous.
     */
    fun setMediaLanguage(language: MediaLanguage?) {
        getLogger(this).info("setting media language ${language?.name}")
        // A null argument makes the language be looked up from the stored preference id.
        // A non-null language is stored directly.
        if (language == null) {
            viewModelScope.launch {
                val languageId = LanguagePreferences.getInstance(getApplication()).getMediaLanguageId()
                getLogger(this)
                    .info("got media language $languageId")
                mediaLanguage.postValue(languageRepo.getLanguageForId(languageId))
            }
        } else {
            mediaLanguage.value = language
        }
    }

    /**
     * Returns null while any of the component, language or download is missing, for example when
     * called before the download lookup in setMediaComponentAndLanguage has posted. The file name
     * and size come from the download's stored path. File.length() gives 0 if nothing exists at
     * that path.
     */
    suspend fun getTransportDetail(): TransportDetail? {
        val mediaComponent = mediaComponent.value
        val download = downloadInfo.value
        val mediaLanguage = mediaLanguage.value
        if (mediaComponent != null && mediaLanguage != null && download != null) {
            val subtitlesForDownload = userRepo.getSubtitlesFromDb(
                mediaComponent.mediaComponentId,
                mediaLanguage.mediaLanguageId
            )
            // The subtitles are serialized only to measure their size: the count of UTF-8 bytes of
            // their Gson JSON form. These bytes are not kept in the result.
            val subtitlesJson = Gson().toJson(subtitlesForDownload).toByteArray()
            return TransportDetail(
                fileName = File(download.downloadPathAndFilename).name,
                fileSize = File(download.downloadPathAndFilename).length(),
                mediaLanguage = mediaLanguage,
                downloadType = download.downloadType,
                mediaComponent = mediaComponent,
                subtitles = subtitlesForDownload,
                subtitlesByteSize = subtitlesJson.size
            )
        }
        return null
    }

    /**
     * Returns an empty string when no download info has been loaded.
     */
    fun getFile(): String {
        return downloadInfo.value?.downloadPathAndFilename ?: ""
    }

    /**
     * address is used only when isClient is true, where it names the server to connect to. A
     * server ignores it, so the empty default is enough there.
     */
    fun getP2pSender(
        file: File,
        transportDetail: TransportDetail,
        isClient: Boolean,
        address: String = ""
    ): P2pSender {
        // run makes the builder the receiver, so the calls below configure it, and the result of
        // build() becomes the return value.
        return P2pSenderBuilder().run {
            thisPeer { mePeer }
            file { file }
            transportDetail { transportDetail }
            // Both sides use the same fixed port for the transfer
            if (isClient) asClient {
                port { 63728 }
                address { address }
            }
            else
                asServer {
                    port { 63728 }
                }
            build()
        }
    }

    /**
     * Callbacks use postValue, so they may arrive on any thread. Each event replaces the whole
     * state rather than updating it. onSent yields inProgress false with progress 100. An error
     * yields inProgress false with progress -1, dropping the last progress value.
     */
    fun send(p2pSender: P2pSender) {
        p2pSender.send(object : SendEvents {
            override fun onHandShake(peer: Peer) {
                receiverPeer.postValue(peer)
                Log.d("P2pSendViewModel", "Peer hand shake")
            }

            override fun onProgress(progress: Int) {
                sendViewState.postValue(SendViewState(inProgress = true, progress = progress))
            }

            override fun onSent(transportDetail: TransportDetail) {
                sendViewState.postValue(SendViewState(progress = 100, sentResult = transportDetail))
            }

            override fun onSendError(ex: Exception) {
                sendViewState.postValue(SendViewState(sendError = ex))
            }
        })
    }

    /**
     * progress stays -1 until the sender reports a value. sentResult and sendError are mutually
     * exclusive as built by send.
     */
    data class SendViewState(
        val inProgress: Boolean = false,
        val progress: Int = -1,
        val sentResult: TransportDetail? = null,
        val sendError: Exception? = null
    ) {
        companion object {
            fun initial() = SendViewState()
        }
    }

    /**
     * Carries the same file, language, type and component fields as TransportDetail, but without
     * the subtitles.
     */
    data class FileDetail(
        val fileName: String,
        val fileSize: Long,
        val mediaLanguage: MediaLanguage,
        val downloadType: Download.DownloadType,
        val mediaComponent: MediaComponent
    )
}
