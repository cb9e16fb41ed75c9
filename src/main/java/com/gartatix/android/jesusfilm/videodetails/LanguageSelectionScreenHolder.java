/*
 * Observable data-binding state holding one flag for whether a search has been entered; the setter
 * stores the flag and notifies bound views with a fixed property id.
 */
package com.gartatix.android.jesusfilm.videodetails;

import androidx.databinding.BaseObservable;

public class LanguageSelectionScreenHolder extends BaseObservable {
    private boolean searchEntered = false;

    public boolean isSearchEntered() {
        return searchEntered;
    }

    public void setSearchEntered(boolean searchEntered) {
        this.searchEntered = searchEntered;
        notifyPropertyChanged(3);
    }
}
