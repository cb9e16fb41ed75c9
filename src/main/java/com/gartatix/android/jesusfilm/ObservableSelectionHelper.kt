/*
 * Adds an RxJava stream of the current selected-item set to SelectionHelper.
 */
package com.gartatix.android.jesusfilm

import io.reactivex.Observable

interface ObservableSelectionHelper<T> : SelectionHelper<T> {
    fun getSelectedItemsObservable(): Observable<Set<T>>
}
