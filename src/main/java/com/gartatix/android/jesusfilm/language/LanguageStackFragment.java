/*
 * Shows media for one language, optionally tied to a country and a parent media component, using
 * the list machinery of BrowseCinematicsFragment. createFragment packs the language, country,
 * parent, style and a ready-built content query URI into the arguments. onCreate reads back the
 * country, parent and LanguageStackStyle. createAdapter and onCreateView then use that style to
 * build a LanguageStackAdapter and to choose the dividers, span sizes, sticky header and spacing
 * for the RecyclerView. setMediaLanguage rebuilds the URI from the stored style and restarts
 * loader 0, and the click listeners log an analytics event before handing the click on.
 */
package com.gartatix.android.jesusfilm.language;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.android.jesusfilm.CurrentCountry;
import com.gartatix.android.jesusfilm.DrawOverHorizontalDividerDecoration;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.GridSpacingItemDecoration;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.browse.BrowseAdapter;
import com.gartatix.android.jesusfilm.browse.BrowseCinematicsFragment;
import com.gartatix.android.jesusfilm.browse.ListStyle;
import com.gartatix.android.jesusfilm.country.CountryHeaderAndLanguageAdapter;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * createAdapter and onCreateView both read languageStackStyle, which only onCreate sets from the
 * arguments.
 */
public class LanguageStackFragment extends BrowseCinematicsFragment {

    private static final Logger logger = LoggerFactory.getLogger(LanguageStackFragment.class);
    /**
     * Null when the stack has no parent component; then generateQueryUri picks the language-only
     * suggested URI and both click listeners log a language event instead of a media event.
     */
    private MediaComponentId parentMediaComponentId;
    public static final String EXTRA_ONLY_INCLUDE_HIGHLIGHTED_LANGUAGE = "EXTRA_ONLY_INCLUDE_HIGHLIGHTED_LANGUAGE";
    public static final String EXTRA_RESTRICT_TO_WIFI_BOX_CONTENT = "EXTRA_RESTRICT_TO_WIFI_BOX_CONTENT";
    /**
     * Bundle key under which createFragment serializes the LanguageStackStyle and onCreate reads
     * it back.
     */
    static final String EXTRA_LANGUAGE_STACK_ADAPTER_STYLE = "EXTRA_LANGUAGE_STACK_ADAPTER_STYLE";

    private LanguageStackStyle languageStackStyle;

    /**
     * Each style is a fixed set of flags: WithLanguageDetailsHeader shows highlighted items,
     * suggestions and a header; WithLanguageDetailsHeaderOnly shows highlighted items and a
     * header, no suggestions, and limits the query to the given language;
     * WithLanguageDetailsSidebarHeader and Normal show only suggestions; WifiBoxContent shows all
     * three and switches the query to the Wi-Fi box URI.
     */
    public enum LanguageStackStyle {
        WithLanguageDetailsHeader,
        WithLanguageDetailsHeaderOnly,
        WithLanguageDetailsSidebarHeader,
        WifiBoxContent,
        Normal;

        public static boolean showsHighlightedLanguageItems(LanguageStackStyle style) {
            switch (style) {
                case WithLanguageDetailsHeader:
                case WithLanguageDetailsHeaderOnly:
                    return true;
                case WithLanguageDetailsSidebarHeader:
                    return false;
                case WifiBoxContent:
                    return true;
                case Normal:
                    return false;
                default:
                    // A null style throws NullPointerException at the switch itself; this branch
                    // is reached only by a constant not listed, as in each method here.
                    throw new RuntimeException("LanguageStackStyle " + style + " not accounted for");
            }
        }

        /**
         * False only for WithLanguageDetailsHeaderOnly; onCreateView uses it to decide whether
         * dividers, the span override and the sticky language header are set up.
         */
        public static boolean showsSuggestedItems(LanguageStackStyle style) {
            switch (style) {
                case WithLanguageDetailsHeader:
                    return true;
                case WithLanguageDetailsHeaderOnly:
                    return false;
                case WithLanguageDetailsSidebarHeader:
                case WifiBoxContent:
                    return true;
                case Normal:
                    return true;
                default:
                    throw new RuntimeException("LanguageStackStyle " + style + " not accounted for");
            }
        }

