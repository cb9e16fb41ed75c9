/*
 * Loads the languages suggested for a media country, with the query also shaped by a describedBy
 * language id, and exposes the rows as a list of MediaLanguage.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.google.common.collect.Lists;
import com.gartatix.android.jesusfilm.CursorList;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaCountryLinksSuggestedLanguages extends RetrieveFromLoader<List<MediaLanguage>> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaCountryLinksSuggestedLanguages.class);

   public RetrieveMediaCountryLinksSuggestedLanguages(Context context,
                                                      MediaCountryId mediaCountryId,
                                                      MediaLanguageId describedBy) {
      super(context, DratevanContract.getMediaCountryLinksSuggestedUriLanguagesOnly(mediaCountryId, describedBy));
   }

   @Override
   public List<MediaLanguage> createReturnValue(Cursor data) {
      // The result is a Guava transform view: no MediaLanguage is built until an element is read,
      // and each read builds a fresh one through the CursorList.
      return Lists.transform(new CursorList(data), MediaLanguage::new);
   }
}
