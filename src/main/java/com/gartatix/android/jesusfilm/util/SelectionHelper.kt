package com.gartatix.android.jesusfilm.util

/**
 * Abstraction used for managing optional multi-item selection for adapters
 */
interface SelectionHelper<T> {
    fun getSelectedItems(): Set<T>

    /**
     * Sets the provided [items] as the selected items
     * @param items The items to select
     */
    fun setSelectedItems(items: Iterable<T>)

    /**
     * Get all possible selectable items. By default, does not allow all items to be
     * selected by throwing [NotImplementedError]
     * @return An iterable of all selectable items
     */
    fun getAllSelectableItems(): Iterable<T> = throw NotImplementedError()

    fun isSelected(item: T): Boolean = getSelectedItems().contains(item)

    /**
     * Becomes false again once the selection is emptied, for example by selectNone.
     */
    val isSelecting: Boolean
        get() = getSelectedItems().isNotEmpty()

    /**
     * All edits go through setSelectedItems with a new set, so implementations only need that one
     * setter. Adding an already selected item or removing an absent one leaves the set unchanged.
     */
    fun setIsSelected(item: T, isSelected: Boolean) {
        if (isSelected) {
            setSelectedItems(getSelectedItems() + item)
        } else {
            setSelectedItems(getSelectedItems() - item)
        }
    }

    fun toggleSelected(item: T) = setIsSelected(item, !isSelected(item))

    fun selectNone() = setSelectedItems(emptySet())

    /**
     * Throws NotImplementedError unless getAllSelectableItems is overridden.
     */
    fun selectAll() {
        getAllSelectableItems()?.let(::setSelectedItems)
    }
}
