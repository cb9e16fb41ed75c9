/*
 * Builds a ReceiverServer through the receiver DSL, using port 63728 unless port sets another.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.receiver

@P2pReceiverDsl
class ReceiverServerBuilder {

    private var port: Int = 63728
    fun port(lambda: () -> Int) {
        port = lambda()
    }

    fun build(): ReceiverServer{
        return ReceiverServer(port)
    }
}
