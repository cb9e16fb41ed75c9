/*
 * Preference key names for the favorites, downloads and history sort orders.
 */
package com.gartatix.android.jesusfilm.browse;

public class BrowsePreferences {

	public static String KEY_FAVORITES_SORT = "favorites_sort";
	public static String KEY_DOWNLOADS_SORT = "downloads_sort";
	public static String KEY_HISTORY_SORT = "history_sort";

}
