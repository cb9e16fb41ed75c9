/*
 * Loads several media components by id with a single URI and returns them as an array in cursor
 * order.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaComponents extends RetrieveFromLoader<MediaComponent[]> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaComponents.class);

   public RetrieveMediaComponents(Context context, List<MediaComponentId> ids) {
      super(context, DratevanContract.getMediaComponentsUri(ids));
   }

   @Override
   MediaComponent[] createReturnValue(Cursor data) {
      int count = data.getCount();
      MediaComponent array[] = new MediaComponent[count];

      // The loop starts at the first row the base class selected; with 2 rows it fills indexes 0
      // and 1, reading each row before calling moveToNext.
      for (int i = 0; i < count; i++) {
         array[i] = new MediaComponent(data);
         data.moveToNext();
      }

      return array;
   }
}
