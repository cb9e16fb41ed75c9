/*
 * Holds a configured receive role and, on receive, hands the work to ClientReceiver or
 * ServerReceiver. It is built through the p2pReceiver DSL.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.receiver

import com.gartatix.android.jesusfilm.p2p.transaport.events.ReceiveEvents
import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.p2p.transaport.model.PeerType
import java.io.File

class P2pReceiver(
    val thisPeer: Peer?,
    val peerType: PeerType,
    val receiverServer: ReceiverServer?,
    val receiverClient: ReceiverClient?,
    val file: File?,
) {

    companion object {
        /**
         * Runs the block against a fresh builder and then builds, so any field left unset stays
         * null.
         */
        fun p2pReceiver(block: P2pReceiverBuilder.() -> Unit): P2pReceiver {
            return P2pReceiverBuilder().apply(block).build()
        }
    }


    /**
     * Each !! throws NullPointerException if a field it needs was never set, for example a client
     * receiver whose thisPeer or file was never set.
     */
    fun receive(receiveEvents: ReceiveEvents) {
        if (peerType == PeerType.CLIENT) {
            ClientReceiver.receive(
                thisPeer = thisPeer!!,
                destinationFolder = file!!,
                address = receiverClient!!.address,
                port = receiverClient.port,
                receiveEvents = receiveEvents,
            )
        } else {
            ServerReceiver.receive(
                thisPeer = thisPeer!!,
                destinationFolder = file!!,
                port = receiverServer!!.port,
                receiveEvents = receiveEvents,
            )
        }
    }
}
