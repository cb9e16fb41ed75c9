/*
 * Loads one media language through the English variant of the language query and delivers a
 * MediaLanguage made from the first row, or calls onLoadFailed when nothing matches.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaLanguageInEnglish extends RetrieveFromLoader<MediaLanguage> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaLanguageInEnglish.class);

   public RetrieveMediaLanguageInEnglish(Context context, MediaLanguageId mediaLanguageId) {
      super(context, DratevanContract.getMediaLanguageEnglishUri(mediaLanguageId));
   }

   @Override
   MediaLanguage createReturnValue(Cursor data) {
      return new MediaLanguage(data);
   }
}
