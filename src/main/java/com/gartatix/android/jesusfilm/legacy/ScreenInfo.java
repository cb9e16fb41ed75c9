package com.gartatix.android.jesusfilm.legacy;

/**
 * Bundle for holding information about Fragments
 */

public class ScreenInfo {
    
    /**
     * Screen where navigation hierarchy should backcap to.
     */
    private String  screenRoot;
    
    /**
     * Screen just before the currently displayed screens.
     */
    private String  screenPrevious;
    
    /**
     * Screen currently displayed.
     */
    private String  screenCurrent;
    
    /**
     * Whether this set of screen info should be endorsed as the current
     * top level screen info in the backstack.
     */
    private boolean isSuperScreen;
    
    public ScreenInfo( String root, String previous, String current, boolean super_ ) {
        screenRoot = root;
        screenPrevious = previous;
        screenCurrent = current;
        // A null previous screen is stored as "None", so getPrevious never returns null for
        // objects built here. Root and current may still be null.
        if ( previous == null )
            screenPrevious = "None";
        isSuperScreen = super_;
    }
    
    public ScreenInfo() {
        // Defaults.
        screenRoot = "screenRoot";
        screenPrevious = "screenPrevious";
        screenCurrent = "screenCurrent";
        isSuperScreen = false;
    }
    
    public String getRoot() {
        return screenRoot;
    } // getRoot
    
    public String getPrevious() {
        return screenPrevious;
    } // getPrevious
    
    public String getCurrent() {
        return screenCurrent;
    } // getCurrent
    
    public boolean isSuper() {
        return isSuperScreen;
    } // isSuper
    
    /**
     * Shifts forward one level: current becomes previous and root is kept. For example, ("Home",
     * "None", "Video", false) gives ("Home", "Video", null, true).
     */
    public final ScreenInfo getNextScreenInfo() {
        return new ScreenInfo( screenRoot, screenCurrent, null, true );
    } // getNextScreenInfo
}
