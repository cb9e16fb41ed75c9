/*
 * Lets an item expose an identifier of any type, possibly null, for sticky headers.
 */
package com.gartatix.android.jesusfilm.ui.language.stickyheaders

interface StickyHeader {

    val stickyId : Any?

}
