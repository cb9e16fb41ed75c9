/*
 * Loads one media component for a component and language id through the English variant of the
 * component query, and delivers a MediaComponent built from the first row.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaComponentInEnglish extends RetrieveFromLoader<MediaComponent> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaComponentInEnglish.class);

   public RetrieveMediaComponentInEnglish(Context context, MediaComponentId mediaComponentId, MediaLanguageId languageId) {
      super(context, DratevanContract.getMediaComponentInEnglishUri(mediaComponentId, languageId));
   }

   @Override
   MediaComponent createReturnValue(Cursor data) {
      // This is reached only when the cursor has at least one row.
      return new MediaComponent(data);
   }
}
