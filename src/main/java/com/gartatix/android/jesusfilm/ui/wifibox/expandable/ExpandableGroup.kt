package com.gartatix.android.jesusfilm.ui.wifibox.expandable

/**
 * A header item and the child items listed under it while it is expanded.
 */
class ExpandableGroup<P, C>(val parent: P, val children: List<C>) {
    var isExpanded: Boolean = false
}
