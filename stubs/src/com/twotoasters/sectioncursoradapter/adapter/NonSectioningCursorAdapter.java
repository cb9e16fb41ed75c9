// Stand-in for SectionCursorAdapter 2's NonSectioningCursorAdapter (not served by Maven): a
// RecyclerView adapter (androidx) over the rows of a Cursor.
package com.twotoasters.sectioncursoradapter.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.twotoasters.sectioncursoradapter.adapter.viewholder.SViewHolder;

/**
 * One item per cursor row. Views come from {@link #onNewView(ViewGroup, int)} (by default the
 * layout given to the constructor), holders from {@link #onCreateViewHolder(View, ViewGroup, int)},
 * and each row is bound with the cursor moved to it. A new cursor set with
 * {@link #swapCursor(Cursor)} notifies a full change. The flags are not used.
 */
public abstract class NonSectioningCursorAdapter<VH extends SViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    private final LayoutInflater inflater;
    private final int layoutResId;
    private Cursor cursor;

    public NonSectioningCursorAdapter(Context context, Cursor cursor, int flags, int layoutResId) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.layoutResId = layoutResId;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Sets the cursor and returns the previous one, which is not closed; returns null when the
     * cursor is the one already set.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }

    @Override
    public int getItemCount() {
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    /**
     * Returns the cursor moved to the row, or null when there is no such row.
     */
    public Object getItem(int position) {
        return cursor != null && cursor.moveToPosition(position) ? cursor : null;
    }

    /**
     * Returns the row's "_id" column, or {@link RecyclerView#NO_ID} without one.
     */
    @Override
    public long getItemId(int position) {
        if (cursor != null && cursor.moveToPosition(position)) {
            int column = cursor.getColumnIndex("_id");
            if (column != -1) {
                return cursor.getLong(column);
            }
        }
        return RecyclerView.NO_ID;
    }

    protected View onNewView(ViewGroup parent, int viewType) {
        return getInflater().inflate(layoutResId, parent, false);
    }

    protected abstract VH onCreateViewHolder(View view, ViewGroup parent, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(onNewView(parent, viewType), parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (cursor == null || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("Can't move the cursor to position " + position);
        }
        onBindViewHolder(holder, position, cursor);
    }

    public abstract void onBindViewHolder(VH holder, int position, Cursor cursor);
}
