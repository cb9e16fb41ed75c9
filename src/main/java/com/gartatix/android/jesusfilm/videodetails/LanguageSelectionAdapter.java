/*
 * Adapts a language cursor to the section-based LanguagePreviewAdapter as one flat list. Every row
 * maps to the same section name, so the base adapter sees a single section. Both layout arguments
 * are the empty layout, and the header and footer holders bind nothing.
 */
package com.gartatix.android.jesusfilm.videodetails;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SectionHeaderAndFooterCursorAdapter.NullViewHolder;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.language.LanguagePreviewAdapter;

public class LanguageSelectionAdapter extends LanguagePreviewAdapter<String, NullViewHolder, NullViewHolder> {
    /**
     * Returned for every row, so all rows fall into one section.
     */
    static final String sectionName = "languages";

    public LanguageSelectionAdapter(Activity context, Cursor c, boolean autoRequery, MediaLanguageId currentLanguageId, ScreenInfo screenInfo) {
        super(context,
                c,
                autoRequery,
                currentLanguageId,
                R.layout.empty,
                R.layout.empty,
                screenInfo);
    }

    @Override
    protected String getSectionFromCursor(Cursor cursor) throws IllegalStateException {
        return sectionName;
    }

    @Override
    protected NullViewHolder onCreateSectionHeaderViewHolder(View view, ViewGroup parent) {
        return new NullViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(NullViewHolder viewHolder, int position, String section) {

    }

    @Override
    protected NullViewHolder onCreateSectionFooterViewHolder(View view, ViewGroup parent) {
        return new NullViewHolder(view);
    }

    @Override
    protected void onBindSectionFooterViewHolder(NullViewHolder viewHolder, int position, String section) {

    }
}
