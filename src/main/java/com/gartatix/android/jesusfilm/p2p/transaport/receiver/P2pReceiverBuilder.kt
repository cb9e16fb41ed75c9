/*
 * Collects the parts of a P2pReceiver through a small DSL. Each setter runs its lambda at once and
 * stores the result, and build passes the fields through unchanged.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.receiver

import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.p2p.transaport.model.PeerType
import java.io.File

@P2pReceiverDsl
class P2pReceiverBuilder {


    /**
     * The type stays SERVER unless asClient is called, and whichever of asServer and asClient runs
     * last decides it.
     */
    private var peerType: PeerType = PeerType.SERVER
    private var thisPeer: Peer? = null
    private var receiverServer: ReceiverServer? = null
    private var receiverClient: ReceiverClient? = null
    private var file: File? = null

    fun file(lambda: () -> File) {
        this.file = lambda()
    }

    fun thisPeer(lambda: () -> Peer) {
        this.thisPeer = lambda()
    }

    /**
     * Setting one role does not clear the other role's config, and P2pReceiver then ignores the
     * config that does not match peerType.
     */
    fun asServer(lambda: ReceiverServerBuilder.() -> Unit) {
        this.receiverServer = ReceiverServerBuilder().apply(lambda).build()
        this.peerType = PeerType.SERVER
    }

    fun asClient(lambda: ReceiverClientBuilder.() -> Unit) {
        this.receiverClient = ReceiverClientBuilder().apply(lambda).build()
        this.peerType = PeerType.CLIENT
    }

    fun build(): P2pReceiver {
        return P2pReceiver(
            thisPeer = thisPeer,
            peerType = peerType,
            receiverServer = receiverServer,
            receiverClient = receiverClient,
            file = file,
        )
    }
}
