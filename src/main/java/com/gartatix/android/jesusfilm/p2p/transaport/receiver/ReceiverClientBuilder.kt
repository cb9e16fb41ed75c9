/*
 * Builds a ReceiverClient from the lambda results, with defaults used for anything left unset.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.receiver

@P2pReceiverDsl
class ReceiverClientBuilder {

    /**
     * The port defaults to 63728, and address stays empty unless address() is called.
     */
    private var port: Int = 63728
    private var address = ""

    fun port(lambda: () -> Int) {
        this.port = lambda()
    }

    fun address(lambda: () -> String) {
        this.address = lambda()
    }

    fun build(): ReceiverClient {
        return ReceiverClient(port = port, address = address)
    }

}
