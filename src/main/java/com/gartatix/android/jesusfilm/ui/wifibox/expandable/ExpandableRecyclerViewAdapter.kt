package com.gartatix.android.jesusfilm.ui.wifibox.expandable

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists groups as headers, each followed by its children while it is expanded. A tap on a header
 * expands or collapses it; groups start collapsed.
 */
abstract class ExpandableRecyclerViewAdapter<P, C, GVH : ExpandableRecyclerViewAdapter.GroupViewHolder, CVH : ExpandableRecyclerViewAdapter.ChildViewHolder> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var groups: List<ExpandableGroup<P, C>> = emptyList()
        private set

    /**
     * The parents and the children of expanded groups, in list order.
     */
    val visibleItems: List<Any>
        get() = groups.flatMap { group ->
            listOf<Any>(group.parent as Any) + if (group.isExpanded) group.children.map { it as Any } else emptyList()
        }

    abstract fun onCreateViewHolderHeader(parent: ViewGroup): GVH

    abstract fun onCreateViewHolderItem(parent: ViewGroup): CVH

    abstract fun onBindViewHolderHeader(vh: GVH, flatPosition: Int, group: ExpandableGroup<P, C>)

    abstract fun onBindViewHolderItem(vh: CVH, flatPosition: Int, group: ExpandableGroup<P, C>, childIndex: Int)

    /**
     * Replaces the groups, one per map entry in the map's order; all start collapsed.
     */
    fun setItems(items: Map<P, List<C>>) {
        groups = items.map { (parent, children) -> ExpandableGroup(parent, children) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = groups.sumOf { 1 + if (it.isExpanded) it.children.size else 0 }

    override fun getItemViewType(position: Int): Int = if (locate(position).second < 0) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) onCreateViewHolderHeader(parent) else onCreateViewHolderItem(parent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (group, childIndex) = locate(position)
        if (childIndex < 0) {
            val groupHolder = holder as GVH
            if (group.isExpanded) groupHolder.expand() else groupHolder.collapse()
            groupHolder.itemView.setOnClickListener { toggle(group, groupHolder) }
            onBindViewHolderHeader(groupHolder, position, group)
        } else {
            onBindViewHolderItem(holder as CVH, position, group, childIndex)
        }
    }

    private fun toggle(group: ExpandableGroup<P, C>, holder: GVH) {
        val headerPosition = holder.bindingAdapterPosition
        if (headerPosition == RecyclerView.NO_POSITION) {
            return
        }
        group.isExpanded = !group.isExpanded
        if (group.isExpanded) {
            holder.expand()
            notifyItemRangeInserted(headerPosition + 1, group.children.size)
        } else {
            holder.collapse()
            notifyItemRangeRemoved(headerPosition + 1, group.children.size)
        }
    }

    /**
     * The group at a flat position, and the child index there, or -1 for the group's header.
     */
    private fun locate(position: Int): Pair<ExpandableGroup<P, C>, Int> {
        var start = 0
        for (group in groups) {
            val size = 1 + if (group.isExpanded) group.children.size else 0
            if (position < start + size) {
                return Pair(group, position - start - 1)
            }
            start += size
        }
        throw IndexOutOfBoundsException("No item at $position")
    }

    /**
     * Holder of a group's header; expand and collapse are called as the group opens and closes.
     */
    open class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun expand() {}

        open fun collapse() {}
    }

    open class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
