/*
 * Renders a language stack on top of BrowseAdapter, with cursor rows grouped into sections keyed
 * by mediaLanguageId. Each section header is drawn either as a language row, bound through an
 * embedded CountryHeaderAndLanguageAdapter, or as a details header, depending on the
 * LanguageStackStyle. Footers are blank spacers. getItemViewType reassigns positions around the
 * first two section headers to three negative view types. onNewView chooses their layouts, and
 * onCreateViewHolder maps them back to holder types of the base class. The embedded adapter binds
 * header rows and runs their audio previews. Its change notifications refresh this whole adapter
 * and fire the header-update listener.
 */
package com.gartatix.android.jesusfilm.language;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SectionHeaderAndFooterCursorAdapter;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.browse.BrowseAdapter;
import com.gartatix.android.jesusfilm.browse.ListStyle;
import com.gartatix.android.jesusfilm.country.CountryHeaderAndLanguageAdapter;
import com.gartatix.android.jesusfilm.language.LanguageStackFragment.LanguageStackStyle;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.SViewHolder;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LanguageStackAdapter extends BrowseAdapter<String, SViewHolder, SectionHeaderAndFooterCursorAdapter.NullViewHolder> {
    private static final Logger logger = LoggerFactory.getLogger(LanguageStackAdapter.class);

    /**
     * Negative values keep these types apart from the base's own types, such as 0 and 2 that
     * onCreateViewHolder passes on.
     */
    private static final int VIEW_TYPE_LANGUAGE_DETAILS_HEADER = -1;
    private static final int VIEW_TYPE_LANGUAGE_STACK_HEADER = -2;
    private static final int VIEW_TYPE_LANGUAGE_DETAILS_ITEM = -3;

    /**
     * Used only to create and bind header rows and to control their previews; it is built without
     * a cursor.
     */
    public final CountryHeaderAndLanguageAdapter countryHeaderAndLanguageAdapter;
    private final LanguageStackStyle languageStackStyle;
    private final boolean includeLanguageDetailsHeaderStyling;
    private ListStyle.ItemStyle mainLanguageListItemStyle;

    public interface OnLanguageHeaderUpdateListener {
        void onLanguageHeaderUpdate();
    }

    private OnLanguageHeaderUpdateListener onLanguageHeaderUpdateListener;

    LanguageStackAdapter(Activity activity,
                         LanguageStackStyle languageStackStyle,
                         ListStyle listStyle,
                         ListStyle.ItemStyle mainLanguageListItemStyle,
                         ScreenInfo screenInfo) {
        // Section headers use language_header_for_language_stacks, and footers use the empty
        // layout.
        super(
                activity,
                listStyle,
                R.layout.language_header_for_language_stacks,
                R.layout.empty,
                screenInfo);

        countryHeaderAndLanguageAdapter = new CountryHeaderAndLanguageAdapter(
                activity,
                null,
                null,
                null,
                screenInfo);
        // Header rows bound through the embedded adapter get a click listener that calls this one,
        // so clicks on them do nothing rather than reaching a missing listener.
        countryHeaderAndLanguageAdapter.setOnLanguageClickListener(new LanguagePreviewAdapter.OnClickListenerInterface() {
            @Override
            public void onClick(View view, MediaLanguageId mediaLanguageId) {
                // Nothing
            }
        });
        // Any change in the embedded adapter redraws this whole list and then tells the
        // header-update listener, if one is set.
        countryHeaderAndLanguageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
               notifyDataSetChanged();
                if (onLanguageHeaderUpdateListener != null) {
                    onLanguageHeaderUpdateListener.onLanguageHeaderUpdate();
                }
            }
        });

        // Whether this style shows the details header decides the details header and details item
        // view types below.
        includeLanguageDetailsHeaderStyling = LanguageStackStyle.showHeader(languageStackStyle);
        this.languageStackStyle = languageStackStyle;
        this.mainLanguageListItemStyle = mainLanguageListItemStyle;
    }

    // Cursor Adapter Functions

    @Override
    protected String getSectionFromCursor(Cursor cursor) throws IllegalStateException {
        // Sections are keyed by the mediaLanguageId as a string; if the column is missing, the
        // error is logged and null is returned.
        String mediaLanguageId = null;
        int id = cursor.getColumnIndex("mediaLanguageId");
        if (id < 0) {
            logger.error("Unable to get column Index of mediaLanguageId: {}", id);
        } else {
            mediaLanguageId = Integer.toString(cursor.getInt(id));
        }
        return mediaLanguageId;
    }

    @Override
    public int getItemViewType(int arrayPosition) {
        // Only the first two section headers are examined. For example, with headers at 0 and 5
        // and a footer at 4: 0 becomes a details header, 1 to 3 become details items, 4 keeps the
        // base type and 5 becomes a stack header. With no headers at all, every position counts as
        // lying between them.
        int mHeaderPosition = -1, mNextHeaderPosition = Integer.MAX_VALUE;

        Iterator<Integer> headerPositionsIterator = getSectionHeaderListPositions().iterator();
        if (headerPositionsIterator.hasNext()) {
            mHeaderPosition = headerPositionsIterator.next();
        }
        if (headerPositionsIterator.hasNext()) {
            mNextHeaderPosition = headerPositionsIterator.next();
        }

        // The first header becomes a details header when styling applies, or a stack header in the
        // sidebar style; otherwise it falls through to the base type.
        if (arrayPosition == mHeaderPosition) {
            if (includeLanguageDetailsHeaderStyling) {
                return VIEW_TYPE_LANGUAGE_DETAILS_HEADER;
            } else if (languageStackStyle == LanguageStackStyle.WithLanguageDetailsSidebarHeader) {
                return VIEW_TYPE_LANGUAGE_STACK_HEADER;
            }
        } else if (isSectionFooter(arrayPosition) && arrayPosition < mNextHeaderPosition) {
            return super.getItemViewType(arrayPosition);
        } else if ( arrayPosition > mHeaderPosition && arrayPosition < mNextHeaderPosition) {
            if (includeLanguageDetailsHeaderStyling) {
                return VIEW_TYPE_LANGUAGE_DETAILS_ITEM;
            }
        } else {
            // If there is no section footer, but there is a header preceding
            // another header
            if (isSectionHeader(arrayPosition) && mNextHeaderPosition == arrayPosition) {
                if (includeLanguageDetailsHeaderStyling) {
                    return VIEW_TYPE_LANGUAGE_STACK_HEADER;
                }
            }
        }

        return super.getItemViewType(arrayPosition);
    }

    public boolean isLanguageStackHeader(int position) {
        return getItemViewType(position) == VIEW_TYPE_LANGUAGE_STACK_HEADER;
    }

    public boolean isLanguageDetailsItem(int position) {
        return getItemViewType(position) == VIEW_TYPE_LANGUAGE_DETAILS_ITEM;
    }

    @Override
    protected final View onNewView(ViewGroup viewGroup, int viewType) {
        // -1 means no custom layout, so the base chooses the view.
        int layoutId = -1;
        switch (viewType) {
            case VIEW_TYPE_LANGUAGE_DETAILS_HEADER:
                layoutId = R.layout.language_details_header;
                break;
            case VIEW_TYPE_LANGUAGE_STACK_HEADER:
                layoutId = R.layout.language_stack_header;
                break;
            case VIEW_TYPE_LANGUAGE_DETAILS_ITEM:
                layoutId = BrowseAdapter.getItemBrowseId(mainLanguageListItemStyle);
                break;
        }

        if (layoutId != -1) {
            View v = getInflater().inflate(layoutId, viewGroup, false);
            if (viewType == VIEW_TYPE_LANGUAGE_STACK_HEADER) {
                // The stack header's root gets a white sheet background with elevation.
                addSheetStyle(v.findViewById(R.id.language_header_for_stacks_root), android.R.color.white);
            }
            return v;
        }

        View view = super.onNewView(viewGroup, viewType);
        // Base view type 2, the same type details items are mapped to in onCreateViewHolder, gets
        // a beige sheet.
        if (viewType == 2) {
            addSheetStyle(view, R.color.JfmBeigeLight);
        }
        return view;
    }

    @Override
    protected final SViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LANGUAGE_DETAILS_HEADER:
                return new LanguageHeaderViewHolder(view);
            case VIEW_TYPE_LANGUAGE_STACK_HEADER:
                // Stack headers reuse the base holder for type 0, and details items reuse the one
                // for type 2.
                return super.onCreateViewHolder(view, parent, 0);
            case VIEW_TYPE_LANGUAGE_DETAILS_ITEM:
                return super.onCreateViewHolder(view, parent, 2);
        }

        return super.onCreateViewHolder(view, parent, viewType);
    }

    @Override
    protected SViewHolder onCreateSectionHeaderViewHolder(View view, ViewGroup parent) {
        // Section headers are language rows from the embedded adapter, so they can later be bound
        // by its onBindItemViewHolder; they sit on a white sheet.
        LanguagePreviewAdapter.LanguageHolder holder = countryHeaderAndLanguageAdapter.onCreateItemViewHolder(view, parent, -1);
        addSheetStyle(holder.itemView, android.R.color.white);
        return holder;
    }

    @Override
    protected SectionHeaderAndFooterCursorAdapter.NullViewHolder onCreateSectionFooterViewHolder(View view, ViewGroup parent) {
        // The footer is a zero-width Space whose height is grouped_media_spacing.
        View spaceView = new Space(mContext);

        spaceView.setLayoutParams(new ViewGroup.LayoutParams(
                0,
                mContext.getResources().getDimensionPixelSize(R.dimen.grouped_media_spacing)));
        return new SectionHeaderAndFooterCursorAdapter.NullViewHolder(spaceView);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(SViewHolder holder, int position, String sectionName) {
        // The header's data is the cursor row of the item just below it; for example, a header at
        // list position 5 uses the cursor index of position 6.
        position = getPositionIndexWithoutSections(position + 1);
        Cursor cursor = getCursor();
        // With no cursor nothing is bound; if the cursor cannot move to the computed index, an
        // IllegalStateException is thrown.
        if (cursor != null) {
            if (cursor.moveToPosition(position)) {
                // Details headers show the name and native name; language-row headers are bound by
                // the embedded adapter, which also sets up their preview buttons.
                if (holder instanceof LanguageHeaderViewHolder) {
                    LanguageHeaderViewHolder languageHolder = (LanguageHeaderViewHolder)holder;
                    MediaLanguage mediaLanguage = new MediaLanguage(cursor);
                    languageHolder.languageNameTextView.setText(mediaLanguage.name);
                    languageHolder.languageNameNativeTextView.setText(mediaLanguage.nameNative);
                } else if (holder instanceof LanguagePreviewAdapter.LanguageHolder) {
                    LanguagePreviewAdapter.LanguageHolder languageHolder = (LanguagePreviewAdapter.LanguageHolder)holder;
                    countryHeaderAndLanguageAdapter.onBindItemViewHolder(languageHolder, cursor);
                }
            } else {
                throw new IllegalStateException("couldn't move cursor to position " + position);
            }
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(SectionHeaderAndFooterCursorAdapter.NullViewHolder holder, int position, String sectionName) {
        // Footer has nothing to bind
    }

    @Override
    public void onBindItemViewHolder(BrowseAdapter.VideoHolder itemHolder, Cursor cursor) {
        super.onBindItemViewHolder(itemHolder, cursor);

        // set native name display in itemView subtext
        displayNativeLanguageName(itemHolder);
    }

    @Override
    public void onViewDetachedFromWindow(SViewHolder holder) {
        // Only language-row headers are forwarded, so a preview playing in a header stops when
        // that row leaves the window; other holders are ignored here.
        if (holder instanceof LanguagePreviewAdapter.LanguageHolder) {
            countryHeaderAndLanguageAdapter.onViewDetachedFromWindow(holder);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void addSheetStyle(View view, int backgroundColor) {
        // setElevation exists only from Lollipop, so older devices get the background colour only.
        view.setBackgroundColor(ContextCompat.getColor(mContext, backgroundColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(mContext.getResources().getDimension(R.dimen.grouped_media_elevation));
        }
    }

    public void stopCurrentAudioPreview() {
        // Previews run only in the embedded adapter's header rows, so stopping is delegated there.
        countryHeaderAndLanguageAdapter.stopCurrentAudioPreview();
    }

    /**
     * Called from the embedded adapter's observer after each refresh.
     */
    public void setOnLanguageHeaderUpdateListener(OnLanguageHeaderUpdateListener onLanguageHeaderUpdateListener) {
        this.onLanguageHeaderUpdateListener = onLanguageHeaderUpdateListener;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static class LanguageHeaderViewHolder extends SectionHeaderAndFooterCursorAdapter.NullViewHolder {
        /**
         * Holder for the details header; these fields receive the name and native name from
         * onBindSectionHeaderViewHolder.
         */
        final TextView languageNameTextView;
        final TextView languageNameNativeTextView;

        LanguageHeaderViewHolder(View itemView) {
            super(itemView);

            languageNameTextView = (TextView)itemView.findViewById(R.id.language_name);
            languageNameNativeTextView = (TextView)itemView.findViewById(R.id.language_name_native);
        }
    }
}
