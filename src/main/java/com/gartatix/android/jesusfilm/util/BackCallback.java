package com.gartatix.android.jesusfilm.util;

/**
 * A callback that captures the back press event to provide additional behavior.
 */
public interface BackCallback {
    /**
     * Called when the back button is pressed.
     *
     * @return true if consumed.
     */
    boolean onNavigateBack();
}
