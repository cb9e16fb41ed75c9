/*
 * Keeps a separate header view pinned over a RecyclerView, showing the section header for the row
 * at the top of the list as the user scrolls. On each scroll it probes the list at a fixed point,
 * walks back from that row to the nearest header position, and rebinds the header holder only when
 * the section changes. It then checks the row just below the pinned header: if that row is the
 * next header, the pinned header is shifted up so the new one appears to push it out. The first
 * update is posted to the header view, so it runs after that view has been laid out.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.gartatix.android.jesusfilm.R

class StickyLanguageHeaderScrollListenerNew(context: Context, private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, private val languageHolder: LanguageStackAdapter.HeaderViewHolder) :
    RecyclerView.OnScrollListener() {

    private val headerView: View = languageHolder.itemView
    /**
     * Section last bound into the pinned holder; -1 forces the first bind.
     */
    private var lastBoundSection = -1
    private var didFirstLayout = false
    /**
     * Used as both x and y of the probe point in the list.
     */
    private var padding = context.getResources().getDimension(R.dimen.video_list_padding)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!didFirstLayout) {
            headerView.post {
                updateView(recyclerView)
                didFirstLayout = true
            }
        }else {
            updateView(recyclerView)
        }
    }

    companion object

    private fun updateView(recyclerView: RecyclerView) {
        val childInContact = recyclerView.findChildViewUnder(
            padding,
            padding
        ) ?: return
        val childAdapterPosition = recyclerView.getChildAdapterPosition(childInContact)
        if (childAdapterPosition == -1) {
            return
        }

        // Row 7 under the probe with headers at 0 and 3 gives 3; with no header at or above it,
        // the result is NO_POSITION and the header is hidden.
        val headerPosition = getHeaderPosition(childAdapterPosition)
        if (headerPosition != RecyclerView.NO_POSITION) {
            headerView.visibility = View.VISIBLE
            if(headerPosition != lastBoundSection) {
                bindHeaderView(headerPosition)
            }
            headerView.setPadding(recyclerView.paddingTop, recyclerView.paddingTop, recyclerView.paddingTop, recyclerView.paddingTop)
            headerView.requestLayout()

            headerView.setOnClickListener{ recyclerView.smoothScrollToPosition(headerPosition) }

            // Finds the row touching the pinned header's bottom edge, measured from the list's top
            // padding.
            getChildInContact(
                recyclerView,
                headerView.bottom - recyclerView.paddingTop
            )?.let { child ->
                if (isHeader(recyclerView.getChildAdapterPosition(child))) {
                    moveHeader(headerView, child, recyclerView.paddingTop)
                } else {
                    headerView.translationY = 0F
                }
            } ?: return
        } else {
            headerView.visibility = View.GONE
        }
    }

    /**
     * Example: next header top 40, current height 60, paddingTop 8 gives translationY -12, so the
     * pinned header slides up as the next one rises.
     */
    private fun moveHeader(currentHeader: View, nextHeader: View, paddingTop: Int) {
        val marginOffset = 0
        val translationY =
            (nextHeader.top - currentHeader.height - marginOffset + paddingTop).toFloat()
        headerView.translationY = translationY
    }

    /**
     * Returns the first child whose decorated bounds satisfy top <= contactPoint < bottom; bounds
     * 50..120 match point 80, and null means no child spans it.
     */
    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        var childInContact: View? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val bounds = Rect()
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (bounds.bottom > contactPoint) {
                if (bounds.top <= contactPoint) {
                    // This child overlaps the contactPoint
                    childInContact = child
                    break
                }
            }
        }
        return childInContact
    }

    private fun getHeaderPosition(itemPosition: Int): Int {
        var position = itemPosition
        while (!isHeader(position)) {
            if (position > 0) {
                position--
            } else {
                return RecyclerView.NO_POSITION
            }
        }
        return position
    }

    private fun isHeader(itemPosition: Int): Boolean {
        // Header rows are recognised by a view type equal to the header layout resource id.
        return adapter.getItemViewType(itemPosition) == R.layout.language_header_for_language_stacks
    }

    /**
     * Reuses the list adapter's binding on the detached holder and records the section, so binding
     * repeats only when the section changes.
     */
    private fun bindHeaderView(section: Int) {
        if (section != RecyclerView.NO_POSITION) {
            adapter.onBindViewHolder(
                languageHolder, section)

            languageHolder.itemView.invalidate()
            lastBoundSection = section
        }
    }
}
