/*
 * Loads every interest together with whether it is selected, querying with the English media
 * language id. Returns one Interest per cursor row, in cursor order.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.database.JfmContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveSelectedInterests extends RetrieveFromLoader<RetrieveSelectedInterests.Interest[]> {
    static final Logger logger = LoggerFactory.getLogger(RetrieveSelectedInterests.class);

    public RetrieveSelectedInterests(Context context) {
        super(context, JfmContract.getAllInterestsWithSelected(Constants.MEDIA_LANGUAGE_ID_ENGLISH));
    }

    @Override
    Interest[] createReturnValue(Cursor cursor) {
        Interest[] results = new Interest[cursor.getCount()];
        cursor.moveToFirst();
        // Reads exactly getCount rows starting from the first; an empty cursor gives an empty
        // array.
        for (int i = 0; i < results.length; i++) {
            // isSelected is true only when the column holds exactly 1.
            results[i] = new Interest(new MediaComponent(cursor), cursor.getInt(cursor.getColumnIndex("isSelected"))==1);
            cursor.moveToNext();
        }
        // The cursor is closed here after reading, so it must not be used afterwards.
        cursor.close();
        return results;
    }

    /**
     * Non-static inner class, so each Interest keeps a reference to the retriever that created it.
     */
    public class Interest {
        public MediaComponent mediaComponent;
        public boolean isSelected;

        public Interest(){
        }

        public Interest(MediaComponent mediaComponent, boolean isSelected) {
            this.mediaComponent = mediaComponent;
            this.isSelected = isSelected;
        }
    }
}
