/*
 * Presents the rows of the downloads query, hidden ones included, as a sequential source of
 * Download objects, each built from the cursor's current row. update closes any earlier cursor and
 * reopens the query at its first row; tryAdvance and forEachRemaining then read and advance that
 * cursor, and forEachRemaining closes it when done. The size is the number of rows still ahead,
 * and splitting is never offered.
 */
package com.gartatix.android.jesusfilm.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.database.JfmContract;

import java.util.Comparator;

import java8.util.Spliterator;
import java8.util.function.Consumer;

public class DownloadSpliterator implements Spliterator<Download>
{
    private Cursor downloadCursor;
    private Context context;
    private ContentResolver contentResolver;

    public DownloadSpliterator( Context context )
    {
        this.context = context;
        contentResolver = context.getContentResolver();

        downloadCursor = null;

        update();
    }

    /**
     * Calling it again restarts iteration from the first row with fresh data.
     */
    public final void update()
    {
        if( downloadCursor != null )
        {
            downloadCursor.close();
        }
        downloadCursor = getDownloads();
        downloadCursor.moveToFirst();
    }

    private final Cursor getDownloads()
    {
        return contentResolver.query( JfmContract.getDownloadsWithHiddenUri(), null, null, null, null );
    }

    @Override
    public boolean tryAdvance( Consumer<? super Download> action )
    {
        // A result of zero covers both a closed cursor and a cursor past its last row, such as an
        // empty query.
        if( getExactSizeIfKnown() == 0 )
        {
            return false;
        }
        else
        {
            // Download reads the current row before the cursor moves on.
            action.accept( new Download( downloadCursor ) );
            downloadCursor.moveToNext();
            return true;
        }
    }

    @Override
    public Spliterator<Download> trySplit()
    {
        // Splitting is not supported
        return null;
    }

    @Override
    public long estimateSize()
    {
        return getExactSizeIfKnown();
    }

    @Override
    public void forEachRemaining( Consumer<? super Download> action )
    {
        while( downloadCursor != null && !downloadCursor.isAfterLast() ) {

            action.accept(new Download(downloadCursor));

            downloadCursor.moveToNext();

        }

        if( downloadCursor != null )
        {
            downloadCursor.close();
            downloadCursor = null;
        }
    }

    @Override
    public long getExactSizeIfKnown()
    {
        if( downloadCursor == null || downloadCursor.isAfterLast() )
        {
            return 0;
        }
        else
        {
            // For example, 5 rows with the cursor at position 2 leaves 3.
            return downloadCursor.getCount() - downloadCursor.getPosition();
        }
    }

    @Override
    public int characteristics()
    {
        return Spliterator.ORDERED | Spliterator.SIZED;
    }

    @Override
    public boolean hasCharacteristics( int characteristics )
    {
        return ( characteristics() & characteristics ) == characteristics;
    }

    @Override
    public Comparator<? super Download> getComparator()
    {
        return null;
    }
}
