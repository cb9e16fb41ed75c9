/*
 * Receives a video from a Wi-Fi Direct peer and records it in the local database. getP2pReceiver
 * builds a receiver that either connects to a given address or listens, always on port 63728, and
 * writes into a videos folder under the app's external files directory. receive then turns the
 * receiver's handshake, progress, error and completion callbacks into LiveData posts for the UI.
 * On completion, a background coroutine checks that the received file name resolves inside that
 * folder, then stores the media, its subtitles and a download row through the repositories.
 */
package com.gartatix.android.jesusfilm.ui.p2p

import android.app.Application
import android.content.Context
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import com.gartatix.android.jesusfilm.p2p.mePeer
import com.gartatix.android.jesusfilm.p2p.transaport.events.ReceiveEvents
import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.p2p.transaport.model.TransportDetail
import com.gartatix.android.jesusfilm.p2p.transaport.receiver.P2pReceiver
import com.gartatix.android.jesusfilm.p2p.transaport.receiver.P2pReceiverBuilder

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File

class P2pReceiveViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Initial:       false,-1,null,null
     * Receive Error: false,-1,null,Exception
     * Receive Update:true,0-100,TransportDetail,null
     * Receive Complete:false,100,TransportDetail,null
     */
    data class ReceiveViewState(
        val inProgress: Boolean,
        val progress: Int,
        val receiveResult: TransportDetail?,
        val receiveError: Exception?
    ) {
        companion object {
            /**
             * Progress -1 means no transfer has reported yet, which is different from a transfer
             * at 0 percent.
             */
            fun initial() = ReceiveViewState(false, -1, null, null)
        }
    }

    /**
     * Starts at the initial state, so observers see a defined value before any receive callback
     * fires.
     */
    val receiveViewState = MutableLiveData(ReceiveViewState.initial())

    /**
     * Filled by onHandShake with the peer on the other end of the transfer.
     */
    val senderPeer = MutableLiveData<Peer>()


    /**
     * true if wifi direct is enable else false
     * * --- P2pActions live data --- *
     */
    val p2pActionWifiDirectEnabled = MutableLiveData<Boolean>()

    /**
     * a [Boolean] indicating whether to enable discovery or disable-true/false
     * a [Runnable] is what to run if discovery is started successfully.
     * * --- P2pActions live data --- *
     */
    val p2pActionDiscoverStart = MutableLiveData<Pair<Boolean, Runnable>>()

    /**
     * List of [WifiP2pDevice] discovered
     * * --- P2pActions live data --- *
     */
    val p2pActionDevicesDiscover = MutableLiveData<WifiP2pDeviceList?>()

    /**
     * [WifiP2pDevice] when device is selected
     * * --- P2pActions live data --- *
     */
    val p2pActionDeviceSelected = MutableLiveData<WifiP2pDevice>()

    /**
     * [WifiP2pDevice] of this device
     * * --- P2pActions live data --- *
     */
    val p2pActionThisDevice = MutableLiveData<WifiP2pDevice>()


    private val mediaRepo: MediaComponentRepository
    private val userRepo: UserRepository
    private val analyticsTracker: AnalyticsTracker

    /**
     * Both repositories and the tracker are assigned here, before any receive callback can use
     * them.
     */
    init {
        val mediaComponentDao = DratevanCacheDb
            .getDatabase(application, viewModelScope)
            .mediaDao()
        DratevanCacheDb
            .getDatabase(application, viewModelScope)
            .mediaLanguageDao()
        mediaRepo = MediaComponentRepository(mediaComponentDao)
        userRepo = UserRepository(application)
        analyticsTracker = AnalyticsTracker.getInstance(application)
    }

    /**
     * fromClient chooses the role. When true, the receiver connects to address; when false, it
     * listens. Both roles use port 63728, and address is only read in client mode.
     */
    fun getP2pReceiver(context: Context, fromClient: Boolean, address: String = ""): P2pReceiver {
        val p2pReceiver = P2pReceiverBuilder()
        p2pReceiver.thisPeer { mePeer }
        p2pReceiver.file {
            val p2pFile = File(
                "${context.getExternalFilesDir(null)!!.absolutePath}${File.separator}videos"
            )
            p2pFile
        }
        if (fromClient) {
            p2pReceiver.asClient {
                port { 63728 }
                address { address }
            }
        } else {
            p2pReceiver.asServer {
                port { 63728 }
            }
        }
        return p2pReceiver.build()
    }

    fun receive(p2pReceiver: P2pReceiver) {
        p2pReceiver.receive(object : ReceiveEvents {
            override fun onReceive(transportDetail: TransportDetail) {
                // Completion is posted before anything is stored. If storing fails, the error
                // state posted later replaces this one.
                receiveViewState.postValue(ReceiveViewState(false, 100, transportDetail, null))
                // Runs in GlobalScope, not viewModelScope, so the writes are not cancelled when
                // this ViewModel is cleared.
                GlobalScope.launch {
                    try {
                        // canonicalFile resolves ".." segments and symlinks, so the containment
                        // check compares real paths.
                        val videosDir = File(p2pReceiver.file.toString()).canonicalFile
                        val videoFile = File(videosDir, transportDetail.fileName).canonicalFile
                        // For example, a fileName of "../x.mp4" resolves outside videos. Nothing
                        // is stored, and no further state is posted.
                        if (!isInsideDir(videosDir, videoFile)) {
                            return@launch
                        }

                        // The writes go in order: media, then subtitles, then the download row. If
                        // one throws, the later writes are skipped and the error state is posted,
                        // so earlier inserts stay in place.
                        mediaRepo
                            .insertMediaFromP2pTransfer(transportDetail.mediaComponent.data)

                        // Recorded as fully downloaded at 100 percent, pointing at the canonical
                        // absolute path checked above.
                        val download = Download(
                            transportDetail.mediaComponent.mediaComponentId,
                            transportDetail.mediaLanguage.mediaLanguageId,
                            transportDetail.downloadType,
                            DownloadStatus.STATUS_FULLY_DOWNLOADED,
                            100,
                            transportDetail.fileSize,
                            videoFile.absolutePath,
                        )

                        transportDetail.subtitles.forEach {
                            userRepo.insertSubtitle(it)
                        }

                        userRepo.insertDownload(download)
                    } catch (e: Exception) {
                        // failures while storing the received video are logged and posted as an error
                        Log.e("P2pReceiveViewModel", "Storing received video failed", e)
                        // Posts progress -1 with no result, which replaces the completion state
                        // posted earlier.
                        receiveViewState.postValue(ReceiveViewState(false, -1, null, e))
                    }
                }
            }

            override fun onHandShake(peer: Peer) {
                senderPeer.postValue(peer)
                Log.d("P2pReceiveViewModel", "Peer hand shake")
            }

            override fun onProgress(progress: Int, transportDetail: TransportDetail?) {
                // The sender's percentage is passed through, and inProgress stays true until
                // completion or an error.
                receiveViewState.postValue(ReceiveViewState(true, progress, transportDetail, null))
            }

            override fun onReceiveError(ex: Exception) {
                // The same shape as the storage-failure state, so the UI handles both kinds of
                // error alike.
                receiveViewState.postValue(ReceiveViewState(false, -1, null, ex))
            }
        })
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        // The separator added before the prefix test stops a sibling like "/a/videos2/x" from
        // matching "/a/videos". trimEnd avoids a doubled separator, and a path equal to the folder
        // itself fails the test.
        val dirPath = dir.path.trimEnd(File.separatorChar) + File.separator
        return file.path.startsWith(dirPath)
    }
}
