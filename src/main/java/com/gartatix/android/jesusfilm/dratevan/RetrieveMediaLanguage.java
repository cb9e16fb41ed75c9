/*
 * Loads one media language by id and delivers a MediaLanguage built from the first row of the
 * query.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaLanguage extends RetrieveFromLoader<MediaLanguage> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaLanguage.class);

   public RetrieveMediaLanguage(Context context, MediaLanguageId mediaLanguageId) {
      super(context, DratevanContract.getMediaLanguageUri(mediaLanguageId));
   }

   /**
    * The FragmentBase form uses the subject's activity as the context and registers with the
    * subject so the subject can cancel delivery.
    */
   public RetrieveMediaLanguage(FragmentBase subject, MediaLanguageId mediaLanguageId) {
      super(subject, DratevanContract.getMediaLanguageUri(mediaLanguageId));
   }

   @Override
   MediaLanguage createReturnValue(Cursor data) {
      return new MediaLanguage(data);
   }
}
