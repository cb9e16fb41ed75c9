/*
 * Queries the content resolver for the media asset ids that match a list of reference ids and
 * builds one MediaAssetId from each returned row, closing the cursor afterwards.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieves all {@link MediaAssetId}s, when given a list of ReferenceIds
 */

public class GetMediaAssetIds {

    static final Logger logger = LoggerFactory.getLogger(GetMediaAssetIds.class);

    private final Context context;

    public GetMediaAssetIds(Context context) {
        this.context = context;
    }

    final public List<MediaAssetId> get(List<ReferenceId> referenceIds) {
        Uri uri = DratevanContract.getMediaAssetIdUri(referenceIds);
        // This stays null, not empty, when the input list is empty, when the query returns no
        // cursor or when no rows come back, so callers must check for null.
        List<MediaAssetId> ids = null;
        Cursor cursor = null;
        try {
            // The URI is built before this check, but an empty list skips the query.
            if (!referenceIds.isEmpty()) {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                ids = new ArrayList<>(cursor.getCount());
                do {
                    ids.add(new MediaAssetId(cursor));
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }
}
