/*
 * Loads a media component together with its language, using one query that takes both ids, and
 * returns the pair built from a single row.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.Pair;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaComponentAndMediaLanguage
   extends RetrieveFromLoader<Pair<MediaComponent, MediaLanguage>> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaComponentAndMediaLanguage.class);

   public RetrieveMediaComponentAndMediaLanguage(Context context, MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
      super(context, DratevanContract.getMediaComponentUri(mediaComponentId, mediaLanguageId));
   }

   @Override
   Pair<MediaComponent, MediaLanguage> createReturnValue(Cursor data) {
      // Get the component and the language from the same cursor row
      MediaComponent component = new MediaComponent(data);
      // Both constructors read the same row, which the base class positioned on the first row; the
      // cursor is not moved between them.
      MediaLanguage language = new MediaLanguage(data);

      return new Pair<>(component, language);
   }
}
