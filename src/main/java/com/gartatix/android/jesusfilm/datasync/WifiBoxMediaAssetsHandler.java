/*
 * Replaces every row of the WifiBoxMediaAssets table with the media assets listed in a
 * WifiBoxContent, all within one database transaction. Each row's stored URL is downloadUrlPrefix
 * followed by the asset's urlPath, and its orderIndex follows the asset's position in the list.
 * The reader-based invoke inherited from DratevanHandler cannot be used and always throws, so
 * callers must pass the content object. The transaction is committed only if at least one insert
 * succeeds; otherwise the delete is rolled back and an IOException is thrown.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.content.Context;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonFactory;
import com.gartatix.android.jesusfilm.wifibox.WifiBox;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores the media assets listed in a {@link WifiBox.WifiBoxContent} in the cache database.
 */
public class WifiBoxMediaAssetsHandler extends DratevanHandler {
    private static final Logger logger = LoggerFactory.getLogger(WifiBoxMediaAssetsHandler.class);
    private final String downloadUrlPrefix;

    public WifiBoxMediaAssetsHandler(JsonFactory jsonFactory, Context context, String downloadUrlPrefix, String sessionId) {
        super(jsonFactory, context, sessionId);
        this.downloadUrlPrefix = downloadUrlPrefix;
    }

    @Override
    public boolean invoke(Context context, InputStreamReader inputStreamReader) throws InvalidDataException, IOException, RemoteException {
        // Always throws an unchecked exception, so the content overload is the only working entry
        // point.
        throw new RuntimeException("Don't use me");
    }

    public boolean invoke(Context context, WifiBox.WifiBoxContent content) throws IOException, RemoteException {
        long start = System.currentTimeMillis();
        boolean successful = false;

        DratevanCacheDatabase dratevanDatabase = new DratevanCacheDatabase(context);
        SQLiteDatabase db = dratevanDatabase.getWritableDatabase();
        try {
            db.beginTransaction();

            // Delete old Wifi Media Assets
            db.delete("WifiBoxMediaAssets", null, null);

            // order is incremented before each insert, so the first asset gets orderIndex 1, the
            // second 2, and so on.
            int order = 0;
            for (WifiBox.WifiBoxContent.MediaAssetLocation mediaAssetLocation : content.mediaAssets) {
                order++;
                String localUrl = downloadUrlPrefix + mediaAssetLocation.urlPath;
                try {
                    db.execSQL("INSERT OR REPLACE INTO WifiBoxMediaAssets (mediaComponentId, mediaLanguageId, mediaUrl, fileSizeInBytes, orderIndex, timestamp) VALUES (?, ?, ?, ?, ?, ?); ",
                            new Object[]{mediaAssetLocation.mediaComponentId, Integer.valueOf(mediaAssetLocation.mediaLanguageId), localUrl,
                                    mediaAssetLocation.fileSizeInBytes, Integer.valueOf(order), Long.valueOf(System.currentTimeMillis())});
                    // A single successful insert is enough to commit; a row that fails is logged
                    // and skipped while the rest are still inserted.
                    successful = true;
                } catch (Exception e) {
                    logger.error("WifiBoxMediaAssetsHandler: Error translating JSON:", e);
                }
            }

            long end = System.currentTimeMillis();
            logger.trace("WifiBoxMediaAssetsHandler Time {}s", ((double) (end - start)) / 1000.0);
            if (successful) {
                db.setTransactionSuccessful();
            } else {
                // This is reached when the asset list is empty or every insert failed; the
                // transaction ends without being marked successful, so the earlier delete is
                // undone and the old rows stay.
                throw new IOException("Error parsing JSON, expected MediaAssets");
            }
        } finally {
            // Runs on both success and exception, ending the transaction (committing only if it
            // was marked successful) and then closing the database.
            db.endTransaction();
            db.close();
        }
        return successful;
    }
}
