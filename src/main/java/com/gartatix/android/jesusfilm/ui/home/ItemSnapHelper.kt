package com.gartatix.android.jesusfilm.ui.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal row of cards so that a card's start lines up with the start of the row.
 */
class ItemSnapHelper : LinearSnapHelper() {
    private var horizontalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        if (!layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView)
        }
        val helper = helper(layoutManager)
        return intArrayOf(helper.getDecoratedStart(targetView) - helper.startAfterPadding, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager)
        }
        // Once the last card is wholly shown the row has reached its end: snapping a card to the
        // start there would scroll the last card out again.
        if (layoutManager is LinearLayoutManager &&
            layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
            return null
        }
        // The child whose start is nearest the start of the row.
        val helper = helper(layoutManager)
        var closest: View? = null
        var closestDistance = Int.MAX_VALUE
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val distance = Math.abs(helper.getDecoratedStart(child) - helper.startAfterPadding)
            if (distance < closestDistance) {
                closestDistance = distance
                closest = child
            }
        }
        return closest
    }

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val helper = horizontalHelper
        if (helper != null && helper.layoutManager === layoutManager) {
            return helper
        }
        return OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
    }
}
