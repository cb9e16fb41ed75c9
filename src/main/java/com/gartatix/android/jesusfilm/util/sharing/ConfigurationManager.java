/*
 * Holds the Twitter API key and secret in static fields shared app-wide: initialize stores them,
 * and both getters return null until it has run.
 */
package com.gartatix.android.jesusfilm.util.sharing;

public class ConfigurationManager {

    private static String mTwitterApiKey;

    private static String mTwitterApiSecret;

    public static void initialize( String twitterApiKey, String twitterApiSecret ) {
        mTwitterApiKey = twitterApiKey;
        mTwitterApiSecret = twitterApiSecret;
    }

    public static String getTwitterApiKey() {
        return mTwitterApiKey;
    }

    public static String getTwitterApiSecret() {
        return mTwitterApiSecret;
    }
}
