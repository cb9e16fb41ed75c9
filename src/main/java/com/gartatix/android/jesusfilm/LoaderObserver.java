/*
 * Declares one no-argument callback, onLoaderShouldCancel, for implementing classes to provide.
 */
package com.gartatix.android.jesusfilm;

public interface LoaderObserver {
    void onLoaderShouldCancel();
}
