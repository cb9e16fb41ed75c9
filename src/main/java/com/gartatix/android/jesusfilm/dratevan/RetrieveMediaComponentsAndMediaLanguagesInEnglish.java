/*
 * Builds an array of component and language pairs from a multi-row English query, creating both
 * objects from each row. The ids come either as ready pairs or as two separate arrays, and the
 * contract builds the query URI from them.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.Pair;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieves media components together with their media language, queried in English.
 */
public abstract class RetrieveMediaComponentsAndMediaLanguagesInEnglish
   extends RetrieveFromLoader<Pair<MediaComponent, MediaLanguage>[]> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaComponentsAndMediaLanguagesInEnglish.class);

   public RetrieveMediaComponentsAndMediaLanguagesInEnglish(Context context,
      Pair<MediaComponentId, MediaLanguageId>[] ids) {
      super(context, DratevanContract.getMediaComponentsInEnglishUri(ids));
   }
   public RetrieveMediaComponentsAndMediaLanguagesInEnglish(Context context,
       MediaComponentId[] componentIds, MediaLanguageId[] languageIds) {
      super(context, DratevanContract.getMediaComponentsInEnglishUri(componentIds, languageIds));
   }

   @Override
   Pair<MediaComponent, MediaLanguage>[] createReturnValue(Cursor data) {
      // A raw Pair array is created because Java cannot create a generic array; its length equals
      // the row count.
      Pair<MediaComponent, MediaLanguage>[] array = new Pair[data.getCount()];

      // The loop rewinds to the first row itself and stops once it passes the last one.
      for (data.moveToFirst(); !data.isAfterLast(); data.moveToNext()) {
         // Get the component and the language from the same cursor row
         MediaComponent component = new MediaComponent(data);
         MediaLanguage language = new MediaLanguage(data);

         Pair<MediaComponent, MediaLanguage> componentAndLanguage =
            new Pair<>(component, language);

         // Indexing by cursor position puts each pair in its row's slot: rows 0, 1 and 2 fill
         // array[0], array[1] and array[2].
         array[data.getPosition()] = componentAndLanguage;
      }

      return array;
   }
}
