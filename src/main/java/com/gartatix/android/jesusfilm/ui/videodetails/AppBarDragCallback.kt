package com.gartatix.android.jesusfilm.ui.videodetails

import com.google.android.material.appbar.AppBarLayout

/**
 * A DragCallback for the AppBarLayout that always allows the app bar to be dragged.
 */
private class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
    /**
     * Dragging is allowed in every state of the app bar.
     */
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true;
    }
}
