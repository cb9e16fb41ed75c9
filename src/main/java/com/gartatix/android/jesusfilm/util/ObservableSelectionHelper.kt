package com.gartatix.android.jesusfilm.util

import io.reactivex.Observable

/**
 * A [SelectionHelper] which dispatches a new set of items each time the selection changes.
 */
interface ObservableSelectionHelper<T> : SelectionHelper<T> {
    /**
     * Each emission is the whole selected set rather than a change, so subscribers can replace
     * their state outright.
     */
    fun getSelectedItemsObservable(): Observable<Set<T>>
}
