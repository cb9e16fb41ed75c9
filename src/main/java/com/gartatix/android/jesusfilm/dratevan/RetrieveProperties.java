package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveProperties extends RetrieveFromLoader<DratevanProperties>{
   static final Logger logger = LoggerFactory.getLogger(RetrieveProperties.class);

   public RetrieveProperties(Context context) {
      super(context, DratevanContract.getPropertiesUri());
   }

   /**
    * The whole cursor goes to DratevanProperties, which does its own reading. No positioning is
    * done here.
    */
   @Override
   DratevanProperties createReturnValue(Cursor cursor) {
      return new DratevanProperties(cursor);
   }
}
