/*
 * Answers whether a playlist is fully downloaded by reading a not-downloaded count from the first
 * row of the playlist downloads query, and delivers that Boolean through onReceivedData.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.database.JfmContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveIsPlaylistDownloaded extends RetrieveFromLoader<Boolean> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveIsPlaylistDownloaded.class);

   public RetrieveIsPlaylistDownloaded(Context context, PlaylistId playlistId) {
      super(context, JfmContract.getPlaylistDownloadsUri(playlistId));
   }

   @Override
   Boolean createReturnValue(Cursor data) {
      int notDownloadedCount = data.getInt(data.getColumnIndex("downloadsNotDownloaded"));
      // A count of 0 gives true and 2 gives false; a negative count would also give true.
      return notDownloadedCount <= 0;
   }
}
