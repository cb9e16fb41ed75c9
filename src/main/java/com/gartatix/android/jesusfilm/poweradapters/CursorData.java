/*
 * Serves list items from an Android Cursor, and subclasses turn the current row into an item.
 * Until setCursor supplies a cursor, the data reports loading and a size of zero. Setting a cursor
 * then notifies listeners of both the content change and the loading change.
 */
package com.gartatix.android.jesusfilm.poweradapters;

import android.database.Cursor;

public abstract class CursorData<DataType, SelectableType> extends SelectableData<DataType, SelectableType>
{
    protected Cursor cursor;

    @Override
    public DataType get( int position, int timeoutMs )
    {
        // The cursor is moved first so that populateData reads the requested row.
        cursor.moveToPosition( position );
        return populateData( cursor );
    }

    @Override
    public void refresh()
    {

    }

    @Override
    public void reload()
    {

    }

    public abstract DataType populateData( Cursor cursor );

    public void setCursor( Cursor cursor )
    {
        this.cursor = cursor;
        notifyDataSetChanged();
        // Loading listeners must be told too, because isLoading depends only on whether a cursor
        // is set.
        notifyLoadingChanged();
    }

    @Override
    public int size()
    {
        if ( cursor != null )
        {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public int available()
    {
        return 0;
    }

    @Override
    public boolean isLoading()
    {
        return cursor == null;
    }

    @Override
    public void invalidate()
    {
        notifyDataSetChanged();
    }
}