        /**
         * True only for WithLanguageDetailsHeaderOnly; it is passed to the suggested-URI builders
         * as the flag that limits results to the given language.
         */
        public static boolean isOnlyIncludeSpecifiedLanguage(LanguageStackStyle style) {
            switch (style) {
                case WithLanguageDetailsHeader:
                    return false;
                case WithLanguageDetailsHeaderOnly:
                    return true;
                case WithLanguageDetailsSidebarHeader:
                case WifiBoxContent:
                    return false;
                case Normal:
                    return false;
                default:
                    throw new RuntimeException("LanguageStackStyle " + style + " not accounted for");
            }
        }

        /**
         * True only for WifiBoxContent, which makes generateQueryUri take its first branch
         * whatever the parent component is.
         */
        public static boolean isWifiBoxContentOnly(LanguageStackStyle style) {
            switch (style) {
                case WithLanguageDetailsHeader:
                case WithLanguageDetailsHeaderOnly:
                case WithLanguageDetailsSidebarHeader:
                    return false;
                case WifiBoxContent:
                    return true;
                case Normal:
                    return false;
                default:
                    throw new RuntimeException("LanguageStackStyle " + style + " not accounted for");
            }
        }

        /**
         * Gives the same answer as showsHighlightedLanguageItems for every style.
         */
        public static boolean showHeader(LanguageStackStyle style) {
            switch (style) {
                case WithLanguageDetailsHeader:
                case WithLanguageDetailsHeaderOnly:
                    return true;
                case WithLanguageDetailsSidebarHeader:
                    return false;
                case WifiBoxContent:
                    return true;
                case Normal:
                    return false;
                default:
                    throw new RuntimeException("LanguageStackStyle " + style + " not accounted for");
            }
        }
    }

    /**
     * The query URI is computed here from the style's isOnlyIncludeSpecifiedLanguage and
     * isWifiBoxContentOnly flags, the same way setMediaLanguage rebuilds it later; the layout is
     * always language_stack_view and EXTRA_IS_SUBFRAGMENT is always false.
     */
    public static LanguageStackFragment createFragment(Context context,
                                                       MediaLanguage mediaLanguage,
                                                       MediaCountryId countryId,
                                                       MediaComponentId parentMediaComponentId,
                                                       ListStyle listStyle,
                                                       LanguageStackStyle languageStackStyle,
                                                       ScreenInfo screenInfo) {
        Bundle b = new Bundle();
        b.putParcelable("mediaLanguage", mediaLanguage);
        b.putParcelable("countryId", countryId);
        // Left out when null, so getParcelable in onCreate returns null and the field keeps
        // meaning "no parent".
        if (parentMediaComponentId != null) {
            b.putParcelable("parentMediaComponentId", parentMediaComponentId);
        }
        Uri queryUri = generateQueryUri(context, mediaLanguage, countryId,
                parentMediaComponentId, LanguageStackStyle.isOnlyIncludeSpecifiedLanguage(languageStackStyle), LanguageStackStyle.isWifiBoxContentOnly(languageStackStyle));
        b.putParcelable("EXTRA_LIST_STYLE", listStyle);
        b.putParcelable("EXTRA_QUERY_URI", queryUri);
        b.putInt("EXTRA_LAYOUT_ID", R.layout.language_stack_view);
        b.putBoolean("EXTRA_IS_SUBFRAGMENT", false);
        b.putSerializable(EXTRA_LANGUAGE_STACK_ADAPTER_STYLE, languageStackStyle);

        FragmentBase.bindFragmentScreenInfo(b, screenInfo);


        LanguageStackFragment languageStackFragment = new LanguageStackFragment();
        languageStackFragment.setArguments(b);

        return languageStackFragment;
    }

