/*
 * Shows cursor rows in a RecyclerView as grouped sections, with a header row before and a footer
 * row after each run of rows that share a section id from getSectionFromCursor. buildSections
 * walks the cursor once and records the list positions of headers and footers in two sorted maps.
 * Every later call translates between list positions and cursor indexes through these maps. A
 * registered data observer rebuilds the maps and drops the cached section list and fast-scroll
 * labels whenever the data changes. Binding dispatches by position to typed header, footer and
 * item methods that subclasses implement, and the same maps feed the SectionIndexer and the grid
 * span logic.
 */
package com.gartatix.android.jesusfilm;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.BaseColumns;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.tonicartos.superslim.LayoutManager;
import com.twotoasters.sectioncursoradapter.adapter.NonSectioningCursorAdapter;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.SViewHolder;
import com.twotoasters.sectioncursoradapter.exception.IllegalCursorMovementException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** An implementation of a NonSectioningCursorAdapter that includes Headers and Footers as separate views */

public abstract class SectionHeaderAndFooterCursorAdapter <SectionId, SectionHeaderViewHolder extends SViewHolder, SectionFooterViewHolder extends SViewHolder, ItemViewHolder extends SViewHolder> extends NonSectioningCursorAdapter<SViewHolder> implements SectionIndexer{
    private static final Logger logger = LoggerFactory.getLogger(SectionHeaderAndFooterCursorAdapter.class);

    /**
     * Returned instead of a cursor index for header and footer positions, and as the item id when
     * the cursor cannot reach a row.
     */
    public final static int NO_CURSOR_POSITION = -99;

    private static final String ERROR_ILLEGAL_STATE = "IllegalStateException during build sections. More then likely your cursor has been disconnected from the database, so your cursor will be set to null. In most cases your content observer has already been notified of a database change and SectionCursorAdapter should get a new cursor shortly.";

    private int mSectionHeaderLayoutResId;
    private int mSectionFooterLayoutResId;
    private int mItemLayoutResId;

    private LayoutInflater mLayoutInflater;

    /**
     * Keys are list positions and values are section ids; a TreeMap keeps the keys ascending, so
     * iteration order matches section order. Both maps are replaced as a whole on each rebuild,
     * never edited in place.
     */
    protected SortedMap<Integer, SectionId> mSectionHeaderMap = new TreeMap<Integer, SectionId>();
    protected SortedMap<Integer, SectionId> mSectionFooterMap = new TreeMap<Integer, SectionId>();

