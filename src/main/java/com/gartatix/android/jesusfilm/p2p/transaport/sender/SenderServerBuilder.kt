/*
 * A DSL builder for SenderServer, whose port is 63728 unless the port lambda sets another before
 * build.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.sender

@P2pSenderDsl
class SenderServerBuilder {
    private var port: Int = 63728
    fun port(lambda: () -> Int) {
        port = lambda()
    }

    fun build(): SenderServer {
        return SenderServer(port)
    }

}
