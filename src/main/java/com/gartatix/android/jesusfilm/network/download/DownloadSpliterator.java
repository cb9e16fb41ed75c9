/*
 * Walks the rows of a content-provider query and turns each row into a Download, for use with
 * java8 streams. The constructor opens the cursor through update(), which can be called again to
 * close it and reopen it at the first row. tryAdvance and forEachRemaining share that one cursor
 * position. forEachRemaining also closes the cursor, after which the spliterator reports zero
 * remaining until update() runs again.
 */
package com.gartatix.android.jesusfilm.network.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.database.download.Download;
import com.gartatix.android.jesusfilm.legacy.JfmContract;

import java.util.Comparator;

import java8.util.Spliterator;
import java8.util.function.Consumer;

public class DownloadSpliterator implements Spliterator<Download> {

    private Context context;
    private ContentResolver contentResolver;
    private Cursor downloadCursor;

    public DownloadSpliterator(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        downloadCursor = null;
        update();
    }

    public final void update() {
        if (downloadCursor != null) {
            downloadCursor.close();
        }
        downloadCursor = getDownloads();
        downloadCursor.moveToFirst();
    }

    private final Cursor getDownloads() {
      return contentResolver.query(JfmContract.getDownloadsWithHiddenUri(), null, null, null, null);
    }

    @Override
    public Spliterator<Download> trySplit() {
        // splitting is not supported
        return null;
    }

    @Override
    public boolean tryAdvance(Consumer<? super Download> action) {
        if (getExactSizeIfKnown() == 0) {
            return false;
        } else {
            // The Download is built from the row the cursor is on before the cursor moves, so
            // consumers see rows in cursor order.
            action.accept(new Download(downloadCursor));
            downloadCursor.moveToNext();
            return true;
        }
    }

    @Override
    public long estimateSize() {
        return getExactSizeIfKnown();
    }

    @Override
    public void forEachRemaining(Consumer<? super Download> action) {
        while(downloadCursor != null && !downloadCursor.isAfterLast()) {
            action.accept(new Download(downloadCursor));
            downloadCursor.moveToNext();
        }
        if (downloadCursor != null) {
            downloadCursor.close();
            downloadCursor = null;
        }
    }

    @Override
    public long getExactSizeIfKnown() {
        // Remaining rows are the count minus the current position, with the before-first position
        // -1 counted as 0: 5 rows at position 2 gives 3.
        return (downloadCursor != null && !downloadCursor.isAfterLast())
                ? downloadCursor.getCount() - Math.max(downloadCursor.getPosition(), 0) : 0;
    }

    @Override
    public int characteristics() {
        return Spliterator.SIZED | Spliterator.ORDERED;
    }

    @Override
    public boolean hasCharacteristics(int characteristic) {
        return (characteristics() & characteristic) == characteristic;
    }

    @Override
    public Comparator<? super Download> getComparator() {
        // no comparator is supported
        return null;
    }
}
