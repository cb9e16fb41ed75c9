/*
 * Provides the playlists as a selectable adapter data source, backed by a live Couchbase query
 * ordered by last modification, newest first, and optionally capped at eight rows. Row count and
 * items are read straight from the query's current result, and each get builds a fresh model that
 * carries its current selection flag. The change listener is attached only while observers exist;
 * on each fresh, non-stale result it hops to the UI thread and asks the base class to trim
 * selected items that are no longer present.
 */
package com.gartatix.android.jesusfilm.playlists;

import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager;
import com.gartatix.android.jesusfilm.couchbase.model.Playlist;
import com.gartatix.android.jesusfilm.poweradapters.SelectableData;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaylistsData extends SelectableData<PlaylistsBinder.PlaylistModel, Playlist> {
    private static Logger logger = LoggerFactory.getLogger(PlaylistsData.class);

    private final com.couchbase.lite.LiveQuery adapterLiveQuery;
    private LiveQuery.ChangeListener listener;

    public PlaylistsData(boolean limitQueryResults) {
        Query query = CouchbaseManager.getInstance().getViewPlaylistsByLastModified().createQuery();
        query.setDescending(true);
        if (limitQueryResults) {
            int LIMIT = 8;
            query.setLimit(LIMIT);
        }
        adapterLiveQuery = query.toLiveQuery();
        // The query runs from construction on and is stopped while no data observer is registered.
        // The change listener is only attached while at least one data observer is registered.
        adapterLiveQuery.start();
        listener = new LiveQuery.ChangeListener() {
            @Override public void changed(final LiveQuery.ChangeEvent event) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {

                        QueryEnumerator rows = event.getRows();
                        // Stale or missing results are skipped, so selections are trimmed only
                        // against a real current row set.
                        if (rows != null && !rows.isStale()) {
                            trimMissingSelectedItems();
                        }
                    }
                });
            }
        };
    }

    @Override protected void onFirstDataObserverRegistered() {
        super.onFirstDataObserverRegistered();
        adapterLiveQuery.addChangeListener(listener);
        adapterLiveQuery.start();
    }

    @Override protected void onLastDataObserverUnregistered() {
        super.onLastDataObserverUnregistered();
        adapterLiveQuery.removeChangeListener(listener);
        adapterLiveQuery.stop();
    }

    @Override
    public PlaylistsBinder.PlaylistModel get(int groupIndex, int childIndex) {
        return getPlaylistModel(adapterLiveQuery.getRows().getRow(groupIndex));
    }

    /**
     * Lombok rethrows the checked NullCouchbaseDocument from the model constructor without
     * declaring it.
     */
    @SneakyThrows
    private PlaylistsBinder.PlaylistModel getPlaylistModel(QueryRow row) {
        PlaylistsBinder.PlaylistModel model = new PlaylistsBinder.PlaylistModel(row);
        model.isSelected = isSelected(model);
        return model;
    }

    @Override public int size() {
        // Before the first result arrives there are no rows, and the count is reported as 0.
        QueryEnumerator rows = adapterLiveQuery.getRows();
        if (rows != null) {
            return rows.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Returns null rather than an empty list while no result has arrived yet.
     */
    @Override public Iterable<Playlist> getAllSelectableItems() {
        final QueryEnumerator rows = adapterLiveQuery.getRows();
        if (rows != null) {
            List<Playlist> models = new ArrayList<>(rows.getCount());
            for (QueryRow row : rows) {
                models.add(getPlaylistModel(row));
            }
            return models;
        }
        return null;
    }

    @Override public boolean isLoading() {
        // Loading means neither rows nor an error yet, so an error ends loading even when there
        // are no rows.
        return adapterLiveQuery.getRows() == null && adapterLiveQuery.getLastError() == null;
    }

    /**
     * Left empty; rows change only through the live query.
     */
    @Override public void refresh() {

    }

    @Override public void invalidate() {

    }

    @Override public void reload() {
    }
}
