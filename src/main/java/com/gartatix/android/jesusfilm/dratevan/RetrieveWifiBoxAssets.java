/*
 * Loads wifi box asset records for many component and language combinations and returns them as an
 * array, in cursor order.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.Pair;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.wifibox.WifiBoxMediaAsset;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One constructor takes separate id lists and the other takes explicit component/language pairs.
 * Both URIs come from DratevanContract.
 */
public abstract class RetrieveWifiBoxAssets extends RetrieveFromLoader<WifiBoxMediaAsset[]> {
   static final Logger logger = LoggerFactory.getLogger(RetrieveWifiBoxAssets.class);

   public RetrieveWifiBoxAssets(Context context, List<MediaComponentId> mediaComponentIds, List<MediaLanguageId> mediaLanguageIds) {
      super(context, DratevanContract.getWifiBoxAssetsUri(mediaComponentIds, mediaLanguageIds));
   }

   public RetrieveWifiBoxAssets(Context context, List<Pair<MediaComponentId, MediaLanguageId>> mediaMediaLanguagePairs) {
      super(context, DratevanContract.getWifiBoxAssetsUri(mediaMediaLanguagePairs));
   }

   @Override
   WifiBoxMediaAsset[] createReturnValue(Cursor cursor) {
      // The array is sized from getCount before any row is read.
      WifiBoxMediaAsset[] mediaAssets = new WifiBoxMediaAsset[cursor.getCount()];
      int i=0;
      // Reads from the cursor's current position rather than calling moveToFirst, and continues
      // until isAfterLast. Each WifiBoxMediaAsset reads the row the cursor is on when it is built,
      // so moveToNext must follow each construction.
      while (!cursor.isAfterLast()) {
         mediaAssets[i] = new WifiBoxMediaAsset(cursor);
         i++;
         cursor.moveToNext();
      }
      return mediaAssets;
   }
}
