package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts the first row of the country query into a MediaCountry. Any later rows are ignored.
 */
public abstract class RetrieveMediaCountry extends RetrieveFromLoader<MediaCountry> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaCountry.class);

   public RetrieveMediaCountry(Context context, MediaCountryId mediaCountryId) {
      super(context, DratevanContract.getMediaCountryUri(mediaCountryId));
   }

   @Override
   MediaCountry createReturnValue(Cursor data) {
      return new MediaCountry(data);
   }
}
