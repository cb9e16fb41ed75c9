/*
 * Tracks a set of selected items: every default helper builds a new set and hands it to
 * setSelectedItems, which implementers provide along with selectedItems.
 */
package com.gartatix.android.jesusfilm

interface SelectionHelper<T> {

    /**
     * Without an override, reading this throws NotImplementedError, so selectAll fails too.
     */
    val allSelectableItems: Iterable<T>?
        get() = throw NotImplementedError()

    val selectedItems: Set<T>

    val isSelecting: Boolean
        get() = selectedItems.isNotEmpty()

    fun isSelected(item: T) = selectedItems.contains(item)

    fun selectAll() {
        allSelectableItems?.let(::setSelectedItems)
    }

    fun selectNone() {
        setSelectedItems(emptySet())
    }

    fun toggleSelected(item: T) {
        setIsSelected(item, !isSelected(item))
    }

    fun setIsSelected(item: T, isSelected: Boolean) {
        if (isSelected) setSelectedItems(selectedItems + item)
        else setSelectedItems(selectedItems - item)
    }

    fun setSelectedItems(items: Iterable<T>)
}
