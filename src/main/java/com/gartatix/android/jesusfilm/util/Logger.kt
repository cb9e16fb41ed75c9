package com.gartatix.android.jesusfilm.util

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The logger is looked up on each access and named by the runtime class, so subclasses log under
 * their own name.
 */
val Any.logger: Logger
    get() = LoggerFactory.getLogger(javaClass)
