/*
 * Holds the Twitter API key and secret in static fields that initialize sets, so both getters
 * return null until initialize has run.
 */
package com.gartatix.android.jesusfilm.sharing;

public class ConfigurationManager {
    private static String mTwitterApiKey;
    private static String mTwitterApiSecret;

    public static void initialize(String twitterApiKey, String twitterApiSecret) {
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