    /**
     * Branches are checked in order, so the Wi-Fi box flag wins over everything. Example: a
     * language with a parent and style WithLanguageDetailsHeader gives the four-argument suggested
     * URI with the language flag false; the same without a parent gives the three-argument one; a
     * null language gives the country-only URI.
     */
    private static Uri generateQueryUri(Context context, MediaLanguage mediaLanguage,
                                       MediaCountryId countryId,
                                       MediaComponentId parentMediaComponentId,
                                       boolean isOnlyIncludeSpecifiedLanguage,
                                       boolean isWifiBoxContentOnly) {
        // The queried country comes from CurrentCountry, given both the language and the requested
        // country, not straight from countryId.
        MediaCountryId countryToUse = CurrentCountry.getCurrentMediaCountryId(mediaLanguage, countryId);
        Uri queryUri;

        // Reads mediaLanguage.mediaLanguageId with no null check, so the WifiBoxContent style
        // needs a non-null language.
        if (isWifiBoxContentOnly) {
            queryUri = DratevanContract.getWifiBoxMediaComponentUri(countryToUse, mediaLanguage.mediaLanguageId);

        } else if (mediaLanguage != null && parentMediaComponentId != null) {
            queryUri = DratevanContract.getMediaCountryLinksSuggestedUri(
                    countryToUse, mediaLanguage.mediaLanguageId, parentMediaComponentId, isOnlyIncludeSpecifiedLanguage);

        } else if (mediaLanguage != null) {
            queryUri = DratevanContract.getMediaCountryLinksSuggestedUri(
                    countryToUse, mediaLanguage.mediaLanguageId, isOnlyIncludeSpecifiedLanguage);

        } else {
            queryUri = DratevanContract.getMediaCountryLinksSuggestedUri(countryToUse);
        }

        return queryUri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        // parentMediaCountryId is a base-class field; createAdapter passes it to both click
        // listeners and setMediaLanguage rebuilds the URI with it.
        parentMediaCountryId = b.getParcelable("countryId");
        parentMediaComponentId = b.getParcelable("parentMediaComponentId");
        languageStackStyle = (LanguageStackStyle) b.getSerializable(EXTRA_LANGUAGE_STACK_ADAPTER_STYLE);
    }

    @Override
    protected BrowseAdapter createAdapter() {
        // Items use the card item style; both listeners get LanguageDetail as the screen type
        // along with the current country.
        BrowseAdapter adapter = new LanguageStackAdapter(getActivity(), languageStackStyle, listStyle, ListStyle.ItemStyle.Card, getScreenInfo());
        adapter.setOnCinematicClickListener(new OnLanguageStackCinematicClickListener(AppAnalytics.ScreenType.LanguageDetail, parentMediaCountryId));
        adapter.setOnDescriptionClickListener(new OnLanguageStackDescriptionClickListener(AppAnalytics.ScreenType.LanguageDetail, parentMediaCountryId));
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);

        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();

        // Span count of a grid layout manager, or 1 for any other manager; it is read once here,
        // so the decorations and lookups below keep this value.
        final int numColumns;
        if (layoutManager instanceof GridLayoutManager) {
            numColumns = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            numColumns = 1;
        }

