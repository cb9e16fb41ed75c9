/*
 * Shared string constants for a preferences store, its language key and an asset scheme.
 */
package com.gartatix.common;

public class CommonConstants
{
    static public class Preferences
    {
        public static final String ALL = "jfm_common_preferences";
        public static final String APP_LANGUAGE = "app_language";
    }

    public static String SCHEME_ASSET = "asset";
}
