package com.gartatix.android.jesusfilm;

/**
 * The return value tells the caller whether the back press was consumed.
 */
public interface BackCallback {

    /**
     * @return True if any non trivial back tasks were handled. False otherwise.
     */
    public boolean onNavigateBack();

}
