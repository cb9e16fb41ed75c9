package com.gartatix.android.jesusfilm.util;

public class CommonConstants {
    // asset scheme - /asset/... - referencing the asset directory inside the APK
    public static String SCHEME_ASSET = "asset";

    /**
     * Preference names. These strings are the stored identifiers, so changing one cuts off values
     * already saved under the old name.
     */
    public static class Preferences {
        public static final String ALL = "jfm_common_preferences";
        public static final String APP_LANGUAGE = "app_language";
        public static final String SYSTEM_LANGUAGE = "system_language";
        public static final String DOWNLOAD_SORT_ORDER = "download_sort_order";
    }
}
