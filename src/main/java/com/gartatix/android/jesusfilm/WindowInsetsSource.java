/*
 * Supplies window insets to subscribers as an RxJava Observable.
 */
package com.gartatix.android.jesusfilm;

import android.support.v4.view.WindowInsetsCompat;

import io.reactivex.Observable;

public interface WindowInsetsSource {
    Observable<WindowInsetsCompat> windowInsets();
}
