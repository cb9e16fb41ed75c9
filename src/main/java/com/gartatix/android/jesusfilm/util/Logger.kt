package com.gartatix.android.jesusfilm.util

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The logger is looked up on each access and named by the runtime class, so subclasses log under
 * their own name.
 */
val Any.logger: Logger
    get() = LoggerFactory.getLogger(javaClass)

/**
 * The [logger] of [any], for callers that write it as `getLogger(this)`.
 */
@JvmName("loggerOf")
fun getLogger(any: Any): Logger = any.logger

/**
 * The [logger] of the receiver, for callers that write it as `getLogger()`.
 */
@JvmName("receiverLogger")
fun Any.getLogger(): Logger = logger
