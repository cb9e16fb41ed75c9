package com.gartatix.android.jesusfilm.legacy;

/**
 * Interface to allow activity or fragment to specify actions to execute when
 * it is no longer active, i.e. in use.
 */
public interface LoaderObserver
{
    /**
     * Method to stop.
     */
    void onLoaderShouldCancel();
}