    /**
     * Lazily filled cache of header positions in section order. It is cleared on data change so
     * that getPositionForSection refills it from the new map.
     */
    ArrayList<Integer> mSectionList = new ArrayList<>();
    /**
     * Cached fast-scroll labels; null means getSections must rebuild them from the header map.
     */
    private Object[] mFastScrollObjects;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // In a grid, headers and footers take a full row while items take one column each; other
        // layout managers keep their own sizing.
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager glm = (GridLayoutManager) lm;
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    final int columns = glm.getSpanCount();
                    final boolean isSectionHeaderOrFooter = isSectionHeader(position) || isSectionFooter(position);
                    return isSectionHeaderOrFooter ? columns : 1;
                }
            });
        }
    }

    protected static final int VIEW_TYPE_SECTION_HEADER = 0;
    protected static final int VIEW_TYPE_SECTION_FOOTER = 1;
    protected static final int VIEW_TYPE_ITEM = 2;

    public static class NullViewHolder extends SViewHolder {

        public NullViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class SectionCursorObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            // The maps, the section list and the label cache all derive from the cursor, so all
            // are reset before later observers are notified.
            if (hasOpenCursor()) {
                buildSections();
            } else {
                mSectionHeaderMap = new TreeMap<Integer, SectionId>();
                mSectionFooterMap = new TreeMap<Integer, SectionId>();
            }
            mFastScrollObjects = null;
            mSectionList.clear();
            super.onChanged();
        }
    }

    public SectionHeaderAndFooterCursorAdapter(Context context, Cursor c, int flags,
                                               int sectionHeaderLayoutResId, int sectionFooterLayoutResId, int itemLayoutResId) {
        super(context, c, flags, 0);

        // Both maps are passed as null, so init always builds the sections from the given cursor.
        init(context,
                null,
                null,
                sectionHeaderLayoutResId,
                sectionFooterLayoutResId,
                itemLayoutResId
        );
    }

    private void init(Context context, SortedMap<Integer, SectionId> sectionMap, SortedMap<Integer, SectionId> sectionFooterMap,
                      int sectionHeaderLayoutResId, int sectionFooterLayoutResId, int itemLayoutResId) {
        // Stable ids rely on getItemId, which keeps header and footer ids apart from cursor _ID
        // values.
        setHasStableIds(true);

        registerAdapterDataObserver(new SectionCursorObserver());

        mSectionHeaderLayoutResId = sectionHeaderLayoutResId;
        mSectionFooterLayoutResId = sectionFooterLayoutResId;
        mItemLayoutResId = itemLayoutResId;

        mLayoutInflater = LayoutInflater.from(context);

        if (sectionMap != null) {
            mSectionHeaderMap = sectionMap;
            mSectionFooterMap = sectionFooterMap;
        } else {
            buildSections();
        }
    }

    @Override
    protected LayoutInflater getInflater () {
        return mLayoutInflater;
    }

    private void buildSections() {
        if (hasOpenCursor()) {
            Cursor cursor = getCursor();
            // Moves to the slot before the first row so that the loop's first moveToNext lands on
            // row zero.
            cursor.moveToPosition(-1);

            try {
                buildSections(cursor);
            } catch (IllegalStateException e) {
                Log.w(SectionHeaderAndFooterCursorAdapter.class.getName(), ERROR_ILLEGAL_STATE, e);
                swapCursor(null);

                mSectionHeaderMap = new TreeMap<Integer, SectionId>();
                mSectionFooterMap = new TreeMap<Integer, SectionId>();
                return;
            }

            if (mSectionHeaderMap == null) {
                mSectionHeaderMap = new TreeMap<Integer, SectionId>();
            }

            if (mSectionFooterMap == null) {
                mSectionFooterMap = new TreeMap<Integer, SectionId>();
            }
        }
    }

    /**
     * Builds both maps in one forward pass. For rows A, A, B: A's header goes at 0 and B's header
     * at 2 + 1*2 = 4. A's footer goes at 4 - 1 = 3, and after the loop B's footer goes at (3 - 1)
     * + 2*2 = 6, giving seven list rows.
     */
    protected void buildSections(Cursor cursor) throws IllegalStateException{
        TreeMap<Integer, SectionId> sections = new TreeMap<Integer, SectionId>();
        TreeMap<Integer, SectionId> sectionFooterMap = new TreeMap<Integer, SectionId>();
        SectionId previousSectionId = null;
        SectionId sectionId = null;
        int cursorPosition = 0;

        while (hasOpenCursor() && cursor.moveToNext()) {
            sectionId = getSectionFromCursor(cursor);

            // Subclasses must not move the cursor: a position out of step with the counter would
            // make every computed position wrong, so the pass fails at once.
            if (cursor.getPosition() != cursorPosition) {
                throw new IllegalCursorMovementException("Do no move the cursor's position in getSectionFromCursor.");
            }

            // Only a section id not seen before opens a section, so an id that comes back after
            // another section adds no second header.
            if (sections.containsValue(sectionId) == false) {
                // Each earlier section has already added one header and one footer, which is two
                // extra rows per section in the map.
                int sectionStartingPosition = cursorPosition + (sections.size() * 2);
                sections.put(sectionStartingPosition, sectionId);

                int sectionEndingPosition = sectionStartingPosition - 1;
                if (previousSectionId != null) {
                    sectionFooterMap.put(sectionEndingPosition, previousSectionId);
                }

                previousSectionId = sectionId;
            }

            cursorPosition++;
        }

        // The last section's footer follows the final row. sectionId is still null when the cursor
        // was empty, so no footer is added then.
        if (!sections.isEmpty() && sectionId != null) {
            int sectionEndingPosition = (cursorPosition - 1) + (sections.size() * 2);
            sectionFooterMap.put(sectionEndingPosition, sectionId);
        }

        mSectionHeaderMap = sections;
        mSectionFooterMap = sectionFooterMap;
    }

    @Override
    public int getItemCount () {
        // Each section adds exactly two rows, a header and a footer, because buildSections puts
        // one footer per header.
        int headerCount = mSectionHeaderMap.size() * 2;

        return getItemCountWithoutHeadersAndFooters() + headerCount;
    }

    public int getItemCountWithoutHeadersAndFooters() {
        return super.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        if (isSectionHeader(position)) {
            // Header rows yield their section id; other rows are mapped to a cursor index for the
            // base adapter.
            return mSectionHeaderMap.get(position);
        }

        int index = getPositionIndexWithoutSections(position);
        return super.getItem(index);
    }

    @Override
    public long getItemId(int position) {
        if (isSectionHeader(position) || isSectionFooter(position)) {
            // Offsetting from Long.MIN_VALUE gives each header and footer position its own id, far
            // from ordinary _ID values.
            return Long.MIN_VALUE + position;
        }

        int index = getPositionIndexWithoutSections(position);
        Cursor cursor = getCursor();
        // Item rows take their id from the cursor's _ID column, so the cursor must provide that
        // column.
        if (hasOpenCursor() && cursor.moveToPosition(index)) {
            return cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
        }

        return NO_CURSOR_POSITION;
    }

    protected boolean hasOpenCursor() {
        Cursor cursor = getCursor();
        // A closed cursor is swapped out so that later calls see no cursor at all. If the swap
        // itself fails, the error is ignored and the answer is still false.
        if (cursor != null && cursor.isClosed()) {
            try {
                swapCursor(null);
            } catch (IllegalStateException e) {
                // supresss this as something else could of changed the adpater after
                // cursor.isClosed was called.
            }
            return false;
        } else {
            return cursor != null;
        }
    }

    /**
     * Called once per row during buildSections, with the cursor already on that row; it must not
     * move the cursor.
     */
    protected abstract SectionId getSectionFromCursor(Cursor cursor) throws IllegalStateException;

    public Set<Integer> getSectionHeaderListPositions() {
        return mSectionHeaderMap.keySet();
    }

    public boolean isSectionHeader(int position) {
        return mSectionHeaderMap.containsKey(position);
    }

    public boolean isSectionFooter(int position) {
        return mSectionFooterMap.containsKey(position);
    }

    /**
     * Turns a list position into a cursor index by removing the header and footer rows before it.
     * With headers at 0 and 4, position 5 is in section 1 and maps to 5 - (1*2 + 1) = 2; position
     * 2 maps to 2 - 1 = 1.
     */
    public int getPositionIndexWithoutSections(int position) {
        if (mSectionHeaderMap.size() == 0)
            return position;

        if (isSectionHeader(position) | isSectionFooter(position)) {
            return NO_CURSOR_POSITION;
        } else {
            int section = getSectionPosition(position);

            // A position before the first header has no header or footer ahead of it, so it needs
            // no shift.
            if (isListPositionBeforeFirstSection(position, section)) {
                return position;
            } else {
                return position - ((section * 2) + 1);
            }
        }
    }

    /**
     * Counts the header positions below the given position to find the section that owns it; a
     * header position returns its own section index. With headers at 0 and 4, position 5 passes
     * both, so section becomes 2 and the result is 1. Position 4 matches exactly and returns 1.
     */
    public int getSectionPosition(int listPosition) {
        int section = 0;
        boolean matchedExactHeaderPosition = false;

        Iterator<Integer> it = mSectionHeaderMap.keySet().iterator();
        while (it.hasNext() && matchedExactHeaderPosition == false) {
            int headerPosition = it.next();

            if (listPosition > headerPosition) {
                section++;
                continue;
            }

            if (listPosition == headerPosition) {
                // We're matching the position to a section header view.
                matchedExactHeaderPosition = true;
            }

            // Either we've reached the section header for a position before
            // and don't need anything after that or we've reached the
            // section header that is after the position we are looking for.
            break;
        }

        // The max keeps positions before the first header in section 0.
        return matchedExactHeaderPosition ? section : Math.max(section - 1, 0);
    }

    private boolean isListPositionBeforeFirstSection(int position, int sectionPosition) {
        boolean hasSections = mSectionHeaderMap != null && mSectionHeaderMap.size() > 0;
        boolean isListPositionBeforeFirstSection = sectionPosition == 0 && hasSections && position < mSectionHeaderMap.firstKey();
        return isListPositionBeforeFirstSection;
    }

    @Override
    public int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            return VIEW_TYPE_SECTION_HEADER;
        } else if (isSectionFooter(position)) {
            return VIEW_TYPE_SECTION_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    protected View onNewView(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SECTION_HEADER) {
            return onNewSectionHeaderView(parent);
        } else if (viewType == VIEW_TYPE_SECTION_FOOTER) {
            return onNewSectionFooterView(parent);
        } else if (viewType == VIEW_TYPE_ITEM) {
            return onNewItemView(parent);
        } else {
            // An unknown view type gets no view.
            logger.error("Unknown View type: {}", viewType);
            return null;
        }
    }

    protected View onNewSectionHeaderView(ViewGroup parent) {
        return getInflater().inflate(mSectionHeaderLayoutResId, parent, false);
    }

    protected View onNewSectionFooterView(ViewGroup parent) {
        return getInflater().inflate(mSectionFooterLayoutResId, parent, false);
    }

    protected View onNewItemView(ViewGroup parent) {
        return getInflater().inflate(mItemLayoutResId, parent, false);
    }

    @Override
    protected SViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(view, parent);
        } else if (viewType == VIEW_TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(view, parent);
        } else {
            return onCreateItemViewHolder(view, parent, viewType);
        }
    }

    protected abstract SectionHeaderViewHolder onCreateSectionHeaderViewHolder(View view, ViewGroup parent);

    protected abstract SectionFooterViewHolder onCreateSectionFooterViewHolder(View view, ViewGroup parent);

    protected abstract ItemViewHolder onCreateItemViewHolder(View view, ViewGroup parent, int viewType);

    /**
     * Headers and footers bind from the maps. Item rows first move the shared cursor to their
     * mapped index; with no cursor, item rows are left unbound.
     */
    @Override
    public final void onBindViewHolder(SViewHolder holder, int position) {
        if (isSectionHeader(position)) {
            onBindSectionHeaderViewHolder((SectionHeaderViewHolder)holder, position, mSectionHeaderMap.get(position));
        } else if (isSectionFooter(position)) {
            onBindSectionFooterViewHolder((SectionFooterViewHolder)holder, position, mSectionFooterMap.get(position));
        } else {
            int index = getPositionIndexWithoutSections(position);
            Cursor cursor = getCursor();
            if (cursor != null) {
                if (cursor.moveToPosition(index)) {
                    onBindItemViewHolder((ItemViewHolder)holder, cursor);
                } else {
                    throw new IllegalStateException("couldn't move cursor to position " + index);
                }
            }
        }
        // With SuperSlim, each row records the list position of its section's header as that
        // section's first position.
        if (useSuperSlim()) {
            LayoutManager.LayoutParams layoutParams = LayoutManager.LayoutParams.from(holder.itemView.getLayoutParams());
            layoutParams.setFirstPosition(getPositionForSection(getSectionPosition(position)));
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(SViewHolder holder, int position, Cursor cursor) {
        // The base class's cursor-based bind path is closed off, so all binding goes through the
        // typed methods called from the final onBindViewHolder.
        throw new IllegalAccessError("Please use onBindItemViewHolder or onBindSectionHeaderViewHolder.");
    }

    protected abstract void onBindSectionHeaderViewHolder(SectionHeaderViewHolder holder, int position, SectionId sectionId);

    protected abstract void onBindSectionFooterViewHolder(SectionFooterViewHolder holder, int position, SectionId sectionId);

    protected abstract void onBindItemViewHolder(ItemViewHolder holder, Cursor cursor);

    /**
     * Maps a section index to the list position of its header. An index past the last section
     * yields the item count.
     */
    @Override
    public int getPositionForSection(int section) {
        if (mSectionList.size() == 0) {
            // We haven't calculated the section positions yet.
            //Iterate through mSectionHeaderMap to calculate initial section position list
            Iterator<Integer> it = mSectionHeaderMap.keySet().iterator();
            while (it.hasNext()) {
                mSectionList.add(it.next());
            }
        }

        return section < mSectionList.size() ? mSectionList.get(section) : getItemCount();
    }

    @Override
    public int getSectionForPosition(int position) {
        Object[] sections = getSections();
        int section = getSectionPosition(position);

        // A position whose section index falls outside the label array reports section 0.
        return section >= sections.length ? 0 : section;
    }

    @Override
    public Object[] getSections() {
        if (mFastScrollObjects == null) {
            mFastScrollObjects = getFastScrollDialogLabels();
        }

        return mFastScrollObjects;
    }

    private Object[] getFastScrollDialogLabels() {
        if (mSectionHeaderMap == null) {
            return new Object[0];
        }

        Object[] labels = new String[mSectionHeaderMap.size()];
        // Before KitKat, labels are cut to getMaxIndexerLength characters, three by default, so
        // "Drama" becomes "Dra"; from KitKat on they are kept whole.
        int maxIndexerLength = Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT?getMaxIndexerLength():Integer.MAX_VALUE ;

        int i = 0;
        Iterator<SectionId> it = mSectionHeaderMap.values().iterator();
        while (it.hasNext()) {
            SectionId obj = it.next();

            // A null section id gets an empty label, so the array stays aligned with header order.
            if (obj == null)
                labels[i] = "";
            else
                if (obj.toString().length() >= maxIndexerLength)
                    labels[i] = obj.toString().substring(0, maxIndexerLength);
                else
                    labels[i] = obj.toString();
            i++;
        }

        return labels;
    }

    protected int getMaxIndexerLength() {
        return 3;
    }

    /**
     * Decides whether onBindViewHolder also writes SuperSlim layout params.
     */
    protected abstract boolean useSuperSlim();
}
