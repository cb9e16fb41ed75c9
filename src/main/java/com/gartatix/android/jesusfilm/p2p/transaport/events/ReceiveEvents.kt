package com.gartatix.android.jesusfilm.p2p.transaport.events

import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.p2p.transaport.model.TransportDetail

interface ReceiveEvents {
    fun onReceive(transportDetail: TransportDetail)
    fun onHandShake(peer: Peer)
    /**
     * Carries the TransportDetail so the receiver knows which transfer the progress belongs to;
     * null while the handshake is still running.
     */
    fun onProgress(percent: Int, transportDetail: TransportDetail?)
    fun onReceiveError(ex: Exception)
}
