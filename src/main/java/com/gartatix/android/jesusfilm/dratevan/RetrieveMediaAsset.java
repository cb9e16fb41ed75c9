/*
 * Loads the media asset for one media component in one language and wraps the first row of the
 * asset query in a MediaAsset. Subclasses implement onReceivedData, and onLoadFailed runs instead
 * when no row matches.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaAsset extends RetrieveFromLoader<MediaAsset> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaAsset.class);

   public RetrieveMediaAsset(Context context, MediaComponentId mediaComponentId,
                             MediaLanguageId languageId) {
      super(context, DratevanContract.getMediaAssetUri(mediaComponentId, languageId));
   }

   /**
    * With a FragmentBase, the subject's activity becomes the context, and the retriever registers
    * with the subject so the subject can cancel it.
    */
   public RetrieveMediaAsset(FragmentBase subject, MediaComponentId mediaComponentId,
                             MediaLanguageId languageId) {
      super(subject, DratevanContract.getMediaAssetUri(mediaComponentId, languageId));
   }

   @Override
   MediaAsset createReturnValue(Cursor data) {
      return new MediaAsset(data);
   }
}
