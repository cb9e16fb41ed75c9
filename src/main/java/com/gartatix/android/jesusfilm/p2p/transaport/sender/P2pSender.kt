/*
 * Holds a finished sender configuration and starts the transfer in the chosen role. For CLIENT it
 * calls ClientSender with the client's address and port. For any other type it calls ServerSender
 * with the server's port.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.sender

import com.gartatix.android.jesusfilm.p2p.transaport.events.SendEvents
import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.p2p.transaport.model.PeerType
import com.gartatix.android.jesusfilm.p2p.transaport.model.TransportDetail
import java.io.File

class P2pSender(
    val thisPeer: Peer?,
    val peerType: PeerType,
    val senderServer: SenderServer?,
    val senderClient: SenderClient?,
    val file: File?,
    val transportDetail: TransportDetail?,
) {

    fun send(
        sendEvents: SendEvents,
    ) {
        // The !! checks throw on the caller's thread before any coroutine starts if thisPeer,
        // file, transportDetail or the config for the chosen role was never set.
        if (peerType == PeerType.CLIENT)
            ClientSender.send(
                thisPeer = thisPeer!!,
                file = file!!,
                transportDetail = transportDetail!!,
                port = senderClient!!.port,
                address = senderClient.address,
                sendEvents = sendEvents,
            )
        else
            ServerSender.send(
                thisPeer = thisPeer!!,
                file = file!!,
                transportDetail = transportDetail!!,
                port = senderServer!!.port,
                sendEvents = sendEvents,
            )
    }

    companion object {

        /**
         * Runs the block on a new builder, then builds it.
         */
        fun p2pSender(block: P2pSenderBuilder.() -> Unit): P2pSender {
            val builder = P2pSenderBuilder()
            block(builder)
            return builder.build()
        }
    }
}
