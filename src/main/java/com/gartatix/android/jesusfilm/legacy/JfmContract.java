/*
 * Builds content URIs for the provider under CONTENT_AUTHORITY. Each getter appends one fixed
 * resource segment and, for some resources, a query parameter. Flag parameters such as showHidden
 * and downloadCount are added with empty string values. The interest URIs carry the language id
 * serialized as JSON, and the playlist URI carries the raw playlist id.
 */
package com.gartatix.android.jesusfilm.legacy;

import android.net.Uri;

import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;

public class JfmContract {

    public static final String CONTENT_AUTHORITY = "com.gartatix.android.jesusfilm.jfm_provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static Uri getDownloadsUri() {
        // appendEncodedPath does not escape its input, which works here only because the Resource
        // segments are plain ASCII words.
        return BASE_CONTENT_URI.buildUpon()
                .appendEncodedPath(Resource.DOWNLOADS)
                .build();
    }

    public static Uri getDownloadsWithHiddenUri() {
        return BASE_CONTENT_URI.buildUpon()
                .appendEncodedPath(Resource.DOWNLOADS)
                .appendQueryParameter(QueryParameter.SHOW_HIDDEN, "")
                .build();
    }

    public static Uri getDownloadsCountUri() {
        return BASE_CONTENT_URI.buildUpon()
                .appendEncodedPath(Resource.DOWNLOADS)
                .appendQueryParameter(QueryParameter.DOWNLOAD_COUNT, "")
                .build();
    }

    public static Uri getRootFavoritesUri() {
        return BASE_CONTENT_URI.buildUpon()
                .appendEncodedPath(Resource.FAVORITES_ROOT)
                .build();
    }

    public static Uri getHistoryUri() {
        return BASE_CONTENT_URI.buildUpon()
                .appendEncodedPath(Resource.HISTORY)
                .build();
    }

    public static Uri getSelectedInterests(MediaLanguageId languageId) {
        return BASE_CONTENT_URI.buildUpon()
                .appendEncodedPath(Resource.SELECTED_INTERESTS)
                .appendQueryParameter("mediaLanguageId", languageId.serializeToJson())
                .build();
    }

    public static Uri getAllInterestsWithSelected(MediaLanguageId languageId) {
        return BASE_CONTENT_URI.buildUpon()
                .appendEncodedPath(Resource.ALL_INTERESTS_WITH_SELECTED)
                .appendQueryParameter("mediaLanguageId", languageId.serializeToJson())
                .build();
    }

    public static Uri getPlaylist(String extraPlaylistId) {
        return BASE_CONTENT_URI.buildUpon()
                .appendEncodedPath(Resource.PLAYLIST)
                .appendQueryParameter("ExtraPlaylistId", extraPlaylistId)
                .build();
    }

    /**
     * An inner, package-private class. It still holds these constants because static final
     * compile-time constants are allowed in inner classes.
     */
    class Resource {
        static final String DOWNLOADS = "downloads";
        static final String FAVORITES_ROOT = "favorites";
        static final String HISTORY = "history";
        static final String SELECTED_INTERESTS = "selectedInterests";
        static final String ALL_INTERESTS_WITH_SELECTED = "allInterestsWithSelected";
        static final String PLAYLIST = "playlist";
    }


    /**
     * Ordering choices for a video list. No getter in this class reads them.
     */
    public enum MyVideosOrder {
        Date,
        Title,
        Language
    }

    public class QueryParameter {
        public static final String DOWNLOAD_COUNT = "downloadCount";
        public static final String SHOW_HIDDEN = "showHidden";
    }
}
