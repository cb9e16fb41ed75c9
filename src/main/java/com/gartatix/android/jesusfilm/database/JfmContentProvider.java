/*
 * Exposes the app's own SQLite tables (favorites, downloads, history, search history and a
 * playlist cache) through a content provider, and joins them with media tables named under the
 * dratevan prefix to return cursors. A static UriMatcher turns each request URI into an integer
 * code. query() switches on that code to build raw SQL, supply its own selection arguments and
 * pick a notification URI, so the cursor refreshes when insert, update or delete later signal a
 * change. The playlist queries first call insertPlaylistValues, which copies the current revision
 * of a Couchbase playlist document into the PlaylistsCache table and returns that revision id for
 * the query to filter on. call() handles two named operations: recording a search query, and
 * queuing a download with insert-or-overwrite rules. All of this shares the single SQLiteDatabase
 * opened in onCreate, and several reads and writes on it are serialized with synchronized(this).
 */
package com.gartatix.android.jesusfilm.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.couchbase.lite.Document;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.dratevan.DratevanSubtitles;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.PlaylistId;
import com.gartatix.android.jesusfilm.dratevan.ResourceIdentifier;
import com.gartatix.android.jesusfilm.couchbase.CouchbaseUtil;
import com.gartatix.android.jesusfilm.couchbase.Login;
import com.gartatix.android.jesusfilm.couchbase.model.NullCouchbaseDocument;
import com.gartatix.android.jesusfilm.couchbase.model.Playlist;
import com.gartatix.android.jesusfilm.couchbase.model.PlaylistItem;
import com.gartatix.android.jesusfilm.couchbase.model.Profile;
import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase;
import com.gartatix.android.jesusfilm.datasync.DratevanContentProvider;
import com.gartatix.android.jesusfilm.download.DownloadInfo;
import com.gartatix.common.Util;
import com.gartatix.common.download.DownloadStatus;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *     ContentProvider which provides data in the form of a cursor to user created content
 * </p>
 * <p>
 *     The {@link JfmContentProvider} provides all query information pertaining the {@link JfmDatabase}.
 * </p>
 **/
public class JfmContentProvider extends ContentProvider {

    private static final Logger logger = LoggerFactory.getLogger(JfmContentProvider.class);
    /**
     * Shared by every instance and by the static getTable. It is filled once in the static block
     * below, and match() returns NO_MATCH for any URI whose path was not registered.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Match codes returned by sUriMatcher. query, insert and getTable all switch on them, so each
     * value must stay distinct.
     */
    private static final int QUERY_TYPE_DOWNLOADS = 1;
    private static final int QUERY_TYPE_DOWNLOADS_DISPLAYED_DOWNLOADS = 2;
    private static final int QUERY_TYPE_FAVORITES_ROOT = 3;
    private static final int QUERY_TYPE_HISTORY = 6;
    private static final int QUERY_TYPE_SELECTED_INTERESTS = 7;
    private static final int QUERY_TYPE_ALL_INTERESTS_WITH_SELECTED = 8;
    private static final int QUERY_TYPE_PLAYLIST = 9;
    private static final int QUERY_TYPE_PLAYLIST_DOWNLOAD_SIZE = 10;
    private static final int QUERY_TYPE_PLAYLIST_DOWNLOADS = 11;
    private static final int QUERY_TYPE_PLAYLIST_DOWNLOADABLE = 12;
    private static final int QUERY_TYPE_SEARCH_HISTORY = 13;

    /**
     * Supplies the metadata language tags and the contains-count column fragment that are spliced
     * into most queries. It is only set in onCreate, so query must not run before creation.
     */
    DratevanContentProvider.QueryStrings queryStrings;

    /**
     * The one handle used for every table operation in this class. It is opened in onCreate and
     * released through jfmDatabase in finalize.
     */
    private SQLiteDatabase sqLiteDatabase;

    private JfmDatabase jfmDatabase;

    private DratevanCacheDatabase dratevanCacheDatabase;

