/*
 * Loads the media components of a collection for one media component id and language id. The base
 * loader runs the query, and this class turns each row into a MediaComponent in cursor order.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class RetrieveCollection extends RetrieveFromLoader<List<MediaComponent>> {

    final static Logger logger = LoggerFactory.getLogger(RetrieveCollection.class);

    public RetrieveCollection(Context context, MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
        super(context, DratevanContract.getCollectionUri(mediaComponentId, mediaLanguageId, false));
    }

    @Override
    public List<MediaComponent> createReturnValue(Cursor cursor) {
        List<MediaComponent> mediaComponents = new ArrayList<>();

        // The loop is driven by this count instead of by moveToNext's result. A count of 0 skips
        // the loop, giving an empty list.
        final int rowCount = cursor.getCount();

        // Positions the cursor on the first row before the loop. Each pass reads the current row
        // and then advances.
        cursor.moveToFirst();
        for (int row = 0; row < rowCount; ++row) {
            mediaComponents.add(new MediaComponent(cursor));

            cursor.moveToNext();
        }

        return mediaComponents;
    }
}
