/*
 * Browse list adapter that puts every cursor row into one section and gives that section an empty
 * header and footer layout with no-op binding, so only the items are visible.
 */
package com.gartatix.android.jesusfilm.browse;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SectionHeaderAndFooterCursorAdapter;

/**
* This adapter does not display headers or footers; all items are in a single section.
*/
public class NoHeaderOrFooterBrowseAdapter extends BrowseAdapter<String, SectionHeaderAndFooterCursorAdapter.NullViewHolder, SectionHeaderAndFooterCursorAdapter.NullViewHolder> {

    /**
     * Returned for every row, so all rows fall into the same single section.
     */
    static final String sectionName = "titles";

    public NoHeaderOrFooterBrowseAdapter(Activity context, ListStyle listStyle, ScreenInfo screenInfo)  {
        // Header and footer both inflate R.layout.empty, and the NullViewHolder wrappers only hold
        // those views.
        super(context, listStyle, R.layout.empty, R.layout.empty, screenInfo);
    }

    @Override
    protected SectionHeaderAndFooterCursorAdapter.NullViewHolder onCreateSectionHeaderViewHolder(View v, ViewGroup parent) {
        return new SectionHeaderAndFooterCursorAdapter.NullViewHolder(v);
    }

    @Override
    protected SectionHeaderAndFooterCursorAdapter.NullViewHolder onCreateSectionFooterViewHolder(View v, ViewGroup parent) {
        return new SectionHeaderAndFooterCursorAdapter.NullViewHolder(v);
    }

    @Override
    protected String getSectionFromCursor(Cursor cursor) throws IllegalStateException {
        return sectionName;
    }

    /**
     * Nothing to bind, because the empty layouts show no section data.
     */
    @Override
    protected void onBindSectionHeaderViewHolder(SectionHeaderAndFooterCursorAdapter.NullViewHolder viewHolder, int position, String section) {

    }

    @Override
    protected void onBindSectionFooterViewHolder(SectionHeaderAndFooterCursorAdapter.NullViewHolder viewHolder, int position, String section) {

    }

}
