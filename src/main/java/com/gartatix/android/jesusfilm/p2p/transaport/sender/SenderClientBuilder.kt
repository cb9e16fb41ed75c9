/*
 * A DSL builder that takes the port and address from lambdas, each run once when set. build then
 * makes a SenderClient, with port 63728 and an empty address unless they were set.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.sender

@P2pSenderDsl
class SenderClientBuilder {
    private var port: Int = 63728
    private var address: String = ""

    fun port(lambda: () -> Int) {
        port = lambda()
    }

    fun address(lambda: () -> String) {
        address = lambda()
    }

    fun build(): SenderClient {
        return SenderClient(port, address)
    }

}
