/*
 * Gives any object an SLF4J logger named after its runtime class.
 */
package com.gartatix.android.jesusfilm

import org.slf4j.Logger
import org.slf4j.LoggerFactory

val Any.logger: Logger
    get() = LoggerFactory.getLogger(this::class.java)
