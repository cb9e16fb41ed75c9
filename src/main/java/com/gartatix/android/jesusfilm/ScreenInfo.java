/*
 * Holds a root, previous and current screen name and a super flag, and builds the next screen's
 * info by moving the current name into previous.
 */
package com.gartatix.android.jesusfilm;

public class ScreenInfo {

    public static ScreenInfo EMPTY_SCREEN_INFO = new ScreenInfo("None", "None", "None", false);


    public ScreenInfo (String screenRoot, String screenPrevious, String screenCurrent, boolean isSuper) {
        this.screenRoot = screenRoot;
        this.screenPrevious = screenPrevious;
        this.screenCurrent = screenCurrent;
        // A null previous name is stored as "None", but a null current name is kept as null.
        if (screenPrevious == null) {
            this.screenPrevious = "None";
        }
        isSuperScreen = isSuper;
    }

    public String getRoot () {
        return screenRoot;
    }


    public String getPrevious () {
        return screenPrevious;
    }


    public String getCurrent () {
        return screenCurrent;
    }


    public boolean isSuper () {
        return isSuperScreen;
    }


    private String screenRoot, screenPrevious, screenCurrent;
    private boolean isSuperScreen;

    /**
     * For (R, P, C) this returns (R, C, null, true): the current name becomes previous, and the
     * result is marked super.
     */
    public final ScreenInfo getNextScreenInfo () {
        return new ScreenInfo(screenRoot, screenCurrent, null, true);
    }
}
