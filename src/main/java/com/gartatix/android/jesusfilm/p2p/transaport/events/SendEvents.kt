/*
 * Callbacks a sender reports to: handshake with a peer, progress, completion with its
 * TransportDetail, or an error.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.events

import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.p2p.transaport.model.TransportDetail

interface SendEvents {
    fun onSent(transportDetail: TransportDetail)
    fun onHandShake(peer: Peer)
    fun onProgress(progress: Int)
    fun onSendError(ex: Exception)
}
