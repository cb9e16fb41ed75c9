/*
 * Marks the sender DSL so nested builder lambdas cannot implicitly reach outer builders.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.sender

@DslMarker
annotation class P2pSenderDsl
