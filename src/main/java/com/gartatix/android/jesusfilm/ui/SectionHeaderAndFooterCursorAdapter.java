/*
 * Adapts a database cursor into a RecyclerView list in which each run of rows with the same
 * section value is framed by a header row and a footer row. buildSections walks the cursor once
 * and records the list position of every header and footer in two sorted maps. Item counts, view
 * types, item ids and binding all use those maps to turn list positions back into cursor rows. A
 * registered data observer rebuilds the maps and clears the fast-scroll caches on onChanged, which
 * notifyDataSetChanged triggers. The class also supplies SectionIndexer labels, and gives headers
 * and footers full grid width or SuperSlim layout params.
 */
package com.gartatix.android.jesusfilm.ui;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tonicartos.superslim.LayoutManager;
import com.twotoasters.sectioncursoradapter.adapter.NonSectioningCursorAdapter;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.SViewHolder;
import com.twotoasters.sectioncursoradapter.exception.IllegalCursorMovementException;

import java.util.ArrayList;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class extends {@link com.twotoasters.sectioncursoradapter.adapter.NonSectioningCursorAdapter}
 * but adds the ability to include a footer for each section as well as a header.
 */
public abstract class SectionHeaderAndFooterCursorAdapter<SectionId, SectionHeaderViewHolder extends SViewHolder,
		SectionFooterViewHolder extends SViewHolder, ItemViewHolder extends SViewHolder> extends NonSectioningCursorAdapter<SViewHolder> implements SectionIndexer {

	private static final String ERROR_ILLEGAL_STATE = "IllegalStateException during build sections. More then likely your cursor has been disconnected from the database, so your cursor will be set to null. In most cases your content observer has already been notified of a database change and SectionCursorAdapter should get a new cursor shortly.";
	/**
	 * Sentinel returned by getItemId and getPositionIndexWithoutSections when a position has no
	 * cursor row behind it.
	 */
	public static final int NO_CURSOR_POSITION = -99;
	private static final Logger logger = LoggerFactory.getLogger(SectionHeaderAndFooterCursorAdapter.class);
	/**
	 * View type codes returned by getItemViewType and used again by onNewView and
	 * onCreateViewHolder to pick the layout and the holder.
	 */
	protected static final int VIEW_TYPE_SECTION_HEADER = 0;
	protected static final int VIEW_TYPE_SECTION_FOOTER = 1;
	protected static final int VIEW_TYPE_ITEM = 2;

	private int mSectionHeaderLayoutResId;
	private int mSectionFooterLayoutResId;
	private int mItemLayoutResId;

	private LayoutInflater mLayoutInflater;

	/** Maps sections by the list positions of their headers and footers. */
	protected SortedMap<Integer, SectionId> mSectionHeaderMap = new TreeMap<>();
	protected SortedMap<Integer, SectionId> mSectionFooterMap = new TreeMap<>();
	/**
	 * Lazily filled cache of header list positions in ascending order, indexed by section number;
	 * the observer clears it.
	 */
	ArrayList<Integer> mSectionList = new ArrayList<>();

	/**
	 * Cached fast-scroll labels; null means they are rebuilt on the next getSections call.
	 */
	private Object[] mFastScrollObjects;

	public SectionHeaderAndFooterCursorAdapter(Context context, Cursor cursor, int flags, int mSectionHeaderLayoutResId,
	                                           int mSectionFooterLayoutResId, int mItemLayoutResId) {
		// The constructor passes null maps to init, so the sections are always built from the
		// given cursor.
		super(context, cursor, flags, 0);
		init(context,
				null,
				null,
				mSectionHeaderLayoutResId,
				mSectionFooterLayoutResId,
				mItemLayoutResId);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
			// Headers and footers span the whole grid row; each item takes one span.
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					int spanSize = gridLayoutManager.getSpanCount();
					boolean isSection = isSectionHeader(position) || isSectionFooter(position);
					return isSection ? spanSize : 1;
				}
			});
		}
	}

	protected abstract boolean useSuperSlim();

	private void init(Context context,
	                  SortedMap<Integer, SectionId> headerSections,
	                  SortedMap<Integer, SectionId> footerSections,
	                  int sectionHeaderLayoutResId,
	                  int sectionFooterLayoutResId,
	                  int itemLayoutResId) {
		// Item ids come from the cursor's "_id" column and header and footer ids from their list position.
		setHasStableIds(true);
		// The observer keeps the maps in step with the data; without it, positions would go stale
		// after notifyDataSetChanged.
		registerAdapterDataObserver(new SectionCursorObserver());

		mSectionHeaderLayoutResId = sectionHeaderLayoutResId;
		mSectionFooterLayoutResId = sectionFooterLayoutResId;
		mItemLayoutResId = itemLayoutResId;
		mLayoutInflater = LayoutInflater.from(context);
		if (headerSections != null) {
			mSectionHeaderMap = headerSections;
			mSectionFooterMap = footerSections;
		} else {
			buildSections();
		}
	}

	@Override
	protected LayoutInflater getInflater() {
		return mLayoutInflater;
	}

	private void buildSections() {
		if (hasOpenCursor()) {
			Cursor cursor = getCursor();
			// Rewinds before the first row, because buildSections(Cursor) advances with moveToNext
			// and would otherwise skip rows.
			cursor.moveToPosition(-1);
			try {
				buildSections(cursor);
			} catch (IllegalStateException e) {
				Log.w(
						SectionHeaderAndFooterCursorAdapter.class.getName(),
						ERROR_ILLEGAL_STATE,
						e);
				// A cursor that fails mid-walk is dropped and both maps are emptied, so the list
				// shows nothing rather than partial sections.
				swapCursor(null);
				mSectionHeaderMap = new TreeMap<>();
				mSectionFooterMap = new TreeMap<>();
				return;
			}
			if (mSectionHeaderMap == null) {
				mSectionHeaderMap = new TreeMap<>();
			}
			if (mSectionFooterMap == null) {
				mSectionFooterMap = new TreeMap<>();
			}
		}
	}

	protected void buildSections(Cursor cursor) throws IllegalStateException {
		TreeMap<Integer, SectionId> sectionHeaderMap = new TreeMap<>();
		TreeMap<Integer, SectionId> sectionFooterMap = new TreeMap<>();
		int adapterCursorPosition = 0;
		SectionId previousSection = null;
		SectionId section = null;
		// A section gets a header only at its first row, because containsValue matches any section
		// already seen; a value that shows up again later adds no new header.
		while (hasOpenCursor() && cursor.moveToNext()) {
			section = getSectionFromCursor(cursor);
			// getSectionFromCursor must leave the cursor on the current row; otherwise this walk
			// would skip or repeat rows.
			if (cursor.getPosition() != adapterCursorPosition) {
				throw new IllegalCursorMovementException(
						"Do no move the cursor's position in getSectionFromCursor.");
			}
			if (!sectionHeaderMap.containsValue(section)) {
				// Each earlier section adds a header and a footer. For rows A,A,B, the header for
				// B goes at 2 + 2*1 = 4, and A's footer goes at 3.
				int nextSectionPosition = adapterCursorPosition + (2 * sectionHeaderMap.size());
				sectionHeaderMap.put(nextSectionPosition, section);

				int previousFooterPosition = nextSectionPosition - 1;
				if (previousSection != null) {
					sectionFooterMap.put(previousFooterPosition, previousSection);
				}
				previousSection = section;
			}
			adapterCursorPosition++;
		}
		// The last section's footer follows its final row. For rows A,A,B: last row 2 + 2*2 = 6,
		// giving hdrA 0, rows 1-2, ftrA 3, hdrB 4, row 5, ftrB 6.
		if (!sectionHeaderMap.isEmpty() && section != null) {
			int adapterLastCursorPosition = adapterCursorPosition - 1;
			int adapterLastCursorPositionPlusFooter = adapterLastCursorPosition + (2 * sectionHeaderMap.size());
			sectionFooterMap.put(adapterLastCursorPositionPlusFooter, section);
		}
		mSectionHeaderMap = sectionHeaderMap;
		mSectionFooterMap = sectionFooterMap;
	}

	protected abstract SectionId getSectionFromCursor(Cursor cursor) throws IllegalStateException;

	@Override
	public int getItemCount() {
		// One header and one footer per section, plus the cursor rows. Rows A,A,B give 2*2 + 3 =
		// 7.
		return (2 * mSectionHeaderMap.size()) + getItemCountWithoutHeadersAndFooters();
	}

	public int getItemCountWithoutHeadersAndFooters() {
		return super.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		if (isSectionHeader(position)) {
			return mSectionHeaderMap.get(position);
		} else if (isSectionFooter(position)) {
			return mSectionFooterMap.get(position);
		} else {
			return super.getItem(getPositionIndexWithoutSections(position));
		}
	}

	@Override
	public long getItemId(int position) {
		if (isSectionHeader(position) || isSectionFooter(position)) {
			// Header and footer ids are their list positions; item ids come from the "_id" column.
			return position;
		} else {
			int adapterCursorPosition = getPositionIndexWithoutSections(position);
			Cursor cursor = getCursor();
			// A missing cursor, or a row the cursor cannot reach, yields NO_CURSOR_POSITION as the
			// id.
			if (hasOpenCursor() && cursor.moveToPosition(adapterCursorPosition)) {
				return cursor.getLong(cursor.getColumnIndex("_id"));
			} else {
				return NO_CURSOR_POSITION;
			}
		}
	}

	/**
	 * Gets whether there is an open, valid cursor.
	 */
	protected boolean hasOpenCursor() {
		boolean hasOpenCursor = false;
		Cursor cursor = getCursor();
		// A closed cursor is swapped out for null and reported as not open, so callers stop
		// reading from it.
		if (cursor != null && cursor.isClosed()) {
			try {
				swapCursor(null);
			} catch (IllegalStateException e) {
				// ignored
			}
		} else {
			hasOpenCursor = cursor != null;
		}
		return hasOpenCursor;
	}

	public Set<Integer> getSectionHeaderListPositions() {
		return mSectionHeaderMap.keySet();
	}


	/**
	 * Determines if a position is for a section header
	 *
	 * @param position the adapter position
	 */
	public boolean isSectionHeader(int position) {
		return mSectionHeaderMap.containsKey(position);
	}

	public boolean isSectionFooter(int position) {
		return mSectionFooterMap.containsKey(position);
	}

	/**
	 * Gets the position in the cursor without considering section headers.
	 *
	 * @param position the adapter position
	 * @return The cursor position that this adapter position represents.
	 */
	public int getPositionIndexWithoutSections(int position) {
		// With no sections, list positions and cursor positions match one to one.
		if (mSectionHeaderMap.size() == 0) {
			return position;
		} else if (isSectionHeader(position) | isSectionFooter(position)) {
			return NO_CURSOR_POSITION;
		}
		int sectionIndex = getSectionPosition(position);
		if (isListPositionBeforeFirstSection(position, sectionIndex)) {
			return position;
		}
		// Subtracts this section's header plus the header and footer of each earlier section.
		// Position 5 in the A,A,B layout is in section 1, so 5 - (1 + 2) = 2.
		return position - (1 + (2 * sectionIndex));
	}

	/**
	 * Returns the index of the section whose header is at or before listPosition. In the A,A,B
	 * layout with headers at 0 and 4, position 5 counts past both headers and gives 2 - 1 = 1,
	 * while position 4 matches a header and gives 1.
	 */
	public int getSectionPosition(int listPosition) {
		int sectionPosition = 0;
		boolean headerFound = false;
		for (int headerPosition : mSectionHeaderMap.keySet()) {
			if (listPosition > headerPosition) {
				sectionPosition++;
			} else if (listPosition == headerPosition) {
				headerFound = true;
				break;
			} else {
				break;
			}
		}
		return headerFound ? sectionPosition : Math.max(sectionPosition - 1, 0);
	}

	private boolean isListPositionBeforeFirstSection(int listPosition, int sectionPosition) {
		boolean hasHeaderViews = mSectionHeaderMap != null && mSectionHeaderMap.size() > 0;
		return ((sectionPosition == 0 && hasHeaderViews &&
				(listPosition < mSectionHeaderMap.firstKey())));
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
	protected View onNewView(@Nullable final ViewGroup parent, final int viewType) {
		if (viewType == VIEW_TYPE_SECTION_HEADER) {
			return onNewSectionHeaderView(parent);
		} else if (viewType == VIEW_TYPE_SECTION_FOOTER) {
			return onNewSectionFooterView(parent);
		} else if (viewType == VIEW_TYPE_ITEM) {
			return onNewItemView(parent);
		} else {
			logger.error("Unknown View type: {}", viewType);
		}
		// Unknown view types log an error and produce no view.
		return null;
	}

	/**
	 * Defaults to simply returning the section header layout view.
	 *
	 * @param parent
	 * @return
	 */
	protected View onNewSectionHeaderView(@Nullable final ViewGroup parent) {
		return getInflater().inflate(mSectionHeaderLayoutResId, parent, false);
	}

	/**
	 * Defaults to simply returning the section footer layout view.
	 *
	 * @param parent
	 * @return
	 */
	protected View onNewSectionFooterView(@Nullable final ViewGroup parent) {
		return getInflater().inflate(mSectionFooterLayoutResId, parent, false);
	}

	/**
	 * Defaults to simply returning the item layout view.
	 *
	 * @param parent
	 * @return
	 */
	protected View onNewItemView(@Nullable final ViewGroup parent) {
		return getInflater().inflate(mItemLayoutResId, parent, false);
	}

	@Override
	protected SViewHolder onCreateViewHolder(final View view, @Nullable final ViewGroup parent, final int viewType) {
		if (viewType == VIEW_TYPE_SECTION_HEADER) {
			return onCreateSectionHeaderViewHolder(view, parent);
		} else if (viewType == VIEW_TYPE_SECTION_FOOTER) {
			return onCreateSectionFooterViewHolder(view, parent);
		} else {
			return onCreateItemViewHolder(view, parent, viewType);
		}
	}

	
	
	@Override
	public final void onBindViewHolder(final SViewHolder holder, final int position) {
		if (isSectionHeader(position)) {
			onBindSectionHeaderViewHolder((SectionHeaderViewHolder) holder, position, mSectionHeaderMap.get(position));
		} else if (isSectionFooter(position)){
			onBindSectionFooterViewHolder((SectionFooterViewHolder) holder, position, mSectionFooterMap.get(position));
		} else {
			int adapterCursorPosition = getPositionIndexWithoutSections(position);
			Cursor cursor = getCursor();
			// With no cursor, an item holder is left unbound; a cursor that cannot reach the row
			// throws instead.
			if (cursor != null) {
				if (cursor.moveToPosition(adapterCursorPosition)) {
					onBindItemViewHolder((ItemViewHolder) holder, cursor);
				} else {
					throw new IllegalStateException("couldn't move cursor to position " + adapterCursorPosition);
				}
			}
		}

		// SuperSlim needs each view's first position set to its section header's list position.
		if (useSuperSlim()) {
			// If SuperSlim is being used we need to set the LayoutParams accordingly.
			final LayoutManager.LayoutParams lp
					= LayoutManager.LayoutParams.from(holder.itemView.getLayoutParams());
			lp.setFirstPosition(getPositionForSection(getSectionPosition(position)));
			holder.itemView.setLayoutParams(lp);
		}
	}

	@Override
	public void onBindViewHolder(SViewHolder holder, int position, Cursor cursor) {
		// The cursor-based bind of the superclass is blocked; binding goes through the typed
		// header, footer and item hooks called by the final onBindViewHolder.
		throw new IllegalAccessError("Please use onBindItemViewHolder or onBindSectionHeaderViewHolder.");
	}

	protected abstract SectionHeaderViewHolder onCreateSectionHeaderViewHolder(final View view, @Nullable final ViewGroup parent);

	protected abstract SectionFooterViewHolder onCreateSectionFooterViewHolder(final View view, @Nullable final ViewGroup parent);

	protected abstract ItemViewHolder onCreateItemViewHolder(final View view, @Nullable final ViewGroup parent, final int viewType);

	protected abstract void onBindItemViewHolder(final ItemViewHolder holder, Cursor cursor);

	protected abstract void onBindSectionHeaderViewHolder(final SectionHeaderViewHolder holder, final int position, SectionId section);

	protected abstract void onBindSectionFooterViewHolder(final SectionFooterViewHolder holder, final int position, SectionId section);

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Fills the cache on first use after a change; the observer clears it so it can be
		// rebuilt.
		if (mSectionList.size() == 0) {
			for (int headerPosition : mSectionHeaderMap.keySet()) {
				mSectionList.add(headerPosition);
			}
		}
		// A section index past the last section maps to getItemCount, one past the final list
		// position.
		return sectionIndex < mSectionList.size() ? mSectionList.get(sectionIndex) : getItemCount();
	}

	/**
	 * Gets the section index for the given position in the adapter.
	 *
	 * @param position the adapter position.
	 * @return the section index.
	 */
	@Override
	public int getSectionForPosition(int position) {
		Object[] sections = getSections();
		int sectionPosition = getSectionPosition(position);
		// Positions whose section index has no label fall back to section 0.
		return sectionPosition >= sections.length ? 0 : sectionPosition;
	}

	/**
	 * Get the section objects employed as an argument to
	 * {@link SectionIndexer#getSections()}.
	 * <p/>
	 * Used by {@link #getSectionForPosition(int)}.
	 *
	 * @return Section objects, in order, mapped to section indices.
	 */
	@Override
	public Object[] getSections() {
		if (mFastScrollObjects == null) {
			mFastScrollObjects = getFastScrollDialogLabels();
		}
		return mFastScrollObjects;
	}

	private Object[] getFastScrollDialogLabels() {
		if (mSectionHeaderMap == null) {
			return new Object[]{};
		}
		int i = 0;

		// One label per header, in header-position order. Null sections become empty strings, and
		// longer names are cut to getMaxIndexerLength characters, so "Genesis" becomes "Gen".
		final String[] fastScrollDialogArray = new String[mSectionHeaderMap.size()];
		for (SectionId section : mSectionHeaderMap.values()) {
			if (section == null) {
				fastScrollDialogArray[i] = "";
			} else if (section.toString().length() >= getMaxIndexerLength()) {
				fastScrollDialogArray[i] = section.toString().substring(0, getMaxIndexerLength());
			} else {
				fastScrollDialogArray[i] = section.toString();
			}

			i++;
		}

		return fastScrollDialogArray;
	}

	/**
	 * Defines the maximum characters that the in alphabet indexer dialog when you hold down scroll
	 * bar in a {@link android.widget.ListView} that this adapter is attached to.
	 *
	 * @return The maximum amount of characters to use for section indexing.
	 */
	protected int getMaxIndexerLength() {
		// Never show more than 3 chars in the scroller bubble.
		return 3;
	}

	/**
	 * Runs on every onChanged, so the section maps and caches always describe the adapter's
	 * current cursor.
	 */
	private class SectionCursorObserver extends RecyclerView.AdapterDataObserver {
		@Override
		public void onChanged() {
			// With no open cursor the maps are emptied; the caches are reset in both cases.
			if (hasOpenCursor()) {
				buildSections();
			} else {
				mSectionHeaderMap = new TreeMap<>();
				mSectionFooterMap = new TreeMap<>();
			}

			// Labels and header positions depend on the maps, so both caches are reset after every
			// change.
			mFastScrollObjects = null;

			mSectionList.clear();
			super.onChanged();
		}
	}

	public static class NullViewHolder extends SViewHolder {
		public NullViewHolder(View itemView) {
			super(itemView);
		}
	}
}
