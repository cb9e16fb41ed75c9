/*
 * Loads media countries, either from the plain country query or from one built from a list of
 * MediaCountryId values, and exposes the rows as a list of MediaCountry.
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

public abstract class RetrieveMediaCountries extends RetrieveFromLoader<List<MediaCountry>> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaCountries.class);

   public RetrieveMediaCountries(Context context) {
      super(context, DratevanContract.getMediaCountryUri());
   }

   public RetrieveMediaCountries(Context context, List<MediaCountryId> describedBy) {
      super(context, DratevanContract.getMediaCountryUri(describedBy));
   }

   @Override
   public List<MediaCountry> createReturnValue(Cursor data) {
      // Lists.transform returns a lazy view, so each get builds a new MediaCountry through the
      // CursorList instead of copying the rows here.
      return Lists.transform(new CursorList(data), MediaCountry::new);
   }
}
