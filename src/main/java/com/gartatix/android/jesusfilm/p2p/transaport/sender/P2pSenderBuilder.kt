/*
 * Collects sender settings through lambdas and turns them into a P2pSender. asServer and asClient
 * each build their role's config and set peerType. Both configs can be kept, but the later call
 * decides the role.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.sender

import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.p2p.transaport.model.PeerType
import com.gartatix.android.jesusfilm.p2p.transaport.model.TransportDetail
import java.io.File

@P2pSenderDsl
class P2pSenderBuilder {

    private var senderServer: SenderServer? = null
    private var senderClient: SenderClient? = null
    private var file: File? = null
    private var thisPeer: Peer? = null
    /**
     * With neither asServer nor asClient called, the role stays SERVER, so send then needs a
     * server config.
     */
    private var peerType: PeerType = PeerType.SERVER
    private var transportDetail: TransportDetail? = null

    fun file(lambda: () -> File) {
        file = lambda()
    }

    fun thisPeer(lambda: () -> Peer) {
        thisPeer = lambda()
    }

    fun transportDetail(lambda: () -> TransportDetail) {
        transportDetail = lambda()
    }

    fun asServer(lambda: SenderServerBuilder.() -> Unit) {
        val builder = SenderServerBuilder()
        lambda(builder)
        senderServer = builder.build()
        // Any config from an earlier asClient stays set, but it is ignored once the role is
        // SERVER.
        peerType = PeerType.SERVER
    }

    fun asClient(lambda: SenderClientBuilder.() -> Unit) {
        val builder = SenderClientBuilder()
        lambda(builder)
        senderClient = builder.build()
        peerType = PeerType.CLIENT
    }

    /**
     * No field is checked here, so unset values pass through as null until P2pSender.send asserts
     * them.
     */
    fun build(): P2pSender {
        return P2pSender(
            thisPeer = thisPeer,
            peerType = peerType,
            senderServer = senderServer,
            senderClient = senderClient,
            file = file,
            transportDetail = transportDetail,
        )
    }

}
