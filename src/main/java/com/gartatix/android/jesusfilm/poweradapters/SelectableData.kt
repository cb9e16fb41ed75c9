/*
 * Keeps a selection set in a BehaviorSubject alongside a power-adapters Data source, so
 * subscribers get the current set at once and the adapter is notified after each selection change;
 * trimMissingSelectedItems prunes that set against the current selectable items.
 */
package com.gartatix.android.jesusfilm.poweradapters

import com.gartatix.android.jesusfilm.ObservableSelectionHelper
import com.nextfaze.poweradapters.data.Data
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

abstract class SelectableData<DataType, SelectableType> : Data<DataType>(),
    ObservableSelectionHelper<SelectableType> {

    /**
     * Starting with an empty set means the subject always holds a value, so the !! in
     * selectedItems does not fail.
     */
    private val selectedItemsSubject: BehaviorSubject<Set<SelectableType>> =
        BehaviorSubject.createDefault(emptySet())

    override fun getSelectedItemsObservable(): Observable<Set<SelectableType>> = selectedItemsSubject

    override val selectedItems: Set<SelectableType>
        get() = selectedItemsSubject.value!!

    override fun setSelectedItems(items: Iterable<SelectableType>) {
        // Converting to a Set collapses duplicates, e.g. [a, a, b] becomes {a, b}.
        this.selectedItemsSubject.onNext(items.toSet())
        notifyDataSetChanged()
    }

    override fun setIsSelected(item: SelectableType, isSelected: Boolean) {
        super<ObservableSelectionHelper>.setIsSelected(item, isSelected)
        notifyDataSetChanged()
    }

    /**
     * Drops selected items that are no longer selectable; returns whether the selection changed size.
     */
    fun trimMissingSelectedItems(): Boolean {
        // Filtering can only remove items, so on that path a smaller size means something was
        // dropped.
        val originalCount = selectedItems.size
        val allItems = allSelectableItems
        // A null list of selectable items takes the selectNone path instead of filtering.
        if (allItems == null) {
            selectNone()
        } else {
            setSelectedItems(selectedItems.filter {
                allItems.contains(it)
            }.toSet())
        }

        return originalCount != selectedItems.size
    }

}
