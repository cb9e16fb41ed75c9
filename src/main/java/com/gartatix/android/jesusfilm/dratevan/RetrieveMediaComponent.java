/*
 * Loads one media component by its id and delivers a MediaComponent built from the first row of
 * the query; an empty result calls onLoadFailed instead.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaComponent extends RetrieveFromLoader<MediaComponent> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaComponent.class);

   public RetrieveMediaComponent(Context context, MediaComponentId mediaComponentId) {
      super(context, DratevanContract.getMediaComponentUri(mediaComponentId));
   }

   @Override
   MediaComponent createReturnValue(Cursor data) {
      return new MediaComponent(data);
   }
}
