/*
 * Builds the content URIs, method names and query parameter names that callers and the app's
 * content provider share. Each URI starts from BASE_CONTENT_URI and appends one path segment from
 * Resource. Some then add query parameters: a sort order given as an enum name, flags given with
 * an empty value, and ids given as JSON strings. The provider is expected to recognise these same
 * segments and parameter names, so changing any constant here changes what callers ask for.
 */
package com.gartatix.android.jesusfilm.database;

import android.net.Uri;

import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.PlaylistId;

/**
 * A helper class to provide the Uris for access to the app's content provider.
 */
public class JfmContract {

    /**
     * Android routes content URIs by authority, so this value has to match the authority the
     * provider is registered under.
     */
    public static final String CONTENT_AUTHORITY = "com.gartatix.android.jesusfilm.jfm_provider";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static Uri getDisplayedDownloadsUri() {
        // appendEncodedPath adds the segment without escaping it, which is harmless because every
        // Resource value is plain letters.
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.DOWNLOADS_DISPLAYED_DOWNLOADS).build();
    }

    public static Uri getDisplayedDownloadsUri(MyVideosOrder sortOrder) {
        // The order is passed as its enum name, so getDisplayedDownloadsUri(MyVideosOrder.Title)
        // gives .../displayedDownloads?sortOrder=Title, and renaming an enum constant changes the
        // value the provider receives.
        return getDisplayedDownloadsUri().buildUpon()
                .appendQueryParameter(QueryParameter.MY_VIDEOS_SORT_ORDER, sortOrder.name())
                .build();
    }

    public static Uri getDownloadsUri() {
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.DOWNLOADS).build();
    }

    public static Uri getDownloadsWithHiddenUri() {
        // The parameter is a flag whose value is empty, giving .../downloads?showHidden=, so its
        // presence is what carries the meaning.
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.DOWNLOADS)
                .appendQueryParameter(QueryParameter.SHOW_HIDDEN, "")
                .build();
    }

    public static Uri getDownloadsCountUri() {
        // Same path as getDownloadsUri() and told apart only by the downloadCount flag.
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.DOWNLOADS)
                .appendQueryParameter(QueryParameter.DOWNLOAD_COUNT, "")
                .build();
    }

    public static Uri getDownloadsUri(String filePath) {
        // appendQueryParameter percent-encodes the path, including its slashes, so the provider
        // gets it back whole after decoding.
        return getDownloadsUri().buildUpon().appendQueryParameter("filenameAndPath", filePath)
                .build();
    }

    public static Uri getDownloadsUri(MediaComponentId mediaComponentId,
                                      MediaLanguageId mediaLanguageId, boolean includeHidden) {

        // Both ids are sent as JSON text, which the builder encodes into the query string.
        Uri.Builder uriBuilder = getDownloadsUri().buildUpon().appendQueryParameter(
                        "mediaComponentId", mediaComponentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson());

        if (includeHidden) {
            // Builder methods return the same builder, so the reassignment only keeps the chain
            // style.
            uriBuilder = uriBuilder.appendQueryParameter(QueryParameter.SHOW_HIDDEN, "");
        }

        return uriBuilder.build();
    }

    public static Uri getDownloadsUriWithHidden(MediaComponentId mediaComponentId,
                                      MediaLanguageId mediaLanguageId) {

        // Gives the same URI as getDownloadsUri(mediaComponentId, mediaLanguageId, true).
        return getDownloadsUri().buildUpon()
                .appendQueryParameter("mediaComponentId", mediaComponentId.serializeToJson())
                .appendQueryParameter("mediaLanguageId", mediaLanguageId.serializeToJson())
                .appendQueryParameter(QueryParameter.SHOW_HIDDEN, "")
                .build();
    }

    public static Uri getRootFavoritesUri() {
        // Favorites.java uses this unsorted form for insert, delete and lookup.
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.FAVORITES_ROOT).build();
    }

    public static Uri getRootFavoritesUri(MyVideosOrder sortOrder) {
        // For example, MyVideosOrder.Date gives .../favorites?sortOrder=Date.
        return getRootFavoritesUri().buildUpon()
                .appendQueryParameter(QueryParameter.MY_VIDEOS_SORT_ORDER, sortOrder.name())
                .build();
    }

    public static Uri getHistoryUri() {
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.HISTORY).build();
    }

    public static Uri getHistoryUri(MyVideosOrder sortOrder) {
        // Follows the same pattern as the favorites sort, with the enum name as the value.
        return getHistoryUri().buildUpon()
                .appendQueryParameter(QueryParameter.MY_VIDEOS_SORT_ORDER, sortOrder.name())
                .build();
    }

    public static Uri getSelectedInterests(MediaLanguageId currentAudioLanguageId) {
        // The language id travels as JSON under the mediaLanguageId key, the same key the
        // downloads URIs use.
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.SELECTED_INTERESTS)
                .appendQueryParameter("mediaLanguageId",
                        currentAudioLanguageId.serializeToJson()).build();
    }

    public static Uri getAllInterestsWithSelected(MediaLanguageId currentAudioLanguageId) {
        // Uses the same language parameter as getSelectedInterests, under a different path
        // segment.
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.ALL_INTERESTS_WITH_SELECTED)
                .appendQueryParameter("mediaLanguageId",
                        currentAudioLanguageId.serializeToJson()).build();
    }

    public static Uri getPlaylist(PlaylistId playlistId) {
        // The playlist id goes under the ExtraPlaylistId key, which the other three playlist URIs
        // below share.
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.PLAYLIST)
                .appendQueryParameter("ExtraPlaylistId", playlistId.serializeToJson())
                .build();
    }

    public static Uri getPlaylistDownloadSize(PlaylistId playlistId) {
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.PLAYLIST_DOWNLOAD_SIZE)
                .appendQueryParameter("ExtraPlaylistId", playlistId.serializeToJson())
                .build();
    }

    public static Uri getPlaylistDownloadsUri(PlaylistId playlistId) {
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.PLAYLIST_DOWNLOADS)
                .appendQueryParameter("ExtraPlaylistId", playlistId.serializeToJson())
                .build();
    }

    public static Uri getPlaylistDownloadableUri(PlaylistId playlistId) {
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.PLAYLIST_DOWNLOADABLE)
                .appendQueryParameter("ExtraPlaylistId", playlistId.serializeToJson())
                .build();
    }

    /**
     * Only name() of these constants reaches the URI, so their spelling is part of the agreement
     * with the provider.
     */
    public enum MyVideosOrder {
        Date,
        Title,
        Language
    }

    public static Uri getSearchHistoryUri() {
        return BASE_CONTENT_URI.buildUpon().appendEncodedPath(Resource.SEARCH_HISTORY).build();
    }

    /**
     * Path segments appended to BASE_CONTENT_URI, each naming one resource the provider serves.
     */
    class Resource {
        static final String DOWNLOADS = "downloads";

        static final String DOWNLOADS_DISPLAYED_DOWNLOADS = "displayedDownloads";
        static final String FAVORITES_ROOT = "favorites";
        static final String HISTORY = "history";

        static final String SELECTED_INTERESTS = "selectedInterests";
        static final String ALL_INTERESTS_WITH_SELECTED = "allInterestsWithSelected";
        static final String PLAYLIST = "playlist";
        static final String PLAYLIST_DOWNLOAD_SIZE = "playlistDownloadSize";
        static final String PLAYLIST_DOWNLOADS = "playlistDownloads";
        static final String PLAYLIST_DOWNLOADABLE = "playlistDownloadable";
        static final String SEARCH_HISTORY = "searchHistory";
    }

    /**
     * Public names shared with the provider: two operation names, each paired with the key of the
     * value it carries.
     */
    public class CallMethod {
        public static final String QUEUE_DOWNLOAD = "queueDownload";

        public static final String QUEUE_DOWNLOAD_BUNDLE_DOWNLOAD_INFO = "downloadInfo";

        public static final String SEARCH_HISTORY = "searchHistory";

        public static final String SEARCH_HISTORY_BUNDLE_QUERY = "searchQuery";
    }
    
    /**
     * Names of the query parameters the builders above append, where SHOW_HIDDEN and
     * DOWNLOAD_COUNT are always sent with an empty value.
     */
    public class QueryParameter {
        public static final String MY_VIDEOS_SORT_ORDER = "sortOrder";

        public static final String SHOW_HIDDEN = "showHidden";

        public static final String DOWNLOAD_COUNT = "downloadCount";
    }
}
