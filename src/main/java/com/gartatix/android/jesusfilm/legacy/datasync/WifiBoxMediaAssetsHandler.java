/*
 * Replaces the WifiBoxMediaAssets cache table with the asset list from an already parsed
 * WifiBoxResponse. Each download URL is built by putting downloadUrlPrefix in front of the asset's
 * urlPath. The delete and all inserts run in one transaction, which is committed only if at least
 * one insert succeeded. Otherwise an IOException is thrown and the earlier rows remain. The
 * stream-based invoke always throws, so this handler is driven through the response overload.
 */
package com.gartatix.android.jesusfilm.legacy.datasync;

import android.content.Context;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonFactory;
import com.gartatix.android.jesusfilm.network.response.WifiBoxResponse;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WifiBoxMediaAssetsHandler extends DratevanHandler {
	private static final Logger logger = LoggerFactory.getLogger(WifiBoxMediaAssetsHandler.class);

	//A simple string that will be prepend to the urlPath
	private final String downloadUrlPrefix;

	public WifiBoxMediaAssetsHandler(JsonFactory factory, Context context, String downloadUrlPrefix, String languageTags) {
		super(factory, context, languageTags);
		this.downloadUrlPrefix = downloadUrlPrefix;
	}

	@Override
	public boolean invoke(Context context, InputStreamReader isr) throws InvalidDataException, IOException, RemoteException
	{
		throw new RuntimeException("Don't use me");
		
	}

	public boolean invoke(Context context, WifiBoxResponse wifiBoxResponse) throws IOException, RemoteException
	{
		long timerStart = System.currentTimeMillis();
		
		boolean valid = false;

		SQLiteDatabase db = new DratevanCacheDatabase(context).getWritableDatabase();
		try {
			db.beginTransaction();
			// Clears the old rows inside the transaction, so an aborted run also rolls this delete
			// back.
			db.delete("WifiBoxMediaAssets", null, null);

			int indexCount = 0;

			for (WifiBoxResponse.MediaAssetLocation mediaAssetLocation : wifiBoxResponse.mediaAssets) {
				// Increments before the insert, so the first asset gets orderIndex 1. A failed
				// insert still uses up its index: if the second of three fails, the stored indexes
				// are 1 and 3.
				indexCount++; // order is one-based
				boolean validRecord = true;

				String mediaUrl = downloadUrlPrefix + mediaAssetLocation.urlPath;

				try {
					db.execSQL("INSERT OR REPLACE INTO WifiBoxMediaAssets (mediaComponentId, mediaLanguageId, mediaUrl, fileSizeInBytes, orderIndex, timestamp) VALUES (?, ?, ?, ?, ?, ?); ",
							new Object[] {mediaAssetLocation.mediaComponentId, mediaAssetLocation.mediaLanguageId, mediaUrl, mediaAssetLocation.fileSizeInBytes, indexCount, System.currentTimeMillis()});
				} catch (Exception e) {
					logger.error( "WifiBoxMediaAssetsHandler: Error translating JSON:", e );
					validRecord = false;
				}

				// One successful row is enough to mark the whole run valid; failed rows are only
				// logged.
				if ( validRecord ) valid = true;
			}

			long timerEnd = System.currentTimeMillis();
			logger.trace("WifiBoxMediaAssetsHandler Time {}s", (timerEnd - timerStart)/1000.0);

			if ( !valid ) {
				throw new IOException("Error parsing JSON, expected MediaAssets");
			}

			db.setTransactionSuccessful();
		} finally {
			// Always ends the transaction and closes the database, which rolls back unless
			// setTransactionSuccessful was reached.
			db.endTransaction();
			db.close();
		}

		return valid;
	}
}