    /**
     * Assigns URIs to query types under the provider's authority
     */
    static {
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "downloads", QUERY_TYPE_DOWNLOADS);
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "displayedDownloads", QUERY_TYPE_DOWNLOADS_DISPLAYED_DOWNLOADS);
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "favorites", QUERY_TYPE_FAVORITES_ROOT);
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "history", QUERY_TYPE_HISTORY);
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "selectedInterests", QUERY_TYPE_SELECTED_INTERESTS);
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "allInterestsWithSelected", QUERY_TYPE_ALL_INTERESTS_WITH_SELECTED);
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "playlist", QUERY_TYPE_PLAYLIST);
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "playlistDownloadSize", QUERY_TYPE_PLAYLIST_DOWNLOAD_SIZE);
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "playlistDownloads", QUERY_TYPE_PLAYLIST_DOWNLOADS);
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "playlistDownloadable", QUERY_TYPE_PLAYLIST_DOWNLOADABLE);
        sUriMatcher.addURI("com.gartatix.android.jesusfilm.jfm_provider", "searchHistory", QUERY_TYPE_SEARCH_HISTORY);
    }

    @Override
    public boolean onCreate() {
        // Opens the dratevan cache database for reading at creation, before the JFM database
        // handle is taken.
        dratevanCacheDatabase = new DratevanCacheDatabase(getContext());
        dratevanCacheDatabase.getReadableDatabase();

        // Takes the shared JfmDatabase instance. Its openDatabase result becomes the handle for
        // all later calls, and finalize pairs it with closeDatabase.
        jfmDatabase = JfmDatabase.getInstance(getContext());
        sqLiteDatabase = jfmDatabase.openDatabase();

        queryStrings = new DratevanContentProvider.QueryStrings(getContext());

        // Returning true tells Android the provider loaded, even though nothing above reports
        // failure.
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Closes only if a handle is held, then nulls it so a repeated run does not close twice.
        if (sqLiteDatabase != null) {
            jfmDatabase.closeDatabase();
            sqLiteDatabase = null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets an empty string here rather than a MIME type.
        return "";
    }

    /**
     * Works in two modes. With non-null selectionArgs it runs a plain table query through
     * getTable, so only favorites, downloads and history URIs are accepted and no notification URI
     * is set. With null selectionArgs it switches on the URI code to build SQL and bind values of
     * its own.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String sqlQuery = null;
        Cursor myCursor = null;
        // Defaults to the request URI. Some cases swap in the shared downloads or favorites URI so
        // the cursor refreshes on changes notified there, and unmatched URIs clear it.
        Uri notificationUri = uri;

        final long startTime = SystemClock.elapsedRealtime();
        logger.trace("SQL SELECT queryUri: {}", uri);

        final Context context = getContext();

        // Example: a history URI with selection "_id = ?" and args {"5"} becomes a simple SELECT
        // on History with the caller's sort order, bypassing every case below.
        if (selectionArgs != null) {
            synchronized (this) {
                myCursor = sqLiteDatabase.query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
            }
        } else {
            switch (sUriMatcher.match(uri)) {
                // query for download already in database
                case QUERY_TYPE_DOWNLOADS:
                    // Any value of downloadCount yields a single count column. Otherwise
                    // queryDownloads returns a finished cursor, and sqlQuery only holds the URI
                    // text for the trace log, because a non-null myCursor skips rawQuery below.
                    if (uri.getQueryParameter("downloadCount") != null) {
                        sqlQuery = "SELECT COUNT(*) AS count FROM Downloads;";
                    } else {
                        // Hidden downloads are filtered out unless a showHidden parameter is
                        // present with any value.
                        boolean hideHidden = uri.getQueryParameter("showHidden") == null;
                        myCursor = queryDownloads(uri, projection, selection, selectionArgs, sortOrder, hideHidden);
                        sqlQuery = uri.toString();
                    }
                    break;
                case QUERY_TYPE_DOWNLOADS_DISPLAYED_DOWNLOADS:
                    // The sortOrder parameter is required. If it is missing, Enum.valueOf throws
                    // NullPointerException, and a name other than a MyVideosOrder constant throws
                    // IllegalArgumentException.
                    final String orderField = uri.getQueryParameter("sortOrder");
                    JfmContract.MyVideosOrder myVideosOrder = JfmContract.MyVideosOrder.valueOf(orderField);

                    // Each status comparison evaluates to 1 or 0, and DESC puts the 1s first, so
                    // downloading rows come before queued rows and queued rows before the rest.
                    // The CASE yields a timestamp only for queued rows, which orders them oldest
                    // first. For every other row it yields NULL, so that key leaves them tied for
                    // the suffix chosen below.
                    final String orderBy = "Downloads.downloadStatus = " + DownloadStatus.STATUS_DOWNLOADING.getValue() + " DESC, "
                            + "Downloads.downloadStatus = " + DownloadStatus.STATUS_QUEUED.getValue() + " DESC, "
                            + "CASE Downloads.downloadStatus WHEN " + DownloadStatus.STATUS_QUEUED.getValue() + " THEN Downloads.timestamp END ASC, ";

                    final String orderedQueryString;
                    // Each suffix ends with Downloads.timestamp DESC, so rows with equal titles or
                    // language names still come out newest first.
                    switch (myVideosOrder) {
                        case Date:
                            orderedQueryString = orderBy + "Downloads.timestamp DESC";
                            break;
                        case Title:
                            orderedQueryString = orderBy + "MediaComponents.titleName ASC, Downloads.timestamp DESC";
                            break;
                        case Language:
                            orderedQueryString = orderBy + "MediaLanguages.nameNative ASC, Downloads.timestamp DESC";
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown Sort Order: "+myVideosOrder);
                    }

                    // skip downloads that are not queued or not downloadable
                    selectionArgs = new String[] {Util.toString(DownloadStatus.STATUS_NOT_QUEUED.getValue()), Util.toString(DownloadStatus.STATUS_NOT_DOWNLOADABLE.getValue())};
                    // The two placeholders bind the not-queued and not-downloadable status values
                    // in that order. Because the caller's selectionArgs were null, any caller
                    // selection appended here must carry no placeholders of its own. Both joins
                    // keep only metadata rows tagged with the current metadata language tags.
                    sqlQuery = "SELECT Downloads._id, *, "+ queryStrings.getMediaComponentContainsCountQueryString()+", Downloads._id"
                            + " FROM Downloads AS Downloads"
                            + " INNER JOIN dratevan.MediaComponents as MediaComponents "
                            + "ON MediaComponents.mediaComponentId = Downloads.mediaComponentId "
                            + "    AND MediaComponents.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "'"
                            + " INNER JOIN dratevan.MediaLanguages as MediaLanguages "
                            + "ON MediaLanguages.mediaLanguageId = Downloads.mediaLanguageId "
                            + "    AND MediaLanguages.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "'"
                            + " WHERE (Downloads.downloadStatus != ?) AND (Downloads.downloadStatus != ?) AND (Downloads.hidden != 1) "
                            + ((selection != null) ? " AND " + selection + " " : "")
                            + "ORDER BY " + orderedQueryString + "; ";

                    // Inserts into downloads notify this URI, so the sorted list refreshes when a
                    // download is added.
                    notificationUri = JfmContract.getDownloadsUri();
                    break;
                case QUERY_TYPE_FAVORITES_ROOT:
                    // Every value in the favorites SQL is spliced in as text, so no arguments are
                    // bound.
                    selectionArgs = new String[0];

                    final String selectArgsfield = uri.getQueryParameter("sortOrder");
                    // Without a sortOrder parameter, the favorites URI returns only the favorites
                    // row count instead of the list.
                    if (selectArgsfield != null) {
                        JfmContract.MyVideosOrder myOrder = JfmContract.MyVideosOrder.valueOf(selectArgsfield);
                        String myFavoritesOrderByStatement;
                        switch (myOrder) {
                            case Date:
                                myFavoritesOrderByStatement = "Favorites.timestamp DESC";
                                break;
                            case Title:
                                myFavoritesOrderByStatement = "MediaComponents.titleName ASC, "
                                        + "Favorites.timestamp DESC";
                                break;
                            case Language:
                                myFavoritesOrderByStatement = "MediaLanguages.nameNative ASC, "
                                        + "Favorites.timestamp DESC";
                                break;
                            default:
                                throw new IllegalArgumentException("Unknown Sort Order: "+myOrder);
                        }

                        // Rows are grouped by component and language. For example, two Favorites
                        // rows for the same component and language collapse into one result row.
                        sqlQuery = "SELECT Favorites._id"
                                + ", *, "
                                + "Favorites._id, "
                                + queryStrings.getMediaComponentContainsCountQueryString()
                                + "FROM Favorites "
                                + "  INNER JOIN dratevan.MediaComponents AS MediaComponents ON "
                                + "MediaComponents.mediaComponentId = "
                                + "Favorites.mediaComponentId "
                                + "  INNER JOIN dratevan.MediaLanguages AS MediaLanguages ON "
                                + "MediaLanguages.mediaLanguageId = "
                                + "Favorites.mediaLanguageId "
                                + "WHERE "
                                + "    MediaComponents.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "' "
                                + "    AND MediaLanguages.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "'"
                                // the aggregate in the select needs a group by
                                + " GROUP BY Favorites.mediaComponentId, "
                                + "Favorites.mediaLanguageId "
                                + "ORDER BY " + myFavoritesOrderByStatement + "; ";
                    } else {
                        sqlQuery = "SELECT COUNT(Favorites._id) AS count FROM Favorites;";
                    }

                    // Both the list and the count observe the root favorites URI, which insert
                    // notifies for the favorites table.
                    notificationUri = JfmContract.getRootFavoritesUri();
                    break;
                case QUERY_TYPE_HISTORY:
                    // History has no count fallback. A missing sortOrder throws from valueOf, just
                    // as it does for the downloads list.
                    selectionArgs = new String[0];

                    final String historySortField = uri.getQueryParameter("sortOrder");
                    JfmContract.MyVideosOrder sortOrderType = JfmContract.MyVideosOrder.valueOf(historySortField);

                    final String historyOrderBy;
                    switch (sortOrderType) {
                        case Date:
                            historyOrderBy = "History.timestamp DESC";
                            break;
                        case Title:
                            historyOrderBy = "MediaComponents.titleName ASC, " +
                                             "History.timestamp DESC";
                            break;
                        case Language:
                            historyOrderBy = "MediaLanguages.nameNative ASC, " +
                                             "History.timestamp DESC";
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown Sort Order: "+sortOrderType);
                    }

                    // There is no GROUP BY here, unlike favorites, so each History row, including
                    // repeats of the same media, is its own result row. The notification URI stays
                    // the request URI.
                    sqlQuery = "SELECT History._id"
                            + ", *, "
                            + "History._id, "
                            + queryStrings.getMediaComponentContainsCountQueryString()
                            + "FROM History "
                            + "INNER JOIN dratevan.MediaComponents as MediaComponents "
                            + "ON MediaComponents.mediaComponentId = "
                            + "History.mediaComponentId "
                            + "INNER JOIN dratevan.MediaLanguages as MediaLanguages "
                            + "ON MediaLanguages.mediaLanguageId = "
                            + "History.mediaLanguageId "
                            + "WHERE "
                            + "    MediaComponents.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "' "
                            + "    AND MediaLanguages.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "'"
                            + " ORDER BY " + historyOrderBy + ";";
                    break;
                case QUERY_TYPE_SELECTED_INTERESTS:
                    // The mediaLanguageId parameter is JSON, and its web string binds the
                    // placeholder in the MediaComponentLanguages join.
                    final ResourceIdentifier mediaLanguageId = MediaLanguageId.deserializeFromJson(uri.getQueryParameter("mediaLanguageId"));

                    String selectedInterestListFrag;
                    // A missing profile and a profile with no selected interests are both treated
                    // as an empty interest list.
                    Profile currentProfile = Login.INSTANCE.getProfile();
                    List<MediaComponentId> selectedInterests = currentProfile != null ?
                            currentProfile.getSelectedInterests() : null;
                    // Guava's Lists.transform gives a lazy view that maps each element when read.
                    // toArray below materializes the id strings.
                    List<String> selectedInterestIds = Lists.transform(
                                    selectedInterests != null ? selectedInterests : ImmutableList.<MediaComponentId>of(),
                                    new Function<MediaComponentId, String>() {
                                        @Override public String apply(MediaComponentId input) {
                                            return input.getAsStringForWeb();
                                        }
                                    }
                            );
                    // The placeholder count matches the id count, and the language id goes first
                    // because its placeholder appears in the JOIN before the IN list. Example:
                    // three interests give "?, ?, ?" and args [lang, id1, id2, id3]. With no
                    // interests SQLite accepts the empty IN list, and no row qualifies.
                    selectedInterestListFrag = StringUtils.join(Collections.nCopies(selectedInterestIds.size(), "?"), ", ");
                    selectionArgs = ArrayUtils.addAll(new String[] {mediaLanguageId.getAsStringForWeb()},
                            selectedInterestIds.toArray(new String[0]));

                    // These tables are named without the dratevan prefix used elsewhere. Only
                    // children of the interests container are returned, ordered by their link
                    // sortIndex.
                    sqlQuery =
                            " SELECT mediaComponents._id, *, mediaComponents._id " +
                                    " FROM MediaComponents" +
                                    "  INNER JOIN MediaComponentLinks ON MediaComponents.mediaComponentId = MediaComponentLinks.childMediaComponentId" +
                                    "  INNER JOIN MediaComponentLanguages ON MediaComponentLanguages.mediaComponentId = MediaComponents.mediaComponentId " +
                                    "    AND MediaComponentLanguages.mediaLanguageId = ?" +
                                    " INNER JOIN MediaLanguages ON MediaLanguages.mediaLanguageId = MediaComponentLanguages.mediaLanguageId" +
                                    "  WHERE MediaComponentLinks.parentMediaComponentId = '" + Constants.WellKnownMediaComponent.INTERESTS_CONTAINER_ID.getAsStringForWeb() + "'" +
                                    "     AND MediaComponents.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "'" +
                                    "     AND MediaLanguages.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "'" +
                                    "     AND MediaComponents.mediaComponentId IN (" + selectedInterestListFrag + ")" +
                                    "  ORDER BY MediaComponentLinks.sortIndex ASC ";
                    break;
                case QUERY_TYPE_ALL_INTERESTS_WITH_SELECTED:
                    // Same JSON language parameter as the selected-interests case, bound to the
                    // JOIN placeholder.
                    final ResourceIdentifier allInterestsMediaLanguageId = MediaLanguageId.deserializeFromJson(uri.getQueryParameter("mediaLanguageId"));

                    // all interests, flagged by whether the user's profile selected them
                    Profile allInterestsProfile = Login.INSTANCE.getProfile();
                    List<MediaComponentId> userSelectedInterests = allInterestsProfile != null ?
                            allInterestsProfile.getSelectedInterests() : null;
                    List<String> userInterestIds = Lists.transform(
                                userSelectedInterests != null ? userSelectedInterests : ImmutableList.<MediaComponentId>of(),
                                new Function<MediaComponentId, String>() {
                                    @Override public String apply(MediaComponentId input) {
                                        return input.getAsStringForWeb();
                                    }
                                }
                        );
                    String userInterests = StringUtils.join(Collections.nCopies(userInterestIds.size(), "?"), ", ");
                    // The argument order is the reverse of the selected-interests case, because
                    // here the IN list sits in the SELECT clause ahead of the JOIN's placeholder.
                    // Example: two interests give args [id1, id2, lang].
                    selectionArgs = ArrayUtils.addAll(userInterestIds.toArray(new String[0]),
                            allInterestsMediaLanguageId.getAsStringForWeb());

                    sqlQuery =
                            " SELECT mediaComponents._id, mediaComponents.*, *, ";

                    // Every interest row is returned, and isSelected is 1 for ids in the list and
                    // 0 otherwise. With an empty list every row gets 0.
                    sqlQuery += " MediaComponents.mediaComponentId" +
                                " IN (" + userInterests + ") AS isSelected, ";

                    sqlQuery +=  " mediaComponents._id " +
                                    " FROM MediaComponents" +
                                    "  INNER JOIN MediaComponentLinks ON MediaComponents.mediaComponentId = MediaComponentLinks.childMediaComponentId" +
                                    "  INNER JOIN MediaComponentLanguages ON MediaComponentLanguages.mediaComponentId = MediaComponents.mediaComponentId " +
                                    "    AND MediaComponentLanguages.mediaLanguageId = ?" +
                                    " INNER JOIN MediaLanguages ON MediaLanguages.mediaLanguageId = MediaComponentLanguages.mediaLanguageId" +
                                    "  WHERE MediaComponentLinks.parentMediaComponentId = '" + Constants.WellKnownMediaComponent.INTERESTS_CONTAINER_ID.getAsStringForWeb() + "'" +
                                    "     AND MediaComponents.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "'" +
                                    "     AND MediaLanguages.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "'" +
                                    "  ORDER BY MediaComponentLinks.sortIndex ASC; ";
                    break;

                case QUERY_TYPE_PLAYLIST:

                    // A null playlist id makes insertPlaylistValues log and return an empty
                    // string, and the query then filters on that empty version id.
                    final PlaylistId requestedPlaylistId = PlaylistId.deserializeFromJson(uri.getQueryParameter("ExtraPlaylistId"));
                    String queriedPlaylistVersionId;

                    // insertPlaylistValues runs its own nested transaction inside this one. Its
                    // cache writes commit when this outer transaction ends, before the SELECT
                    // built here runs below.
                    sqLiteDatabase.beginTransactionNonExclusive();
                    try {
                        queriedPlaylistVersionId = insertPlaylistValues(requestedPlaylistId);
                        selectionArgs = new String[] {queriedPlaylistVersionId};
                        // ArrayUtils.toArray returns its varargs argument as given, so
                        // selectionArgs still holds only the version id.
                        selectionArgs = ArrayUtils.toArray(selectionArgs);
                        // Rows come back in playlist position order, using the orderIndex stored
                        // by insertPlaylistValues.
                        sqlQuery = "SELECT Playlist._id, *, Playlist._id "
                                + ", " + queryStrings.getMediaComponentContainsCountQueryString()
                                + "FROM PlaylistsCache AS Playlist "
                                + "INNER JOIN dratevan.MediaComponents as MediaComponents "
                                    + "ON MediaComponents.mediaComponentId = Playlist.mediaComponentId "
                                + "INNER JOIN dratevan.MediaLanguages as MediaLanguages "
                                    + "ON MediaLanguages.mediaLanguageId = Playlist.mediaLanguageId "
                                + "WHERE "
                                    + "    MediaComponents.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "' "
                                    + "    AND MediaLanguages.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "' "
                                    + "    AND Playlist.playlistVersionId = ? "
                                + "ORDER BY Playlist.OrderIndex ";

                        sqLiteDatabase.setTransactionSuccessful();
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }
                    break;
                case QUERY_TYPE_PLAYLIST_DOWNLOADS:
                    final PlaylistId searchDownloadsPlaylistId = PlaylistId.deserializeFromJson(uri.getQueryParameter("ExtraPlaylistId"));
                    sqLiteDatabase.beginTransactionNonExclusive();
                    try {
                        String playlistVersionId = insertPlaylistValues(searchDownloadsPlaylistId);
                        selectionArgs = new String[] {playlistVersionId};
                        selectionArgs = ArrayUtils.toArray(selectionArgs);
                        // Both LEFT JOINs keep every playlist row, and COUNT of a joined _id
                        // counts only rows that found a match. Example: five items, two joined to
                        // status-1 rows and one more joined to a status 3 or 4 row, give
                        // playlistItems 5, numDownloaded 2, downloadsNotDownloaded 3 and
                        // downloadsNotQueuedOrDownloaded 2.
                        sqlQuery = "SELECT COUNT(Playlist._id) AS playlistItems, "
                                + "    COUNT(DownloadsComplete._id) AS numDownloaded, "
                                + "    COUNT(Playlist._id) - COUNT(DownloadsComplete._id) "
                                + "AS downloadsNotDownloaded, "
                                + "    COUNT(Playlist._id) - COUNT(DownloadsQueuedOrDownloaded._id) "
                                + "AS downloadsNotQueuedOrDownloaded "
                                + "FROM PlaylistsCache AS Playlist "
                                + "LEFT JOIN Downloads AS DownloadsQueuedOrDownloaded "
                                + "    ON DownloadsQueuedOrDownloaded.mediaComponentId = Playlist.mediaComponentId "
                                + "        AND DownloadsQueuedOrDownloaded.mediaLanguageId = Playlist.mediaLanguageId "
                                + "        AND (DownloadsQueuedOrDownloaded.downloadStatus = 1 "
                                + "            OR DownloadsQueuedOrDownloaded.downloadStatus = 3 "
                                + "            OR DownloadsQueuedOrDownloaded.downloadStatus = 4) "
                                + "        AND DownloadsQueuedOrDownloaded.hidden != 1 "
                                + "LEFT JOIN Downloads AS DownloadsComplete "
                                + "    ON DownloadsComplete.mediaComponentId = Playlist.mediaComponentId "
                                + "        AND DownloadsComplete.mediaLanguageId = Playlist.mediaLanguageId "
                                + "        AND DownloadsComplete.downloadStatus = 1 "
                                + "        AND DownloadsComplete.hidden != 1 "
                                + "WHERE "
                                + "    Playlist.playlistVersionId = ? ";
                        // Download changes notify this URI, so the counts refresh as downloads
                        // progress.
                        notificationUri = JfmContract.getDownloadsUri();
                        sqLiteDatabase.setTransactionSuccessful();
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }
                    break;
                case QUERY_TYPE_PLAYLIST_DOWNLOADABLE:
                    final PlaylistId areAllDownloadablePlaylistId  = PlaylistId.deserializeFromJson(uri.getQueryParameter("ExtraPlaylistId"));
                    sqLiteDatabase.beginTransactionNonExclusive();
                    try {
                        String playlistVersionId = insertPlaylistValues(areAllDownloadablePlaylistId);
                        selectionArgs = new String[] {playlistVersionId};
                        selectionArgs = ArrayUtils.toArray(selectionArgs);
                        // Counts the playlist items whose component is not downloadable and
                        // returns 1 only when that count is 0. A single non-downloadable item
                        // makes are_all_downloadable 0.
                        sqlQuery = "SELECT COUNT(Playlist._id) = 0 AS are_all_downloadable " +
                                "FROM PlaylistsCache AS Playlist " +
                                "INNER JOIN dratevan.MediaComponents as MediaComponents " +
                                "ON " +
                                "MediaComponents.mediaComponentId = Playlist.mediaComponentId " +
                                "INNER JOIN dratevan.MediaLanguages as MediaLanguages " +
                                "ON " +
                                "MediaLanguages.mediaLanguageId = Playlist.mediaLanguageId " +
                                "WHERE " +
                                "MediaComponents.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "' " +
                                "AND MediaLanguages.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "' " +
                                "AND MediaComponents.isDownloadable = 0 " +
                                "    AND Playlist.playlistVersionId = ? ";

                        sqLiteDatabase.setTransactionSuccessful();
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }
                    break;
                case QUERY_TYPE_PLAYLIST_DOWNLOAD_SIZE:
                    final PlaylistId sizeRequestPlaylistId = PlaylistId.deserializeFromJson(uri.getQueryParameter("ExtraPlaylistId"));
                    sqLiteDatabase.beginTransactionNonExclusive();
                    try {
                        String playlistVersionId = insertPlaylistValues(sizeRequestPlaylistId);
                        selectionArgs = new String[] {playlistVersionId};
                        selectionArgs = ArrayUtils.toArray(selectionArgs);
                        // The DISTINCT subquery counts a component and language pair once even if
                        // the playlist repeats it. The LEFT JOIN plus the WHERE keeps items with
                        // no Downloads row (NULL status) or a status other than 1. When nothing
                        // qualifies, SQLite's SUM returns NULL for both sizes.
                        sqlQuery =
                                "SELECT SUM("
                                + "approximateDownloadLowFileSizeInBytes) AS sizeLow, SUM("
                                + "approximateDownloadHighFileSizeInBytes) AS sizeHigh " +
                                "FROM " +
                                "(" +
                                "    SELECT DISTINCT mediaComponentId, mediaLanguageId " +
                                "    FROM PlaylistsCache" +
                                "    WHERE playlistVersionId = ? " +
                                "  ) AS Playlist\n" +
                                "INNER JOIN dratevan.MediaComponents AS MediaComponents\n" +
                                "    ON MediaComponents.mediaComponentId = Playlist.mediaComponentId\n" +
                                "INNER JOIN dratevan.MediaLanguages AS MediaLanguages\n" +
                                "    ON MediaLanguages.mediaLanguageId = Playlist.mediaLanguageId\n" +
                                "LEFT JOIN Downloads\n" +
                                "    ON Downloads.mediaComponentId = Playlist.mediaComponentId\n" +
                                "        AND Downloads.mediaLanguageId = Playlist.mediaLanguageId\n" +
                                "WHERE " +
                                "    MediaComponents.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags()  + "'"+
                                "     AND MediaLanguages.metadataLanguageTags = '" + queryStrings.getMetadataLanguageTags() + "'"+
                                "     AND ((Downloads.downloadStatus <> 1) " +
                                        "OR (Downloads.downloadStatus IS NULL));";
                        notificationUri = JfmContract.getDownloadsUri();
                        sqLiteDatabase.setTransactionSuccessful();
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }
                    break;
                case QUERY_TYPE_SEARCH_HISTORY:
                    // The search history query binds no placeholders and returns the newest
                    // entries first. The notification URI stays the request URI.
                    sqLiteDatabase.beginTransactionNonExclusive();
                    try {
                        selectionArgs = new String[0];
                        sqlQuery = "SELECT * FROM SearchHistory ORDER BY timestamp DESC";

                        sqLiteDatabase.setTransactionSuccessful();
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }
                    break;
                default:
                    // For a URI with no matching code, there is no SQL, no arguments and no
                    // notification URI.
                    sqlQuery = null;
                    selectionArgs = null;
                    notificationUri = null;
                    break;
            }

            logger.trace("JFMContentProvider SQL Query: {}", sqlQuery);

            // Serializes the raw query with the other synchronized operations. It runs only when
            // queryDownloads has not already produced a cursor.
            synchronized (this) {
                if (myCursor == null) {
                    myCursor = sqLiteDatabase.rawQuery(sqlQuery, selectionArgs);
                }
            }
            if (notificationUri != null) {
                // Registers the cursor with the content resolver, so a notifyChange on this URI
                // marks it for reload.
                myCursor.setNotificationUri(context.getContentResolver(), notificationUri);
            }
        }
        // Logs elapsed time for both the plain-table path and the switch path.
        DatabaseUtils.printSqlStats(logger, "SELECT", startTime, uri);

        return myCursor;
    }

    /**
     * Narrows the Downloads query by file path or by a component and language pair taken from URI
     * parameters. Caller values win over either, and hidden rows are filtered when hideHidden is
     * true.
     */
    private Cursor queryDownloads(Uri uri,
                                  String[] projection,
                                  String selection,
                                  String[] selectionArgs,
                                  String sortOrder, boolean hideHidden) {
        final ResourceIdentifier componentId = MediaComponentId.deserializeFromJson(uri.getQueryParameter("mediaComponentId"));
        final ResourceIdentifier languageId = MediaLanguageId.deserializeFromJson(uri.getQueryParameter("mediaLanguageId"));
        final String filenameAndPath = uri.getQueryParameter("filenameAndPath");
        String[] additionalSelectionArgs = null;

        // which fields to query based on presence of
        // filenameAndPath -> Downloads.filePath selection arg
        // componentId and languageId - > (Downloads.mediaComponentId + Downloads.mediaLanguageId) selection args
        String sqlSelectionFragment = null;
        // A file path takes precedence over ids. If only one of the component or language ids is
        // present, no fragment is built, so every download passing the hidden filter is returned.
        if (filenameAndPath != null) {
            additionalSelectionArgs = new String[] {filenameAndPath};
            sqlSelectionFragment = "Downloads.filePath = ?";
        } else if (componentId != null && languageId != null) {
            additionalSelectionArgs = new String[] {componentId.getAsStringForWeb(), languageId.getAsStringForWeb()};
            sqlSelectionFragment = "Downloads.mediaComponentId = ? AND Downloads.mediaLanguageId = ? ";
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // apply hidden filtering
        if (hideHidden) {
            // SQLiteQueryBuilder ANDs appended WHERE text with whatever selection is passed to
            // query, so the hidden filter applies on top of either fragment.
            queryBuilder.appendWhere("Downloads.hidden != 1");
        }

        queryBuilder.setTables("Downloads");

        // firstNonNull picks each part independently. query only reaches here when selectionArgs
        // is null, so the arguments used are always additionalSelectionArgs, which may be null.
        // Without a caller sort order, the newest downloads come first.
        return queryBuilder.query(
                sqLiteDatabase,
                projection,
                (String) ObjectUtils.firstNonNull(selection, sqlSelectionFragment),
                ((String[]) ObjectUtils.firstNonNull(selectionArgs, additionalSelectionArgs)),
                null,
                null,
                (String) ObjectUtils.firstNonNull(sortOrder, "Downloads.timestamp DESC;")
        );
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Picks the URI to notify per table. Favorites, downloads and history are the only
        // accepted targets, and anything else throws before any write.
        Uri notifyUri = null;
        final long startTime = SystemClock.elapsedRealtime();
        logger.trace("SQL INSERT queryUri: {}", uri);

        int match = sUriMatcher.match(uri);
        if (match == QUERY_TYPE_FAVORITES_ROOT) {
            notifyUri = JfmContract.getRootFavoritesUri();
        } else if (match == QUERY_TYPE_DOWNLOADS) {
            notifyUri = JfmContract.getDownloadsUri();
        } else if (match == QUERY_TYPE_HISTORY) {
            notifyUri = JfmContract.getHistoryUri();
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        long rowId;
        // Every inserted row is stamped with wall-clock milliseconds, replacing any timestamp the
        // caller put in values.
        long timestamp = System.currentTimeMillis();
        if (values != null) {
            values.put("timestamp", timestamp);
        }
        synchronized (this) {
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, which is why the
            // row id is tested against zero below.
            rowId = sqLiteDatabase.insert(getTable(uri), null, values);
        }
        if (rowId >= 0) {

            // Observers are notified only after a successful insert, and only when a context is
            // available.
            if (notifyUri != null && getContext() != null) {
                getContext().getContentResolver().notifyChange(notifyUri, null);
            }
            DatabaseUtils.printSqlStats(logger, "INSERT", startTime, uri);
            // Returns the request URI unchanged, not one with the new row id appended.
            return uri;
        }

        // A failed insert is logged with its values and reported to the caller as null.
        logger.error("Could not insert content values: " + values + ", for " + uri);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // getTable throws for any URI other than favorites, downloads or history, so nothing is
        // deleted for other paths.
        String tableName = getTable(uri);
        int results;
        synchronized (this) {
            results = sqLiteDatabase.delete(tableName, selection, selectionArgs);
        }
        // Notifies the request URI only when at least one row changed. The false argument asks for
        // no network sync.
        if (results > 0 && getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
        return results;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same table rules as delete: only the three table URIs are accepted.
        String tableName = getTable(uri);
        int results;
        synchronized (this) {
            results = sqLiteDatabase.update(tableName, values, selection, selectionArgs);
        }
        // Observers of the request URI hear about the change only when at least one row was
        // updated.
        if (results > 0 && getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
        return results;
    }

    /**
     * Get the database table name for a favorites, downloads or history URI
     *
     * @param uri a favorites, downloads or history URI of this provider
     * @return the name of the correspond database table
     */
    public static String getTable(Uri uri) {
        String result;
        // Static so it can be called without a provider instance. Example: a downloads URI returns
        // "Downloads", while a playlist URI throws IllegalArgumentException.
        switch (sUriMatcher.match(uri)) {
            case QUERY_TYPE_FAVORITES_ROOT: result = "Favorites"; break;
            case QUERY_TYPE_DOWNLOADS:   result = "Downloads"; break;
            case QUERY_TYPE_HISTORY:     result = "History"; break;
            default:
                throw new IllegalArgumentException("Unsupported Uri: " + uri.toString());
        }
        return result;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {

        if ("searchHistory".equals(method)) {
            extras.getString("searchQuery");
            try {
                // Stores the searchQuery extra as one SearchHistory row. The transaction commits
                // only if the insert returns without throwing.
                sqLiteDatabase.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("query", extras.getString("searchQuery"));
                sqLiteDatabase.insert("SearchHistory", null, cv);
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                try {
                    // If beginTransaction itself threw, there is no open transaction, and
                    // endTransaction would raise IllegalStateException. It is logged here instead
                    // of replacing the original exception.
                    sqLiteDatabase.endTransaction();
                } catch (IllegalStateException illegalStateException) {
                    logger.error("{}", illegalStateException);
                }
            }
        }

        if ("queueDownload".equals(method)) {
            ContentValues contentValues = new ContentValues();
            // extras must hold a DownloadInfo parcel under downloadInfo. Its fields map one to one
            // onto Downloads columns, with subtitles stored as bytes and the status stored as its
            // integer value.
            DownloadInfo downloadInfo = extras.getParcelable("downloadInfo");
            contentValues.put("mediaComponentId", downloadInfo.mediaComponentId.getAsStringForWeb());
            contentValues.put("mediaLanguageId", downloadInfo.mediaLanguageId.getAsStringForWeb());
            contentValues.put("downloadUrl", downloadInfo.downloadUrl);
            contentValues.put("filePath", downloadInfo.downloadPathAndFilename);
            contentValues.put("externalFilesDirsIndexOfFile", downloadInfo.externalFilesDirsIndexOfFile);
            contentValues.put("sizeInBytes", downloadInfo.sizeInBytes);
            contentValues.put("sessionId", downloadInfo.sessionId);
            contentValues.put("downloadStatus", downloadInfo.downloadStatus.getValue());
            contentValues.put("dratevanSubtitles", DratevanSubtitles.toBytes(downloadInfo.dratevanSubtitles));
            contentValues.put("hidden", downloadInfo.isHidden);
            // A fresh wall-clock timestamp is written both on first insert and on any overwrite
            // below.
            contentValues.put("timestamp", System.currentTimeMillis());
            long id = 0;

            try {
                sqLiteDatabase.beginTransaction();

                try{
                    // With CONFLICT_ABORT a constraint violation throws rather than replacing the
                    // existing row. The caught exception leaves id unchanged.
                    id = sqLiteDatabase.insertWithOnConflict("Downloads", null, contentValues, SQLiteDatabase.CONFLICT_ABORT);
                } catch(SQLException e) {
                    // a failed insert leaves id at 0, handled below
                }

                // A zero id means the insert threw, which is taken as an existing entry for this
                // media.
                if (id == 0) {
                    // An entry for this media already exists; overwrite it only if it
                    // failed, is not queued or is not downloadable

                    if(DownloadStatus.values().length != 7) {
                        // Ties the overwrite rule to exactly seven DownloadStatus constants. If
                        // the count changes, the method throws here, and the open transaction
                        // rolls back because it is never marked successful.
                        throw new IllegalStateException("Downloads.queue must be updated when adding new entries to DownloadStatus");
                    }

                    // Overwrites only the row for the same component and language when its status
                    // is error, not queued or not downloadable. Example: a row already queued or
                    // downloading keeps its values, and the call leaves the table unchanged.
                    String downloadsDownloadStatusConsistencyArguments = String.format("mediaComponentId = ? AND mediaLanguageId = ? AND downloadStatus IN (%s, %s, %s)", DownloadStatus.STATUS_ERROR_DOWNLOADING.getValue(), DownloadStatus.STATUS_NOT_QUEUED.getValue(), DownloadStatus.STATUS_NOT_DOWNLOADABLE.getValue());
                    String insertionArgs[] = { downloadInfo.mediaComponentId.getAsStringForWeb(), downloadInfo.mediaLanguageId.getAsStringForWeb() };

                    sqLiteDatabase.update("Downloads", contentValues, downloadsDownloadStatusConsistencyArguments, insertionArgs);
                }

                // Marked successful even when the update matched no rows, so a skipped overwrite
                // is not an error.
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                try {
                    sqLiteDatabase.endTransaction();
                } catch (IllegalStateException illegalStateException) {
                    logger.error("{}", illegalStateException);
                }
            }
        }

        // ContentProvider's default call returns null, so callers get no result Bundle from either
        // operation.
        return super.call(method, arg, extras);
    }


    /**
     * Returns the Couchbase revision id of the playlist and makes sure PlaylistsCache holds that
     * revision's items. It returns an empty string for a null id, a missing document, or a
     * document that cannot be read as a Playlist. Rows are rebuilt only when this revision is not
     * yet cached.
     */
    private String insertPlaylistValues(PlaylistId playlistId) {
        if (playlistId == null) {
            logger.error("Null Playlist Id in Playlist Query");
            return "";
        }
        String playlistVersionId = "";
        // The playlist id's web string is the Couchbase document id. Only an existing document is
        // read here.
        Document playlistDocument = CouchbaseUtil.getDatabase().getExistingDocument(playlistId.getAsStringForWeb());
        if (playlistDocument == null) {
            logger.error("Unable to retrieve playlist document for {}", playlistId);
            return "";
        }
        Playlist playlistModel = null;
        try {
            playlistModel = Playlist.of(playlistDocument);
        } catch (NullCouchbaseDocument e) {
            logger.error("PlaylistDocument is null", e);
        }
        if (playlistModel == null) {
            return "";
        }

        // A Couchbase revision id changes on each document update, so an edited playlist gets a
        // new version id and a fresh set of cached rows.
        playlistVersionId = playlistDocument.getCurrentRevisionId();
        boolean doesRecordExist = false;
        Cursor checkExists = null;
        String sqlQuery =
                "SELECT COUNT(*)\n" +
                        " FROM PlaylistsCache\n" +
                        " WHERE playlistVersionId = ?;";
        String[] selectionArgs = { playlistVersionId };
        selectionArgs = ArrayUtils.toArray(selectionArgs);
        // Counts the rows already cached for this revision, using the shared handle outside any
        // synchronized block.
        checkExists = sqLiteDatabase.rawQuery(sqlQuery, selectionArgs);
        try {
            checkExists.moveToFirst();
            doesRecordExist = checkExists.getInt(0) > 0;
        } finally {
            checkExists.close();
        }
        // If any row exists for this revision, the cache is left as is and the revision id is
        // returned directly.
        if (!doesRecordExist) {
            List<PlaylistItem> playlistItemList = playlistModel.getPlaylistItems();
            List<Object[]> rowsToInsert = new ArrayList<Object[]>();
            // A null or empty item list is logged. The delete below still runs, which leaves this
            // playlist with no cached rows.
            if (playlistItemList == null || playlistItemList.isEmpty()) {
                logger.error("Playlist items is null {}", playlistModel );
            } else {
                for (int i = 0; i < playlistItemList.size(); i++) {
                    try {
                        PlaylistItem item = playlistItemList.get(i);
                        // Invalid items are skipped but keep their position. Example: if the item
                        // at index 1 is invalid, the stored orderIndex values are 0 and 2.
                        if (item == null || !item.isValid()) {
                            logger.error("Playlist contain null item, {}", playlistModel);
                            continue;
                        }
                        long orderIndex = i;
                        // the id depends on the item, its position and the playlist version
                        String mediaComponentIdString = item.getMediaComponentId().getAsStringForWeb();
                        // The row _id is a hash of component, language, position, playlist id and
                        // revision id. The same media at two positions gets two ids, and INSERT OR
                        // REPLACE overwrites a row only when the hash repeats.
                        long orderIndexId = JfmUtil.getHash(
                                mediaComponentIdString,
                                item.getMediaLanguageId().getAsIntForSerialization(),
                                (int) orderIndex,
                                playlistId.getAsStringForWeb(),
                                playlistVersionId);
                        int mediaLanguageId = -1;
                        if (item.getMediaLanguageId() != null) {
                            mediaLanguageId = item.getMediaLanguageId().getAsIntForSerialization();
                        }
                        // Items without a creation time are stored with zero seconds and zero
                        // nanoseconds. Otherwise the time is split into epoch seconds and its
                        // nanosecond part.
                        long createdAtSecond = 0;
                        long createdAtNanos = 0;
                        if (item.getCreatedAt() != null) {
                            createdAtSecond = item.getCreatedAt().getEpochSecond();
                            createdAtNanos = item.getCreatedAt().getNano();
                        }
                        rowsToInsert.add(new Object[] {
                                orderIndexId, // id
                                orderIndex,
                                mediaComponentIdString,
                                mediaLanguageId, // language id
                                createdAtSecond, // created at sec
                                createdAtNanos, // createdat nanos
                                playlistId.getAsStringForWeb(), // playlist id string
                                playlistVersionId // playlist version id
                        });
                    } catch (Exception exception) {
                        // Any exception while reading one item skips just that item, and the rest
                        // of the playlist is still cached.
                        logger.error("Error getting ids for quad cinematic", exception);
                    }
                }
            }
            // Nested inside the caller's transaction when called from query, so these writes
            // commit only when the outer transaction ends successfully.
            sqLiteDatabase.beginTransactionNonExclusive();
            try {
                selectionArgs = new String[] {playlistId.getAsStringForWeb(), playlistVersionId};
                selectionArgs = ArrayUtils.toArray(selectionArgs);
                // Removes older revisions of this playlist and keeps rows for the current
                // revision. Afterwards only the current revision's rows remain for this playlist
                // id.
                sqlQuery =
                        "DELETE FROM PlaylistsCache\n" +
                                "WHERE playlistId = ? AND playlistVersionId <> ?";
                sqLiteDatabase.execSQL(sqlQuery, selectionArgs);

                // no rows to insert when the playlist has no valid items
                if (!rowsToInsert.isEmpty()) {
                    sqlQuery =
                            "INSERT OR REPLACE INTO PlaylistsCache "
                                    + " (_id, "
                                    + "orderIndex, "
                                    + "mediaComponentId, "
                                    + "mediaLanguageId, "
                                    + "createdAtSecond, "
                                    + "createdAtNanos, "
                                    + "playlistId, "
                                    + "playlistVersionId)"
                                    + " VALUES "
                                    + "(?, ?, ?, ?, ?, ?, ?, ?); ";
                    // One statement per row, all inside the same transaction, with values bound in
                    // the listed column order.
                    for (Object[] row : rowsToInsert) {
                        sqLiteDatabase.execSQL(sqlQuery, row);
                    }
                }
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }

        // Returns the revision id even when no rows were inserted, so the caller's query then
        // finds an empty playlist.
        return playlistVersionId;
    }
}