        if (LanguageStackStyle.showsSuggestedItems(languageStackStyle)) {

            // Sections numbered below this one (only section 0, and only when highlighted items
            // are shown) get no divider and keep the grid's existing span sizes; every later
            // section spans the full width.
            final int FIRST_SUGGESTION_SECTION = (LanguageStackStyle.showsHighlightedLanguageItems(languageStackStyle)
                    ? 1
                    : 0);

            HorizontalDividerItemDecoration dividerItemDecoration = new DrawOverHorizontalDividerDecoration.Builder(getContext())
                    .positionInsideItem(true)
                    .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                        @Override
                        public boolean shouldHideDivider(int position, RecyclerView parent) {
                            // The callback's position is treated as a row index and turned into
                            // the adapter position of that row's first item before the adapter is
                            // asked about sections.
                            position = getPositionFromRow(position, numColumns);
                            LanguageStackAdapter adapter = (LanguageStackAdapter) getAdapter();
                            // Hides the divider on section footers, on everything before the first
                            // suggestion section, and on the item just before a footer.
                            return (adapter.isSectionFooter(position) || adapter.getSectionForPosition(position) < FIRST_SUGGESTION_SECTION)
                                    || adapter.isSectionFooter(position+1);
                        }
                    })
                    .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                        @Override
                        public int dividerLeftMargin(int position, RecyclerView parent) {
                            final int sidePadding = getResources().getDimensionPixelSize(listStyle.itemSidePaddingRes);
                            position = getPositionFromRow(position, numColumns);
                            // Rows other than section headers are indented further by
                            // screenStartMargin; headers get only the list style's side padding,
                            // which is also every row's right margin.
                            if (!browseAdapter.isSectionHeader(position)) {
                                return  sidePadding + getResources().getDimensionPixelSize(R.dimen.screenStartMargin);
                            }
                            return sidePadding;
                        }
                        @Override
                        public int dividerRightMargin(int position, RecyclerView parent) {
                            return getResources().getDimensionPixelSize(listStyle.itemSidePaddingRes);
                        }
                    })
                    .colorResId(R.color.JfmBlack900_12)
                    .sizeResId(R.dimen.divider_size)
                    .build();
            getRecyclerView().addItemDecoration(dividerItemDecoration);

            // Only multi-column grids need the override; the cast holds because numColumns above 1
            // comes only from a GridLayoutManager.
            if (numColumns > 1) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
                final GridLayoutManager.SpanSizeLookup existingSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    // The adapter and span count are captured once, when the lookup is built, so
                    // this relies on getAdapter already returning a LanguageStackAdapter after
                    // super.onCreateView.
                    LanguageStackAdapter adapter = (LanguageStackAdapter) getAdapter();
                    int spanCount = gridLayoutManager.getSpanCount();

                    @Override
                    public int getSpanSize(int position) {
                        // Example with 2 columns and FIRST_SUGGESTION_SECTION 1: an item in
                        // section 0 keeps the earlier lookup's span, and an item in section 1 gets
                        // 2 and fills its row alone.
                        if (adapter.getSectionForPosition(position) < FIRST_SUGGESTION_SECTION) {
                            return existingSpanSizeLookup.getSpanSize(position);
                        } else {
                            return spanCount;
                        }
                    }
                });
            }

            ViewGroup languageStickyHeaderHolder = (ViewGroup) fragmentView.findViewById(R.id.language_stack_sticky_header_holder);
            // Inflated against the holder for its layout parameters but not attached, then added
            // explicitly on the next lines.
            View stickyHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.language_header_for_language_stacks, languageStickyHeaderHolder, false);
            final CountryHeaderAndLanguageAdapter.ThreeLineLanguageHolder threeLineLanguageHolder = new CountryHeaderAndLanguageAdapter.ThreeLineLanguageHolder(stickyHeaderView);
            languageStickyHeaderHolder.addView(stickyHeaderView);

            LanguageStackAdapter adapter = (LanguageStackAdapter)getAdapter();

            // The listener receives the list, adapter, header holder, bound view holder and style,
            // and is the object whose rebindView refreshes the sticky header.
            final StickyLanguageHeaderScrollListener scrollListener = new StickyLanguageHeaderScrollListener(getRecyclerView(), adapter, languageStickyHeaderHolder, threeLineLanguageHolder, languageStackStyle);
            getRecyclerView().addOnScrollListener(scrollListener);

            // Routes the adapter's language-header updates to the scroll listener's rebindView.
            adapter.setOnLanguageHeaderUpdateListener(new LanguageStackAdapter.OnLanguageHeaderUpdateListener() {
                @Override
                public void onLanguageHeaderUpdate() {
                    scrollListener.rebindView();
                }
            });

        }

        // Adds card column spacing and side padding only around language-details items, and only
        // for styles that show highlighted items.
        if (LanguageStackStyle.showsHighlightedLanguageItems(languageStackStyle)) {
            getRecyclerView().addItemDecoration(
                    new GridSpacingItemDecoration(
                            numColumns,
                            getResources().getDimensionPixelSize(R.dimen.browse_grid_column_spacing_cards),
                            getResources().getDimensionPixelSize(R.dimen.browse_grid_column_spacing_cards),
                            getResources().getDimensionPixelSize(R.dimen.browse_side_padding_normal),
                            new GridSpacingItemDecoration.VisibilityProvider() {
                                LanguageStackAdapter adapter = (LanguageStackAdapter) getAdapter();

                                @Override
                                public boolean shouldAddSpacing(int position, RecyclerView parent) {
                                    if (adapter.isLanguageDetailsItem(position))
                                        return true;
                                    return false;
                                }
                            }));
        }

        return fragmentView;
    }

    // Converts a row index into the adapter position of the first item in that row
    private int getPositionFromRow(int desiredRow, int numColumns) {
        // With one column a row index already is the adapter position.
        if (numColumns == 1)
            return desiredRow;

        GridLayoutManager gridLayoutManager = (GridLayoutManager)getRecyclerView().getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

        int position = 0;
        int currentRow = 0;
        while (currentRow < desiredRow) {

            // Each step adds numColumns+1 minus the span of the row's first item: a full-width
            // item advances 1, a single-span item advances numColumns. Example with 2 columns and
            // spans 2,1,1,2: row 1 starts at 0+3-2=1, row 2 at 1+3-1=3.
            int spanRequirement = numColumns + 1;
            position += spanRequirement - spanSizeLookup.getSpanSize(position);
            currentRow += 1;
        }

        return position;
    }

    @Override
    public void onStop() {
        // Stops any playing audio preview before the base class's stop handling runs.
        stopCurrentAudioPreview();
        super.onStop();
    }

    public void stopCurrentAudioPreview() {
        // The instanceof test also rejects a null adapter; only a LanguageStackAdapter has a
        // preview to stop.
        if (browseAdapter != null && browseAdapter instanceof LanguageStackAdapter) {
            ((LanguageStackAdapter)browseAdapter).stopCurrentAudioPreview();
        }
    }

    protected static void addFragment(FragmentManager fm, int containerViewId, LanguageStackFragment languageStackFragment) {

        FragmentTransaction ft = fm.beginTransaction();

        // Replace removes whatever fragment already sits in the container; commit schedules the
        // transaction rather than running it at once.
        ft.replace(containerViewId, languageStackFragment);
        ft.commit();
    }

    public void setMediaLanguage(MediaLanguage newMediaLanguage, MediaComponentId newParentMediaComponentId, MediaCountryId countryId) {
        // The country is stored first because the two-argument overload builds the URI from
        // parentMediaCountryId.
        parentMediaCountryId = countryId;
        setMediaLanguage(newMediaLanguage, newParentMediaComponentId);
    }

    @Override
    public void setMediaLanguage(MediaLanguage newMediaLanguage, MediaComponentId parentMediaComponentId) {
        // The query URI and parent component are updated here. The style stays as it was from the arguments.
        this.parentMediaComponentId = parentMediaComponentId;
        // Built with the style read in onCreate; a null language with any style other than
        // WifiBoxContent yields the country-only URI.
        queryUri = generateQueryUri(getContext(), newMediaLanguage, parentMediaCountryId, parentMediaComponentId, LanguageStackStyle.isOnlyIncludeSpecifiedLanguage(
                languageStackStyle), LanguageStackStyle.isWifiBoxContentOnly(languageStackStyle));

        // Restarting loader 0 needs an attached fragment; when it is not attached, the new URI is
        // stored but no reload starts here.
        if(isAdded()) {
            getLoaderManager().restartLoader(0, null, this);
        } else {
            logger.warn("Unable to restart loader");
        }
    }

    @Override
    protected boolean addDefaultGridSpacing() {
        return false;
    }

    @Override
    public String getFriendlyName() {
        return "Language Stack";
    }

    /**
     * Sends a "Language Stack Click Event" analytics event, then lets the base listener handle the
     * click.
     */
    private class OnLanguageStackCinematicClickListener extends OnCinematicClickListener {
        public OnLanguageStackCinematicClickListener ( AppAnalytics.ScreenType previousScreenType){
            super(previousScreenType);
        }

        public OnLanguageStackCinematicClickListener ( AppAnalytics.ScreenType previousScreenType,
                                                MediaCountryId mediaCountryId){
            super(previousScreenType, mediaCountryId);
        }

        @Override
        public void onClick(View v, MediaComponent mediaComponent, MediaLanguage language) {
            // Reads the field set in onCreate and updated by setMediaLanguage.
            if (parentMediaComponentId != null) {
                // With a parent component the event names both that component and the clicked
                // language; otherwise only the language.
                AppAnalytics.getInstance().eventMedia(
                        "Language Stack Click Event",
                        parentMediaComponentId,
                        language.mediaLanguageId,
                        getScreenInfo());
            } else {
                AppAnalytics.getInstance().eventLanguage(
                        "Language Stack Click Event",
                        language.mediaLanguageId,
                        getScreenInfo());
            }

            super.onClick(v, mediaComponent, language);
        }
    }

    /**
     * Same analytics logic and event name as the cinematic listener, so description clicks and
     * cinematic clicks are reported alike before the base listener handles them.
     */
    private class OnLanguageStackDescriptionClickListener extends OnDescriptionClickListener {
        public OnLanguageStackDescriptionClickListener ( AppAnalytics.ScreenType previousScreenType){
            super(previousScreenType);
        }

        public OnLanguageStackDescriptionClickListener ( AppAnalytics.ScreenType previousScreenType,
                                                       MediaCountryId mediaCountryId){
            super(previousScreenType, mediaCountryId);
        }

        @Override
        public void onClick(View v, MediaComponent mediaComponent, MediaLanguage language) {
            if (parentMediaComponentId != null) {
                AppAnalytics.getInstance().eventMedia(
                        "Language Stack Click Event",
                        parentMediaComponentId,
                        language.mediaLanguageId,
                        getScreenInfo());
            } else {
                AppAnalytics.getInstance().eventLanguage(
                        "Language Stack Click Event",
                        language.mediaLanguageId,
                        getScreenInfo());
            }

           super.onClick(v, mediaComponent, language);
        }
    }
}
