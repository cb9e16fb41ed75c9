/*
 * DslMarker stops nested builder lambdas from implicitly calling an outer builder's setters.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.receiver

@DslMarker
annotation class P2pReceiverDsl
