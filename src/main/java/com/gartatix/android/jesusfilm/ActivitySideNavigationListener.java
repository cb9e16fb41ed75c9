package com.gartatix.android.jesusfilm;

import com.gartatix.android.jesusfilm.browse.MyVideosFragment;

/**
 * Implemented by the activity. Each open method except openMyVideos is reached through navigate
 * for the matching navigation item.
 */
interface ActivitySideNavigationListener {
    /**
     * Open the Home screen.
     */
    void openHome();

    /**
     * Open the Browse screen.
     */
    void openBrowse();

    /**
     * Open the Map screen
     */
    void openMap();

    /**
     * Open the Downloads specifically.
     */
    void openDownloads();
    
    /**
     * Opens the content for the WifiBoxContent navigation item. That row is hidden by default.
     */
    void openWifiBoxContent();

    /**
     * Open the About Us screen.
     */
    void openAboutUs();

    /**
     * Open the Help & Feedback screen.
     */
    void openHelp();

    /**
     * Open the Settings specifically.
     */
    void openSettings();

    /**
     * Open the Learn More link.
     */
    void openLearnMoreLink();

    /**
     * Open MyVideosFragment
     */
    void openMyVideos(MyVideosFragment.Tab tab);

}
