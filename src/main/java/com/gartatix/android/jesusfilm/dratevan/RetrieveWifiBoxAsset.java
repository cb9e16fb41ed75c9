/*
 * Loads the wifi box asset record for one media component in one language, with the query URI
 * built from both ids. The two constructors differ only in passing a Context or a FragmentBase to
 * RetrieveFromLoader.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.wifibox.WifiBoxMediaAsset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveWifiBoxAsset extends RetrieveFromLoader<WifiBoxMediaAsset> {
   static final Logger logger = LoggerFactory.getLogger(RetrieveWifiBoxAsset.class);

   public RetrieveWifiBoxAsset(Context context, MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
      super(context, DratevanContract.getWifiBoxAssetUri(mediaComponentId, mediaLanguageId));
   }

   public RetrieveWifiBoxAsset(FragmentBase fragmentBase, MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
      super(fragmentBase, DratevanContract.getWifiBoxAssetUri(mediaComponentId, mediaLanguageId));
   }

   @Override
   WifiBoxMediaAsset createReturnValue(Cursor cursor) {
      // The whole cursor goes to WifiBoxMediaAsset, which does its own reading; no positioning is
      // done here.
      return new WifiBoxMediaAsset(cursor);
   }
}
