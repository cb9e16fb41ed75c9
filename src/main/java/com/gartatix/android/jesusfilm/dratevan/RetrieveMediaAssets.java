/*
 * Loads the media assets for a list of component and language pairs with a single URI, and returns
 * them as an array holding one MediaAsset per result row, in cursor order.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.Pair;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaAssets extends RetrieveFromLoader<MediaAsset[]> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaAssets.class);

   public RetrieveMediaAssets(Context context, List<Pair<MediaComponentId, MediaLanguageId>> mediaComponentKeys) {
      super(context, DratevanContract.getMediaAssetsUri(mediaComponentKeys));
   }

   @Override
   MediaAsset[] createReturnValue(Cursor data) {
      int count = data.getCount();
      MediaAsset array[] = new MediaAsset[count];

      // The base class has already moved to the first row, so 3 rows are read at positions 0, 1
      // and 2, and the cursor ends after the last row.
      for (int i = 0; i < count; i++) {
         array[i] = new MediaAsset(data);
         data.moveToNext();
      }

      return array;
   }
}
