/*
 * Loads media languages for a list of ids, starting from either a context or a fragment subject,
 * and exposes the result rows as a list of MediaLanguage.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.google.common.collect.Lists;
import com.gartatix.android.jesusfilm.CursorList;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaLanguages extends RetrieveFromLoader<List<MediaLanguage>> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaLanguages.class);

   public RetrieveMediaLanguages(Context context, List<MediaLanguageId> ids) {
      super(context, DratevanContract.getMediaLanguagesUri(ids));
   }

   public RetrieveMediaLanguages(FragmentBase subject, List<MediaLanguageId> ids) {
      super(subject, DratevanContract.getMediaLanguagesUri(ids));
   }

   @Override
   public List<MediaLanguage> createReturnValue(Cursor data) {
      // The list is a lazy Guava view over the CursorList, so each element is created every time
      // it is accessed rather than once here.
      return Lists.transform(new CursorList(data), MediaLanguage::new);
   }
}
