package com.gartatix.android.jesusfilm

import io.reactivex.subjects.BehaviorSubject

/**
 * Only calls onNext with item if item differs from BehaviorSubject.getValue()
 */
fun <T> BehaviorSubject<T>.onNextIfDifferent(item: T?) =
    (item.takeIf { item != value })?.let(::onNext)
